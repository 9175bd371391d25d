/*
 * Shows a service screen whose buttons dial a stored phone number, open EmailFragment or open
 * ReadFragment. onCreate first asks MainFragmentActivity to switch content according to the
 * "shopping" preference, then prepares a DatabaseHelper and a DownloadServiceTask. onCreateView
 * sizes the buttons and either reads the cached service record through setValue or starts the
 * task, whose onPostExecute messages dataChange to reload the record. Static fields let the static
 * setValue and call listener reach the current instance.
 */
package com.tw.telsaza.mall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;
import com.dranelia.widget.ScreenUtility;

import java.util.HashMap;
import java.util.Map;

public class ServiceFragment extends Fragment {

	String sendPhone = "https://www.mall-host.example/MallShop/sys/serviceCenter.php?class=0&user=", sendEmail = "https://www.mall-host.example/MallShop/sys/serviceCenter.php?class=1&user=";

	Bundle bundle;
	static ServiceFragment self;
	static Context context;
	static ImageButton Phone, Email, Cart_Introduct;
	static String phone = "0212345678",
			email;
	DatabaseHelper database;
	static Cursor mCursor;
	WebView webview;

	String userAccount;

	static boolean HaveBeenDownload;
	DownloadServiceTask task;
	/**
	 * Bound to the looper of the thread that constructs the fragment; swaps the cursor the task
	 * left in mCursor for a fresh service cursor and lets setValue copy phone and email from it.
	 */
	Handler dataChange = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mCursor.close();
			mCursor = database.getServiceCursor();
			setValue();

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A value of 1 switches to GroupItemFragment and 0 to HomeFragment; other numbers switch
		// nowhere, a non-numeric value throws NumberFormatException, and onCreate continues in
		// every case. Arguments must be present, or reading "User" below throws a
		// NullPointerException.
		if (Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0")) == 1) {

			Log.e("shopping", "limit");
			Fragment limit = new GroupItemFragment();
			Bundle bundle = new Bundle();

			bundle.putString("User", SP.getSPString(getActivity(), "account",
					"android"));
			bundle.putString("building", SP.getSPString(getActivity(),
					"building", "20006"));
			MainFragmentActivity.self.switchContent(limit, bundle);

		} else if (Integer.parseInt(SP.getSPString(getActivity(), "shopping",
				"0")) == 0) {

			Log.e("limit shopping", "Home");
			Fragment Home = new HomeFragment();
			Bundle bundle = new Bundle();

			bundle.putString("User", SP.getSPString(getActivity(), "account",
					"android"));
			bundle.putString("building", SP.getSPString(getActivity(),
					"building", "20006"));
			MainFragmentActivity.self.switchContent(Home, bundle);
		}
		bundle = getArguments();
		userAccount = bundle.getString("User");
		database = new DatabaseHelper(getActivity());
		// A new task per onCreate, as an AsyncTask instance can execute only once.
		task = new DownloadServiceTask();
		HaveBeenDownload = false;
		context = getActivity().getBaseContext();
		self = ServiceFragment.this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mall_service, container, false);
		// ~~ ui setup ~~
		webview = (WebView) v.findViewById(R.id.webview);
		Phone = (ImageButton) v.findViewById(R.id.send_phone_btn);
		Email = (ImageButton) v.findViewById(R.id.send_email_btn);
		Cart_Introduct = (ImageButton) v.findViewById(R.id.cart_introduce_btn);

		reSize();
		mCursor = database.getServiceCursor();
		// Exactly one row means the record is cached; zero or several rows start a download unless
		// HaveBeenDownload was set by a finished task. Until then the call listener dials the
		// default number.
		if (mCursor.getCount() == 1 || HaveBeenDownload) {
			setValue();
		} else {
			Phone.setOnClickListener(call);
			task.execute();
		}
		mCursor.close();

		return v;
	}

	/**
	 * Each button is 450 by 120 units scaled by ScreenUtility.ratio and centred in a stack: at
	 * ratio 1.5 each is 675 by 180 pixels, Phone sits 105 from the top and each next button 75
	 * below the one above it.
	 */
	void reSize() {
		// ~~ phone ~~

		int width = (int) (450 * ScreenUtility.ratio);
		int height = (int) (120 * ScreenUtility.ratio);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				width, height);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp.topMargin = (int) (70 * ScreenUtility.ratio);
		Phone.setLayoutParams(rlp);

		// ~~ email ~~
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				width, height);
		rlp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp1.addRule(RelativeLayout.BELOW, R.id.send_phone_btn);
		rlp1.topMargin = (int) (50 * ScreenUtility.ratio);
		Email.setLayoutParams(rlp1);

		Email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment email = new EmailFragment();
				Bundle bundle = new Bundle();

				bundle.putString("User", SP.getSPString(context, "account",
						"android"));
				bundle.putString("building",
						SP.getSPString(context, "building", ""));
				MainFragmentActivity.self.switchContent(email, bundle);
			}
		});

		// ~~ Cart_Introduct ~~
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				width, height);
		rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.BELOW, R.id.send_email_btn);
		rlp2.topMargin = (int) (50 * ScreenUtility.ratio);
		rlp2.bottomMargin = (int) (70 * ScreenUtility.ratio);
		Cart_Introduct.setLayoutParams(rlp2);

		Cart_Introduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment News = new ReadFragment();
				MainFragmentActivity.self.switchContent(News, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		MainFragmentActivity.Title.setText(getString(R.string.service));
		super.onResume();
	}

	/**
	 * Reads phone and email from columns 1 and 2 of the first row; if anything throws, such as on
	 * an empty cursor, it only logs, keeps the old values and skips installing the call listener.
	 */
	static void setValue() {
		try {
			mCursor.moveToFirst();
			phone = mCursor.getString(1);
			email = mCursor.getString(2);
			mCursor.close();
			Phone.setOnClickListener(call);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Exception", "setValue()");
		}
	}

	public Map<String, String> Params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gettype", "info");
		return params;
	}

	/**
	 * Reads phone at click time and starts the intent through the static self; ACTION_CALL needs
	 * the CALL_PHONE permission.
	 */
	static View.OnClickListener call = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			self.startActivity(intent);
		}
	};

	private class DownloadServiceTask extends AsyncTask {
		/**
		 * Off the main thread, posts the query, stores the reply in the SERVICE table through a
		 * new helper and swaps it in for the old one. A RuntimeException is swallowed, so
		 * onPostExecute still marks the download done and triggers the reload.
		 */
		protected Long doInBackground(Object... params) {
			try {
				DatabaseHelper u = new DatabaseHelper(getActivity());
				u.updataNoID(ServerURL.httppost(ServerURL.queryURL, Params()),
						DatabaseHelper.SERVICE);
				if (mCursor != null) {
					mCursor.close();
					database.close();
				}
				database = u;
				mCursor = database.getClassTopCursor();
			} catch (RuntimeException e) {

			}
			return null;
		}

		protected void onPostExecute(Object result) {
			HaveBeenDownload = true;
			dataChange.sendEmptyMessage(0);
			Log.e(" Service Download Task", " Finish ...");
		}
	}

}
