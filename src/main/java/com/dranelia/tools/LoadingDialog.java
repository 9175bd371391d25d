/*
 * Builds an indeterminate progress dialog whose message comes from a string resource and which can
 * be tied to an AsyncTask. The shorter overloads pass no task and cancelable true. The dialog is
 * returned unshown, so the caller must call show().
 */
package com.dranelia.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class LoadingDialog { 
	
	public static ProgressDialog getProcessDialog(Activity context, int message_id) {
		return getProcessDialog(context, message_id, null);
	}
	
	public static ProgressDialog getProcessDialog(Activity context, int message_id, AsyncTask task) {
		return getProcessDialog(context, message_id, task, true);
	} 
	
	public static ProgressDialog getProcessDialog(Activity context, int message_id, final AsyncTask task, boolean cancelAble) { 
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(message_id)); 
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelAble); 
		if (task != null) { 
			// Any dismissal, by the user or by code after the task ends, calls cancel(true) on the
			// task. Cancelling a task that has already finished has no effect.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() { 
				
				@Override 
				public void onDismiss(DialogInterface dialog) { 
					if (task != null) task.cancel(true); 
				}
			});
		}
		return dialog;
	}
	
}
