/*
 * Shows a time-limited offer web page for the user and building passed as arguments. onCreate
 * records the instance in self, reads the arguments and, like ServiceFragment, asks
 * MainFragmentActivity to switch content according to the "shopping" preference. onCreateView
 * loads the offer URL, or a bundled offline page when there is no connection, into a WebView from
 * a background thread, with mHandler showing the loading overlay on message 0 and hiding it on 1.
 * The remaining lifecycle overrides call super and log a tag, and onResume sets the title bar to
 * the time_offer string.
 */
package com.tw.telsaza.mall;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;

public class TimeLimitFragment extends Fragment {
	Bundle bundle;
	WebView web;
	String url, UserAccount, name;
	RelativeLayout loading;
	protected static TimeLimitFragment self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("limit onCreate", "++onCreate++");
		// Set first so other code in the package can reach the live instance through the static
		// field; each new instance overwrites it.
		self =TimeLimitFragment.this;
		// Read before the redirect below, so missing arguments throw a NullPointerException even
		// when the fragment is about to be replaced.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		name = bundle.getString("building");
		
		// A value of 1 switches to GroupItemFragment and 0 to HomeFragment, both with account
		// (default "android") and building (default "20006") from preferences; other numbers
		// switch nowhere, a non-numeric value throws NumberFormatException, and onCreate still
		// finishes.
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
		Log.e("limit onCreate", "--onCreate--");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);
		// User and building are appended when the page loads, giving for example
		// index2.php?ID=0&user=android&lifeStyleID=20006.
		url = "https://www.mall-host.example/MallShop/sys/SHOP/index2.php?ID=0&user=";
		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new Callback() {
			public void onPageFinished(WebView view, String url) {
				// Message 1 hides the loading overlay once any page, online or offline, finishes.
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The connectivity check runs off the main thread while loadUrl is posted back to the UI
		// thread; a null getActivity() after detaching makes either branch throw, and the
		// exception is dropped.
		new Thread() {
			public void run() {

				if (ServerURL.haveInternet(getActivity())) {
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								web.loadUrl(url + UserAccount + "&lifeStyleID="
										+ name);
								Log.e("< TimeLimitFragment, web.loadUrl, HaveInternet >",
										"我改變囉!");
							}
						});
						// Sent after the load is posted, so the overlay is shown only when the
						// online page is requested; the offline branch never shows it.
						mHandler.sendEmptyMessage(0);
					} catch (Exception e) {
					}

				} else {
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< TimeLimitFragment, web.loadUrl, NoInternet >",
										"我改變囉!");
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
	public void onDestroyView() {
		// Frees the WebView's children and memory before the view is torn down.
		web.removeAllViews();
		web.freeMemory();
		try {
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	/**
	 * This override and those following it up to onResume only call super and log a tag, so
	 * lifecycle order can be traced in the log without changing behaviour.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("limit onActivityCreated", "++onActivityCreated++");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("limit onActivityResult", "++onActivityResult++");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("limit onAttach", "++onAttach++");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("limit onConfigurationChanged", "++onConfigurationChanged++");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.e("limit onContextItemSelected", "++onContextItemSelected++");
		return super.onContextItemSelected(item);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		Log.e("limit onCreateAnimation", "++onCreateAnimation++");
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		Log.e("limit onCreateContextMenu", "++onCreateContextMenu++");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.e("limit onCreateOptionsMenu", "++onCreateOptionsMenu++");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("limit onDestroy", "++onDestroy++");
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
		Log.e("limit nDestroyOptionsMenu", "++nDestroyOptionsMenu++");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("limit onDetach", "++onDetach++");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e("limit onHiddenChanged", "++onHiddenChanged");
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		Log.e("limit onInflate", "++oonInflate++");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.e("limit onOptionsItemSelected", "++onOptionsItemSelected++");
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		Log.e("limit onOptionsMenuClosed", "++onOptionsMenuClosed++");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("limit onPause", "++onPause++");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("limit onSaveInstanceState", "++onSaveInstanceState++");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("limit onStart", "++onStart++");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("limit onStop", "++onStop++");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e("limit onViewCreated", "++onViewCreated++");
	}

	@Override
	public void onResume() {
		Log.e("limit onResume", "++onResume++");
		// Reapplied on each resume because ServiceFragment and SettingFragment write the same
		// shared title view.
		MainFragmentActivity.Title.setText(getString(R.string.time_offer));
		Log.e("limit onResume", "--onResume--");
		super.onResume();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; codes other than 0 and 1 are
	 * ignored.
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
}
