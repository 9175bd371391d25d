/*
 * Stores screen size and scale factors in static fields that init fills from the activity's
 * display metrics, and every other method reads them, so init must run before any size is
 * computed. ratio scales against an 800-pixel design width, and pixelsToSp converts pixels to sp
 * using the display's scaledDensity.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * This util class is designed to calculate resolution ratio for different screen size.
 *
 */
public class ScreenUtility
{
  /**
   * These stay -1, and ratio stays 0, until init runs.
   */
  public static int widthPixels = -1;
  public static int heightPixels = -1;
  public static float ratio;
  public static float ratio2 = -1;
  public static float width_height_ratio;
  
  public static void init(Activity a) {
		DisplayMetrics dm = new DisplayMetrics();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		if (widthPixels>heightPixels)
			width_height_ratio = (float)widthPixels/(float) heightPixels;
		else
			width_height_ratio = (float)heightPixels/(float) widthPixels;
		ratio = widthPixels / 800f;
		ratio2 = heightPixels / 1280f;
		// Overwrites the height-based value above: 1080×1920 portrait gives ratio 1.35 and ratio2
		// 1.5, while 1920×1080 landscape gives ratio 2.4 and ratio2 1.5.
		if (widthPixels>heightPixels)
			ratio2 = widthPixels / 1280f;
		else
			ratio2 = widthPixels / 720f;

	}
  public static int getScreenWidth(){
		return widthPixels;
	}
  
  public static int getScreenHight(){
		return heightPixels;
	}


	public static float getRatio(){
		return ratio;
	}
	
	public static float getRatio(float i){
		return ratio2;
	}

	public static int dip2px(Context context, float dipValue) {
		// Scales by ratio rather than density and rounds half up: 10 at ratio 1.35 gives 13.5 +
		// 0.5, which is 14.
		return (int) (dipValue * ratio + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / ratio + 0.5f);
	}
	
	public static float pixelsToSp(Context context, Float px) {  
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    } 
	
	
}
