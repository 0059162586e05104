/*
 * Grid entry for an image bucket, adding an id, an image count starting at 1 and a selection count
 * starting at 0.
 */
package cn.obnora.shanshi.bean;

public class BucketItem extends GridItem {
	public int id;
	public int imageCount = 1;
	public int selectNumber = 0;
	
	public BucketItem(String name,String thumbnailUrl,int id) {
		super(name,thumbnailUrl);
		this.id = id;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
}
