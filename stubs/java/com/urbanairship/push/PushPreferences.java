/*
 * Stand-in for the Urban Airship push preferences: push and sound switches and the APID, kept in
 * SharedPreferences.
 */
package com.urbanairship.push;

import android.content.SharedPreferences;

public class PushPreferences {
	private final SharedPreferences prefs;

	PushPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public boolean isPushEnabled() {
		return prefs.getBoolean("pushEnabled", false);
	}

	void setPushEnabled(boolean enabled) {
		prefs.edit().putBoolean("pushEnabled", enabled).commit();
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("soundEnabled", true);
	}

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("soundEnabled", enabled).commit();
	}

	String getApid() {
		return prefs.getString("apid", null);
	}

	void setApid(String apid) {
		prefs.edit().putString("apid", apid).commit();
	}
}
