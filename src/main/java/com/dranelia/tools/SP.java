package com.dranelia.tools;

import android.content.Context;

import com.tw.telsaza.prince.MainActivity;

public class SP {

	/**
	 * Reads the default SharedPreferences, where MainActivity and LeftFragment write "shopping",
	 * "account" and "building".
	 */
	public static String getSPString(Context context, String key, String defaultstr) {
		return MainActivity.getSPString(context, key, defaultstr);
	}
}
