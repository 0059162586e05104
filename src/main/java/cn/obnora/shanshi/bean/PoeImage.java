/*
 * Holds one image's names, paths, creation time, program id and upload order, and orders images
 * for sorting. compareTo reads the static ActivityEdit.sortOrder, so every image in a sort is
 * compared under the same mode. The date modes parse imgCreate, ORIGINAL uses index, and RANDOM
 * uses a roll that must be set on every image before the sort.
 */
package cn.obnora.shanshi.bean;

import android.text.TextUtils;

import cn.obnora.shanshi.ActivityEdit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 每次上传，存储图片及上传打成包参数
 * 
 */
public class PoeImage  implements Cloneable , Comparable<PoeImage> {
	private String imgName;
	private String imgPath;
	private String imgPath2;
	private String imgCreate;
	private String programID;		// 上传图片的ProgramID
	private String imgLocal;
	private int index;					// 上传图片的顺序(做原顺序排序时使用)
	private double roll;				// 随机排序时的随机数, drawn once before each random sort

	@Override
	public int compareTo(PoeImage another) {
		// A null argument counts as equal instead of throwing.
		if (another == null) {
			System.out.println("!!!!!!!!~~~~排序出现NULL对象返回0");
			return 0;
		}

		int cret = 0;
		String dsa = this.getImgCreate();
		String dsb = another.getImgCreate();
		switch (ActivityEdit.sortOrder) {
			case OLD2NEW:
				// When either creation time is null or empty, the pair stays at 0 and counts as
				// equal.
				if(!TextUtils.isEmpty(dsa) && !TextUtils.isEmpty(dsb)){
					cret = compareDate(dsa, dsb);
				}
				break;
			case NEW2OLD:
				if(!TextUtils.isEmpty(dsa) && !TextUtils.isEmpty(dsb)){
					// The arguments are swapped so that the later time sorts first.
					cret = compareDate(dsb, dsa);
				}
				break;
			case ORIGINAL:
				int ia = this.getIndex();
				int ib = another.getIndex();
				// Explicit comparison gives -1, 0 or 1; for indexes 3 and 7 the result is -1, so 3
				// comes first.
				cret = ia > ib ? 1 : (ia < ib ? -1 : 0 );
				break;
			case RANDOM:
				// 随机排序: each image keeps its roll for the whole sort, so comparisons agree
		        cret = Double.compare(this.getRoll(), another.getRoll());
				break;
			// An unknown mode leaves cret at 0, so every pair counts as equal.
			default:
				break;
		}
		return cret;
	}
	
	public double getRoll() {
        return roll;
    }

	public void setRoll(double roll) {
		this.roll = roll;
	}
	
	/**
	 * Shallow copy; the fields are Strings and primitives, so the copy shares only immutable
	 * values. The class implements Cloneable, so the catch is not reached.
	 */
	public Object clone() {
		PoeImage o = null;
        try {
            o = (PoeImage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
		return o;
    }

	/**
	 * Parses both strings as "yyyy-MM-dd HH:mm:ss" and returns 1, -1 or 0. A parse failure prints
	 * the trace and returns 0, so malformed times count as equal. The formatter is created on each
	 * call, so no instance is shared between threads.
	 */
	public int compareDate(String date1, String date2) {
		int cret = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           Date dt1 = df.parse(date1);
           Date dt2 = df.parse(date2);
           if (dt1.getTime() > dt2.getTime()) {
        	   cret = 1;
           }else if (dt1.getTime() < dt2.getTime()) {
        	   cret = -1;
           }else if (dt1.getTime() == dt2.getTime()) {
        	   cret = 0;
           }
        }catch (Exception exception){
               exception.printStackTrace();
        }
        return cret;
	}

	public String getImgPath2() {
		return imgPath2;
	}

	public void setImgPath2(String imgPath2) {
		this.imgPath2 = imgPath2;
	}

	public String getImgLocal() {
		return imgLocal;
	}

	public void setImgLocal(String imgLocal) {
		this.imgLocal = imgLocal;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgCreate() {
		return imgCreate;
	}

	public void setImgCreate(String imgCreate) {
		this.imgCreate = imgCreate;
	}
	
	public String getProgramID() {
		return programID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
