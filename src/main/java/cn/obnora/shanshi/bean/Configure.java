/*
 * Caches screen density and pixel size in static fields, read once from an activity's default
 * display.
 */
package cn.obnora.shanshi.bean;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Configure {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float screenDensity = 0;
	
	public static void init(Activity act){

  		// A value of 0 means not measured yet; once all three are set, later calls return without
  		// reading again.
  		if(screenDensity==0 || screenWidth==0 || screenHeight==0){
  			DisplayMetrics dm = new DisplayMetrics();    
  	      	act.getWindowManager().getDefaultDisplay().getMetrics(dm);
  	      	screenDensity = dm.density; 
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}
	
}
