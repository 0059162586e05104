/*
 * Static app helpers. They turn null or empty text into an empty string, read the app's version
 * name and code through MyApplication.instance, register ActivityMain as the push callback
 * activity, and set Activity transition animations from R.anim resources.
 */
package cn.obnora.shanshi.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.obnora.shanshi.ActivityMain;
import cn.obnora.shanshi.R;
import cn.obnora.shanshi.app.MyApplication;

import com.avos.avoscloud.PushService;

public class AppUtil {
	
	public static String nullToEmpty(String str){
		// TextUtils.isEmpty is true for null and for length 0, so the result is never null.
		if(TextUtils.isEmpty(str)){
			return "";
		}
		return str;
	}
	
	/**
	 * 组装版本信息<br>
	 * 版本名(版本号)
	 */
	public static String getVersionString() throws PackageManager.NameNotFoundException {
		// Dereferences MyApplication.instance, so it must be set first. The result reads
		// name(code): versionName 1.2 with versionCode 5 gives 1.2(5).
		PackageManager manager = MyApplication.instance.getPackageManager();
		PackageInfo info = manager.getPackageInfo(
				MyApplication.instance.getPackageName(), 0);
		return info.versionName + "(" + info.versionCode + ")";
	}
	
	public static String getVersionName() throws PackageManager.NameNotFoundException {
		PackageManager manager = MyApplication.instance.getPackageManager();
		PackageInfo info = manager.getPackageInfo(
				MyApplication.instance.getPackageName(), 0);
		return info.versionName;
	}
	
	public static void setPushCallback(Context context){
		//设置推送时的回调Activity
		PushService.setDefaultPushCallback(context, ActivityMain.class);
	}
	
	/**
	 * The context is cast to Activity without a check. Call this right after startActivity or
	 * finish so the pending transition applies.
	 */
	public static void overrideFadeIn(Context context){
		((Activity)context).overridePendingTransition(
				R.anim.fade_in,R.anim.fade_out);
	}
	
	/**
	 * Same resources as overrideFadeIn, with the enter and exit animations swapped.
	 */
	public static void overrideFadeOut(Context context){
		((Activity)context).overridePendingTransition(
				R.anim.fade_out,R.anim.fade_in);
	}
	
	public static void overrideSlideRightIn(Context context){
		((Activity)context).overridePendingTransition(
				R.anim.bg_slide_right_in,R.anim.bg_slide_left_out);
	}
	
	public static void overrideSlideLeftIn(Context context){
		((Activity)context).overridePendingTransition(
				R.anim.bg_slide_left_in,R.anim.bg_slide_right_out);
	}
}
