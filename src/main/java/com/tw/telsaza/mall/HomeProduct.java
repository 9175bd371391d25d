/*
 * Shows one product's store page in a WebView. onCreateView reads the product ID, user and
 * building from the fragment arguments, looks up the product's class ID and then its class name
 * through DatabaseHelper, and builds the page address from those arguments. A background thread
 * checks connectivity and posts either the remote load or a bundled offline page to the UI thread.
 * mHandler shows the loading overlay once a remote load is queued and hides it when the page
 * finishes, and the class name becomes the shared title in MainFragmentActivity.
 */
package com.tw.telsaza.mall;

import android.database.Cursor;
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

public class HomeProduct extends Fragment {
	String name, UserAccount;
	int productID, productClassID;
	String url, className;
	WebView web;
	Bundle bundle;
	RelativeLayout loading;
	DatabaseHelper mDatabaseHelper = null;

	/**
	 * Message 0 shows the loading overlay and 1 hides it; other codes only reach the base handler.
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 */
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
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 抓取主頁傳過來的資料
		bundle = getArguments();
		// getArguments must be non-null; a missing "ID" key yields 0.
		productID = bundle.getInt("ID");
		Log.e("classInfo", "classInfo productID= " + productID);

		mDatabaseHelper = new DatabaseHelper(getActivity());
		
		try{
			// An empty cursor leaves productClassID at its previous value, which is 0 on a fresh
			// instance.
			Cursor pClassID = mDatabaseHelper.getProductClassCursor(productID);
			if (pClassID.moveToFirst())
				productClassID = pClassID.getInt(0);
			Log.e("classInfo", "classInfo productClassID= " + productClassID);
			pClassID.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	
		try{
			// Runs even when the first lookup failed, using whatever productClassID holds. Any
			// failure or empty result leaves className null, which onResume turns into the
			// no_productName string.
			Cursor className_ = mDatabaseHelper.getClassCursor(productClassID);
			className = className_.moveToFirst() ? className_.getString(0) : null;
			Log.e("classInfo", "classInfo className= " + className);
			className_.close();
		}catch(Exception e){
			e.printStackTrace();
			className = null;
		}

		UserAccount = bundle.getString("User");
		name = bundle.getString("building");

		Log.e("User Info", UserAccount + " " + name);
		View v = inflater.inflate(R.layout.web_view, container, false);
		
		url = "https://mall.example/shop/sys/SHOP/storeSearch.php?ID=";
		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
      
		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new Callback() {
			public void onPageFinished(WebView view, String url) {
				mHandler.sendEmptyMessage(1);
        		// String concatenation turns a null className into the text "null" here, while
        		// onResume shows no_productName for the same case.
        		MainFragmentActivity.Title.setText(""+className);
				super.onPageFinished(view, url);
			}
		});

		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		new Thread() {
			public void run() {

				// The connectivity check runs off the UI thread, and the WebView is only touched
				// inside runOnUiThread. If the fragment is detached, getActivity() returns null,
				// the exception is swallowed, and nothing loads.
				if (ServerURL.haveInternet(getActivity())) { // 確認是否有網路
					try {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// Values are appended unencoded; for example, ID 15, user
								// "android" and building "20006" give the query
								// ID=15&user=android&lifeStyleID=20006.
								web.loadUrl(url + productID + "&user=" + UserAccount + "&lifeStyleID=" + name);
								Log.e("< HomeProduct, web.loadUrl, HaveInternet >", "我改變囉!");
							}
						});
						mHandler.sendEmptyMessage(0);
					} catch (Exception e) {
					}
				} else { // 沒有網路
					try {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								// The offline path loads a bundled asset and never shows the
								// overlay.
								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< HomeProduct, web.loadUrl, NoInternet >", "我改變囉!");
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
		if (className == null)
			MainFragmentActivity.Title.setText(getString(R.string.no_productName));
		else
			MainFragmentActivity.Title.setText(""+className);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Clears the WebView before its view is torn down; System.gc is only a request.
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
