/*
 * Shows the push-notice page for the current user and building in a WebView. A background thread
 * checks connectivity and posts either the remote address or a bundled offline page to the UI
 * thread, and mHandler shows and hides the loading overlay. Before reading its own arguments,
 * onCreate checks the "shopping" preference and may immediately replace itself in the center
 * container through MainFragmentActivity.switchContent.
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

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;

public class MessageFragment extends Fragment {
	String url, UserAccount, name;
	WebView web;
	Bundle bundle;
	RelativeLayout loading;

	Handler mHandler = new Handler() { // 記錄程序目前狀況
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The stored value must parse as an integer, or parseInt throws. A value of 1 redirects to
		// GroupItemFragment and 0 to HomeFragment, each given the stored account and building; any
		// other value keeps this fragment.
		if (Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0")) == 1) {
			Log.e("shopping", "limit");
			Fragment ShopBuildingsFragment = new GroupItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString("User",
					SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building",
					SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(ShopBuildingsFragment,
					bundle);
		}

		else if (Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0")) == 0) {
			Log.e("limit shopping","Home");
			Fragment ShopBuildingsFragment = new HomeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("User",
					SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building",
					SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(ShopBuildingsFragment,
					bundle);
		}
		// Runs even after a redirect, so this fragment's own arguments must still be set.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		name = bundle.getString("building");

		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.web_view, container, false);

		url = "https://mall.example/shop/sys/PUSH/pushNotice.php?user=";
		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);

		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new Callback() {
			public void onPageFinished(WebView view, String url) {
				
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		try {
			new Thread() {
				public void run() {

					if (ServerURL.haveInternet(getActivity())) { // 確認是否有網路
						try {
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									// For example, user "android" and building "20006" give the
									// query user=android&lifeStyleID=20006, with no encoding.
									web.loadUrl(url + UserAccount + "&lifeStyleID=" + name);
									Log.e("< MessageFragment, web.loadUrl, HaveInternet >","我改變囉!");
								}
							});
							// Queued after the load is posted; onPageFinished sends 1 to hide the
							// overlay again.
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
						}
					} 
					else { // 沒有網路
							try {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										// The offline page loads without showing the overlay.
										web.loadUrl("file:///android_asset/notconnect.html");
										Log.e("< MessageFragment, web.loadUrl, NoInternet >","我改變囉!");
									}
								});
							} catch (Exception e) {
							}
							// The Thread was built without a Runnable, so this call does nothing.
							super.run();
					}
				}
			}.start();
		} catch (Exception e) {
		}

		return v;
	}

	@Override
	public void onResume() {
		// Sets the shared title each time this fragment resumes.
		MainFragmentActivity.Title.setText(getString(R.string.message_notification));
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Clears and shrinks the WebView before its view is destroyed; System.gc is only a
		// request.
		web.removeAllViews();
		web.freeMemory();
		try {
			System.gc();
		} catch (Exception e) {
			// We have nothing to do here
		}
		super.onDestroyView();
	}

}
