/*
 * Shows a shop-information web page in a WebView, with a loading overlay that appears while the
 * page loads. onCreateView sets up the WebView, then starts a background thread that checks
 * connectivity and posts the load back to the UI thread. If the device is online it loads the
 * remote page; otherwise it loads a bundled offline asset page. The main-thread Handler shows the
 * overlay (message 0) and hides it (message 1). onResume sets the shared activity title, and
 * onDestroyView frees the WebView.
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
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dranelia.tools.ServerURL;

public class ReadFragment extends Fragment {

	String url;
	WebView web;
	RelativeLayout loading;

	/**
	 * The Handler is created with the fragment, so it runs on the looper of the creating thread.
	 * That keeps the overlay visibility changes off the worker thread.
	 */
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

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.web_view, container, false);
		url = "https://www.mall-service.example/Shop/api/query1.php?gettype=ShopInfo";

		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);

		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true); // 啟用 localStorage

		// 頁面載入完成時隱藏載入畫面
		web.setWebViewClient(new Callback() {

			@Override
			public void onPageFinished(WebView view, String url) {

				// Runs for every finished page, the offline asset page included, so the overlay is
				// always hidden once loading ends.
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);

			}
		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// The connectivity check runs on a worker thread. Every WebView call is then posted back
		// with runOnUiThread, because WebView must only be touched on the UI thread.
		new Thread() {

			public void run() {

				if (ServerURL.haveInternet(getActivity())) {

					// Any exception here, for example from getActivity() once the fragment has
					// detached, is dropped, so no page is loaded.
					try {

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								web.loadUrl(url);
								Log.e("< ReadFragment, web.loadUrl, HaveInternet >",
										"我改變囉!");
							}
						});
						// Only the online path sends 0. The offline path leaves the overlay as the
						// layout defines it until onPageFinished sends 1.
						mHandler.sendEmptyMessage(0);

					} catch (Exception e) {

					}

				} else {

					try {

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< ReadFragment, web.loadUrl, NoInternet >",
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

		// Title is a static view on the activity, so each fragment writes its own title whenever
		// it becomes visible.
		MainFragmentActivity.Title.setText(getString(R.string.read));
		super.onResume();
	}

	// 釋放 WebView 佔用的記憶體
	@Override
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
