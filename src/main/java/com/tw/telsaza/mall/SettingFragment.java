/*
 * Shows a settings web page for the user and building passed in as arguments. onCreateView
 * configures the WebView so page titles go to the shared title bar and a finished load hides the
 * loading overlay, then a background thread checks connectivity and posts either the settings URL
 * or a bundled offline page to the UI thread. mHandler shows the overlay on message 0 and hides it
 * on 1.
 */
package com.tw.telsaza.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranelia.tools.ServerURL;

public class SettingFragment extends Fragment {

	WebView web;
	Button checkBtn;
	EditText inputText;
	String input = "", building = "";
	String UserAccount;
	String url;
	Bundle bundle;
	RelativeLayout loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are required; without them getString throws a NullPointerException.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		building = bundle.getString("building");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);
		// ~~ setting ~~
		url = "https://www.mall-host.example/MallShop/api/query1.php?gettype=Setting&user=";

		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		// ~~ html-title codes ~~
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Concatenation turns a null title into the text "null"; this overwrites the title
				// set in onResume whenever a title arrives.
				MainFragmentActivity.Title.setText("" + title);
				super.onReceivedTitle(view, title);
			}
		});
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new Callback() {
			public void onPageFinished(WebView view, String url) {
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// WebView calls must happen on the UI thread, hence runOnUiThread; if the fragment is
		// detached, getActivity() returns null and the resulting exception is silently dropped.
		new Thread() {
			@Override
			public void run() {
				if (ServerURL.haveInternet(getActivity())) {
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For user "android" and building "20006" the URL ends in
								// user=android&lifeStyleID=20006.
								web.loadUrl(url + UserAccount + "&lifeStyleID="
										+ building);
								Log.e("< SettingFragment, web.loadUrl, HaveInternet >", "我改變囉!");
							}
						});
						mHandler.sendEmptyMessage(0);
					} catch (Exception e) {
					}

				} else {
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< SettingFragment, web.loadUrl, NoInternet >", "我改變囉!");
							}
						});
					} catch (Exception e) {
					}
					super.run();
				}
			}
		}.start();
		return v;
	}

	@Override
	public void onResume() {
		MainFragmentActivity.Title.setText(getString(R.string.setting));
		super.onResume();
	}

	/**
	 * Codes other than 0 and 1 leave the overlay unchanged.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loading.setVisibility(View.VISIBLE);
				break;
			case 1:
				loading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears the WebView's children and frees its memory before the view hierarchy is destroyed.
	 */
	public void onDestroyView() {
		web.removeAllViews();
		web.freeMemory();
		try {
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
}
