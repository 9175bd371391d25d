/*
 * Stand-in for the Urban Airship PushManager. No push server is reached: the first enablePush
 * registers by making an APID and delivering the registration-finished intent, with that APID, to
 * the receiver class that was set.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.REGISTRATION_FINISHED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
	public static final String EXTRA_APID = "com.urbanairship.push.APID";

	private static PushManager instance;
	private final Context context;
	private final PushPreferences preferences;
	private Class<? extends BroadcastReceiver> intentReceiver;

	private PushManager(Context context) {
		this.context = context;
		preferences = new PushPreferences(context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE));
	}

	/** The manager of the application that took off last. */
	public static synchronized PushManager shared() {
		if (instance == null || instance.context != UAirship.getApplicationContext()) {
			instance = new PushManager(UAirship.getApplicationContext());
		}
		return instance;
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}

	public static void enablePush() {
		PushManager manager = shared();
		manager.preferences.setPushEnabled(true);
		if (manager.preferences.getApid() == null) {
			String apid = UUID.randomUUID().toString();
			manager.preferences.setApid(apid);
			manager.deliver(new Intent(ACTION_REGISTRATION_FINISHED).putExtra(EXTRA_APID, apid));
		}
	}

	public static void disablePush() {
		shared().preferences.setPushEnabled(false);
	}

	/** Hands the intent to the receiver class on the main thread, after the caller returns. */
	private void deliver(final Intent intent) {
		if (intentReceiver == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					intentReceiver.newInstance().onReceive(context, intent);
				} catch (InstantiationException e) {
					throw new IllegalStateException(e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
