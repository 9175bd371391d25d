/*
 * Holds two global switches set by init, where FLAG gates the log lines below. Also offers helpers
 * that report available system memory, the maximum heap size and the app's version code.
 */
package com.dranelia.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Debug {
	public static boolean FLAG = false;
	public static boolean ToastFLAG = false;

	public static void init(boolean onoff, boolean onoffToast) {
		Debug.FLAG = onoff;
		Debug.ToastFLAG = onoffToast;
	}

	/**
	 * Returns the device's available memory in bytes but logs it in whole megabytes: error level
	 * below 30 MB, warning from 30 to 79 MB, info from 80 MB up. For example, 52,428,800 bytes is
	 * 50 MB and logs a warning.
	 */
	public static long memorySize(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		long info = memoryInfo.availMem;
		int mb = (int) (info / 1048576L);
		if (mb < 80) {
			if (mb < 30) {
				if (Debug.FLAG)
					Log.e("Debug", "Free Memory : " + mb + "  MB");
			} else {
				if (Debug.FLAG)
					Log.w("Debug", "Free Memory : " + mb + "  MB");
			}
		} else {
			if (Debug.FLAG)
				Log.i("Debug", "Free Memory : " + mb + "  MB");
		}
		return info;
	}

	/**
	 * Returns megabytes, not bytes as memorySize does.
	 */
	public static long MaxHeapSize(Context context) {
		long mb = Runtime.getRuntime().maxMemory() / 1048576L;
		if (Debug.FLAG)
			Log.e("Debug", "Max Heap Size : " + mb + "  MB");
		return mb;
	}

	/**
	 * Gives -1 when the package manager can't find this package.
	 */
	public static int getCurrentVersionCode(Activity a) {
	    PackageManager packageManager = a.getPackageManager();
	    String packageName = a.getPackageName();
	    int versionCode = -1;
	    try {
	        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
	        versionCode = packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // ignore
	    }
	    return versionCode;
	}
}
