/*
 * Shows the user's order search page in a WebView, with the account and building from the fragment
 * arguments added as query parameters. In onCreate it first reads the "shopping" preference and
 * asks the main activity to switch to another fragment for the values 1 and 0, and only then reads
 * its own arguments. onCreateView sets up the WebView, and a worker thread checks connectivity and
 * posts the page load back through runOnUiThread. A Handler shared with the worker thread and the
 * page callback shows the loading overlay (message 0) and hides it when a page finishes (message
 * 1).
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;

public class CheckOrderFragment extends Fragment {
	WebView web;
	String url;
	RelativeLayout loading;
	
	String UserAccount;
	String name;
	Bundle bundle;
	
	/**
	 * A Handler built without a Looper binds to the Looper of the thread that creates it, so
	 * messages sent from the worker thread are handled there; codes other than 0 and 1 change
	 * nothing.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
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
		// parseInt throws NumberFormatException if the stored value is not numeric, and any value
		// other than 0 or 1 switches nothing; both branches pass the stored account and building,
		// falling back to the defaults when they are unset.
		if(Integer.parseInt(SP.getSPString(getActivity(),"shopping","0")) == 1){
			Log.e("shopping","limit");
			Fragment limit = new GroupItemFragment(); 
			Bundle bundle = new Bundle();
			bundle.putString("User", SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building", SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(limit,bundle);
		}else if(Integer.parseInt(SP.getSPString(getActivity(),"shopping","0")) == 0){
			Log.e("limit shopping","Home");
			Fragment Home = new HomeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("User", SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building", SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(Home,bundle);
		}
		// Arguments with "User" and "building" are required; a fragment created without arguments
		// fails here with NullPointerException.
		bundle = this.getArguments();
		UserAccount = bundle.getString("User");
		name = bundle.getString("building");	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);
		url = "https://mall.example/shop/sys/SHOP/orderSearch.php?user=";
		
		web = (WebView) v.findViewById(R.id.webview);
        
        loading = (RelativeLayout)v.findViewById(R.id.loading_layout);
		
		WebSettings webSetting = web.getSettings();
		// 開啟 Javascript alert 功能所必須的
		web.setWebChromeClient(new ChromeClient());
		// 開啟 DOM storage API 功能
		webSetting.setDomStorageEnabled(true);
		// WebViewClient must be set BEFORE calling loadUrl!
		web.setWebViewClient(new Callback(){
			@Override
			public void onPageFinished(WebView view, String url) {
                mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});
		WebSettings webSettings = web.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The connectivity check runs off the UI thread, while every WebView call is posted back
		// through runOnUiThread because WebView must be used on the UI thread.
		new Thread(){
			@Override
			public void run() {
				if(ServerURL.haveInternet(getActivity())){
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// With account "android" and building "20006", the query becomes
								// "...?user=android&lifeStyleID=20006".
								web.loadUrl(url+UserAccount+"&lifeStyleID="+name);
								Log.e("< CheckOrderFragment, web.loadUrl, HaveInternet >", "我改變囉!");
							}
						});
						// The show message is sent only on the online path, after the load has
						// been posted; onPageFinished then hides the overlay again.
						mHandler.sendEmptyMessage(0);
					} 
					catch (Exception e) {}
				}else{
					try {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								web.loadUrl("file:///android_asset/notconnect.html");
								Log.e("< CheckOrderFragment, web.loadUrl, NoInternet >", "我改變囉!");
							}
						});
					} 
					catch (Exception e) {}
					super.run();
				}
			}	
		}.start();
		return v;
	}
	
	@Override
	public void onResume() {
		MainFragmentActivity.Title.setText(getString(R.string.check_order));
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
        // The WebView's children and cached memory are released when the view is destroyed, before
        // the base teardown runs.
        web.removeAllViews();
		web.freeMemory();
		try{
			System.gc(); //釋放記憶體
		}catch(Exception e){}
		super.onDestroyView();
	}
}
