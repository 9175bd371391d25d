package com.dranelia.tools;

import android.content.Context;
import android.preference.PreferenceManager;

public class SP {

	/**
	 * Reads the default SharedPreferences, where MainActivity and LeftFragment write "shopping",
	 * "account" and "building".
	 */
	public static String getSPString(Context context, String key, String defaultstr) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultstr);
	}
}
