/*
 * Shows the group-know web page, first routing by the "shopping" preference. A value of 1 switches
 * to GroupItemFragment and 0 switches to HomeFragment, each with the account and building from
 * preferences. Any other integer keeps this fragment. In every case onCreate still reads its own
 * arguments, and onCreateView configures the WebView and starts a connectivity-check thread. That
 * thread posts the remote URL or a bundled offline page to the UI thread. The Handler shows the
 * overlay with message 0 after an online load is posted and hides it with message 1 when the page
 * finishes.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;

public class GroupKnowFragment extends Fragment {
	WebView web;
	Bundle bundle;
	RelativeLayout loading;
	String url, name, UserAccount;
	ProgressBar progress;
	Handler mHandler = new Handler() {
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
		// Reads and parses the preference afresh in each condition; a non-integer value throws.
		// Example: "2" matches neither branch and this page loads normally.
		if (Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0")) == 1) {
			Log.e("shopping", "limit");
			Fragment limit = new GroupItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString("User", SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building", SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(limit, bundle);
	
		}
		else if (Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0")) == 0) {
			Log.e("limit shopping", "Home");
			Fragment Home = new HomeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("User", SP.getSPString(getActivity(), "account", "android"));
			bundle.putString("building", SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(Home, bundle);
		} 
		// Runs even after a switch, so arguments holding "User" and "building" are required
		// regardless of the redirect.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		name = bundle.getString("building");
		
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.web_view, container, false);

	
		// The query asks for gettype=groupKnow; e.g. account "android" and building "20006" end
		// the URL in user=android&lifeStyleID=20006.
		url = "https://www.mall-service.example/Shop/api/query1.php?gettype=groupKnow&user=";
	


		web = (WebView) v.findViewById(R.id.webview);
		loading=(RelativeLayout)v.findViewById(R.id.loading_layout);

	
		web.setWebChromeClient(new ChromeClient());
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new Callback() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 網頁讀取完成
				mHandler.sendEmptyMessage(1);
				super.onPageFinished(view, url);
			}
		});
		// 啟用JavaScript
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
	
		// Catches only failures from creating or starting the thread, not from its run method.
		try{
			new Thread(){
			
				public void run(){
					if(ServerURL.haveInternet(getActivity()))
					{try{
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									web.loadUrl(url+UserAccount+"&lifeStyleID="+name);
									Log.e("< GroupKnowFragment, web.loadUrl, HaveInternet >", "我改變囉!");
								}
							});
							
					// Sent only if the post above did not throw, so a detached fragment never
					// shows the overlay.
					mHandler.sendEmptyMessage(0);
					}
					catch(Exception e)
					{
						
					}
					}			
					else
					{
							try{
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									web.loadUrl("file:///android_asset/notconnect.html");
									Log.e("< GroupKnowFragment, web.loadUrl, NoInternet >", "我改變囉!");
								}
							});
							}
							catch(Exception e)
							{
								
							}
							// Thread's own run is a no-op here, since the thread was built without
							// a Runnable.
							super.run();
					}
					}
				
			}.start();
			}
			catch(Exception e)
			{
				
			}
	
		return v;

	}

	@Override
	public void onResume() {
		MainFragmentActivity.Title.setText(getString(R.string.groupKnow));

		super.onResume();
		

	}

	@Override
	public void onDestroyView() {
		// The WebView is released with the view; a later onCreateView inflates and configures a
		// fresh one.
		web.removeAllViews();
		web.freeMemory();

		
		try
		{
			System.gc();
		}
		catch(Exception e){}
		super.onDestroyView();
	}


	}
