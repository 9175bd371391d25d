/*
 * Shows search results for a query in a WebView, with a loading overlay, using values passed in
 * the fragment arguments. onCreate reads the user account, building id and search text from the
 * arguments. onCreateView builds the search URL from them and loads it from a worker thread via
 * the UI thread, or loads a bundled offline page when there is no connection. The main-thread
 * Handler shows the overlay on message 0 and hides it on message 1, which is sent from
 * onPageFinished. onResume sets the shared activity title, and onDestroyView frees the WebView.
 */
package com.tw.telsaza.mall;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranelia.tools.ServerURL;

public class SearchFragment extends Fragment {

	String UserAccount;
	String building = "";
	String input = "";
	WebView web;
	String url;
	EditText inputText;
	Button checkBtn;
	Bundle bundle;
	RelativeLayout loading;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 開始轉動
				loading.setVisibility(View.VISIBLE);
				break;

			case 1:
				// 停止轉動
				loading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments must be set before the fragment is created; a null bundle throws on the next
		// line. Missing keys leave the fields null, which replaces the empty-string defaults.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		building = bundle.getString("building");
		input = bundle.getString("input");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.web_view, container, false);

		// The query value is appended last, so this base must end with "input=".
		url = "https://www.mall-service.example/Shop/api/query1.php?gettype=Search&input=";
		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);

		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true); // 啟用 localStorage
		web.setWebViewClient(new Callback() {

			@Override
			public void onPageFinished(WebView view, String url) {
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		new Thread() {
			public void run() {
				if (ServerURL.haveInternet(getActivity())) {
					try {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Only the search text is percent-encoded; the user and building
								// values are appended as they are. For example, input "red shoes",
								// user "amy" and building "B2" give
								// ...input=red%20shoes&user=amy&lifeStyleID=B2.
								web.loadUrl(url + Uri.encode(input) + "&user=" + UserAccount
										+ "&lifeStyleID=" + building);
								Log.e("< SearchFragment, web.loadUrl, HaveInternet >",
										"我改變囉!");
							}
						});
						// Queued after the load Runnable on the main looper, so the overlay
						// appears once loadUrl has been called and stays until onPageFinished
						// sends 1.
						mHandler.sendEmptyMessage(0);
					} catch (Exception e) {
					}

				} else {

					try {
						// Same fallback as the online branch: an exception such as a detached
						// activity is swallowed, and nothing loads.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< SearchFragment, web.loadUrl, HaveInternet >",
										"我改變囉!");
							}
						});

					} catch (Exception e) {
					}

					super.run();
				}
			};
		}.start();

		return v;
	}

	@Override
	public void onResume() {
		MainFragmentActivity.Title
				.setText(SearchFragment.this.getString(R.string.search));
		super.onResume();
	}

	// 釋放 WebView 佔用的記憶體
	@Override
	public void onDestroyView() {

		// Clears child views and asks WebView to release cached memory before the fragment's view
		// is torn down.
		web.removeAllViews();
		web.freeMemory();

		try {

			System.gc();

		} catch (Exception e) {

		}

		super.onDestroyView();
	}
}
