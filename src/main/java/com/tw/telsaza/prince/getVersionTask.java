/*
 * Runs the update check for loginActivity. The background step fetches the latest versionCode, and
 * the UI step either lets the activity continue through done() or offers the store page.
 */
package com.tw.telsaza.prince;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dranelia.tools.Debug;
import com.dranelia.tools.ServerURL;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the portal for the latest versionCode. A newer one than the installed app offers the store
 * page; every other ending hands on to done().
 */
public class getVersionTask extends AsyncTask<Void, Void, Integer> {
	private loginActivity context;

	getVersionTask(loginActivity context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// The query sits in the URL, so the form map is empty. An empty answer from httppost
			// fails JSON parsing and ends in -1.
			String json = ServerURL.httppost(context.url + "gettype=version&lifeStyleID=19",
					new HashMap<String, String>());
			return new JSONObject(json).getInt("versionCode");
		} catch (Exception e) {
			Log.e("getVersionTask", "no version: " + e);
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer latest) {
		// -1 is below any installed version code, so a failed check lets the activity continue.
		if (latest <= Debug.getCurrentVersionCode(context)) {
			context.done();
			return;
		}
		// The dialog cannot be cancelled with back. Only the later button calls done(); the update
		// button just opens the store page.
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("有新版本可以下載，是否前往更新?")
				.setCancelable(false)
				.setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNegativeButton("稍後", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.done();
					}
				}).show();
	}
}
