/*
 * Shows a web page of limited offers in a WebView, addressed by the account and building from the
 * fragment's arguments. onCreate first switches the activity's content to a group-item or home
 * fragment, depending on the stored "shopping" flag, and then reads the arguments. A background
 * thread checks connectivity and posts a load of either the remote page or the bundled offline
 * page to the UI thread. mHandler toggles the loading overlay: message 0 after a remote load is
 * posted and message 1 from onPageFinished.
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

public class PreferentialFragment extends Fragment {
	String url;
	Bundle bundle;
	WebView web;
	RelativeLayout loading;
	ProgressBar progress;
	String UserAccount;
	String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// A stored value of 1 selects GroupItemFragment and 0 selects HomeFragment; any other
		// number skips both. The replacement's "User" and "building" default to "android" and
		// "20006".
		if(Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0"))==1){
			Log.e("shopping","limit");
			Fragment limit = new GroupItemFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("User",SP.getSPString(getActivity(), "account", "android"));
			bundle2.putString("building",SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(limit,bundle2);
		}
		else if(Integer.parseInt(SP.getSPString(getActivity(), "shopping", "0"))==0){
			Log.e("limit shopping","Home");
			Fragment Home = new HomeFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("User",SP.getSPString(getActivity(), "account", "android"));
			bundle2.putString("building",SP.getSPString(getActivity(), "building", "20006"));
			MainFragmentActivity.self.switchContent(Home,bundle2);
		}

		// getArguments() must not be null here, because "User" and "building" are read from it
		// directly.
		bundle = getArguments();
		UserAccount = bundle.getString("User");
		name = bundle.getString("building");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.web_view, container, false);
		url = "https://mall.example/Shop/sys/limited.php?user=";
		web = (WebView) v.findViewById(R.id.webview);
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		
		web.setWebChromeClient(new ChromeClient());
		
		web.getSettings().setDomStorageEnabled(true);
	    web.setWebViewClient(new Callback(){
	    	 public void onPageFinished(WebView view, String url){
	    		 mHandler.sendEmptyMessage(1);
	 			super.onPageFinished(view, url);
	 		  }
	    	 });
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		try{
		new Thread() {
			public void run() {
				
				// WebView calls must run on the UI thread, so the result of this check is turned
				// into a runOnUiThread post.
				if (ServerURL.haveInternet(getActivity())) {
					
					try{
						
						getActivity().runOnUiThread(new Runnable() { // UI thread
							public void run() {

								// For user "android" and building "20006", this loads
								// limited.php?user=android&lifeStyleID=20006.
								web.loadUrl(url+UserAccount +"&lifeStyleID="+name);
								
								Log.e("< PreferentialFragment, web.loadUrl, HaveInternet >", "我改變囉!");

							}
						});
						// The offline branch never sends 0, so the overlay is only shown while the
						// remote page loads.
						mHandler.sendEmptyMessage(0);
						
						}
						catch(Exception e){
							
						}
					 
					} else {
	                     try{
						
						getActivity().runOnUiThread(new Runnable() { // UI thread
							public void run() {
								
								web.loadUrl("file:///android_asset/notconnect.html");
																	 

								Log.e("< PreferentialFragment, web.loadUrl, NoInternet >", "我改變囉!");

							}
						});
						} 
						catch(Exception e){
							
						}
						
						super.run();

					}
				}
			}.start();
		}catch(Exception e){
		}
		return v;
	}

	@Override
	public void onResume() {
		
		MainFragmentActivity.Title.setText(getString(R.string.preferential));
	
		super.onResume();
	}
	
	
	/**
	 * The Handler binds to the looper of the thread that creates the fragment, and it touches the
	 * loading view set in onCreateView.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loading.setVisibility(View.VISIBLE);
				break;
			case 1:
				loading.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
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
