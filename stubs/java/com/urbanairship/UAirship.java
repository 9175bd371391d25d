/*
 * Stand-in for the Urban Airship push library (not served by any registry): takeOff keeps the
 * application, which PushManager uses for its preferences and for delivering its intents.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class UAirship {
	private static Context applicationContext;

	public static void takeOff(Application application) {
		applicationContext = application.getApplicationContext();
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}
}
