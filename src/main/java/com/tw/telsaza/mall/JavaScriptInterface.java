/*
 * Holds a Context and shows an AlertDialog with the given title and message, each concatenated to
 * text, so a null appears as "null".
 */
package com.tw.telsaza.mall;

import android.app.AlertDialog;
import android.content.Context;

public class JavaScriptInterface {
	Context context;

	JavaScriptInterface(Context c) {
		this.context = c;
	}

	void msg(String TITLE, String MSG) {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog.setTitle("" + TITLE);
		mAlertDialog.setMessage("" + MSG);
		mAlertDialog.show();
	}
}
