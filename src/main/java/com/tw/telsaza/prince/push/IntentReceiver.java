package com.tw.telsaza.prince.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tw.telsaza.prince.MainActivity;
import com.tw.telsaza.prince.loginActivity;
import com.urbanairship.push.PushManager;

/**
 * Receives the push service's intents: a finished registration stores the APID, an opened
 * notification opens the app.
 */
public class IntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PushManager.ACTION_REGISTRATION_FINISHED.equals(action)) {
			String apid = intent.getStringExtra(PushManager.EXTRA_APID);
			Log.i("IntentReceiver", "registration finished, APID " + apid);
			// loginActivity and MainActivity read column 1 of the first APID row
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(MainActivity.DATABASE, null);
			db.execSQL("UPDATE APID SET apid=?", new Object[] { apid });
			db.close();
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("apid", apid).commit();
		} else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent launch = new Intent(context, loginActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
