/*
 * Shows a service web page in a WebView, addressed by a fixed URL plus the user account and
 * building passed in the fragment arguments. onCreate reads the arguments, and onCreateView
 * configures the WebView and starts a background thread. That thread checks connectivity and posts
 * the actual load back to the UI thread. A Handler toggles the loading overlay: message 0 shows it
 * after an online load is posted, and message 1 hides it when the page finishes. Without a
 * connection a bundled asset page is loaded instead.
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

public class EmailFragment extends Fragment {

	WebView web;
	Bundle bundle;
	RelativeLayout loading;
	String url, name, UserAccount;
	/**
	 * Created on the fragment's thread, so handleMessage runs there and may touch views; values of
	 * what other than 0 and 1 change nothing.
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
			}

			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment must be created with arguments; a missing bundle makes getString throw
		// here.
		bundle=getArguments();
		UserAccount=bundle.getString("User");
		name=bundle.getString("building");
		
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.web_view, container, false);

		
		url="https://www.mall-service.example/Shop/sys/serviceCenter.php?class=1&user=";



		web=(WebView)v.findViewById(R.id.webview);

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
		// WebView載入網頁

		new Thread(){
		
			public void run(){

				// The connectivity check runs on the background thread so it does not block the UI
				// thread.
				if(ServerURL.haveInternet(getActivity()))
				{
					try{
						// getActivity() returns null once the fragment is detached; the load is
						// then dropped.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// With account "android" and building "20006", the request ends in
								// user=android&lifeStyleID=20006.
								web.loadUrl(url+UserAccount+"&lifeStyleID="+name);
								Log.e("< EmailFragment, web.loadUrl, HaveInternet >", "我改變囉!");
							}
						});
					}
					catch(Exception e)
					{
						
					}
						
				// Only the online branch shows the overlay; the offline branch never sends 0, so
				// the overlay keeps the visibility the layout gives it.
				mHandler.sendEmptyMessage(0);
				}
				else
				{
					try{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							web.loadUrl("file:///android_asset/notconnect.html");
							Log.e("< EmailFragment, web.loadUrl, NoInternet >", "我改變囉!");
						}
					});}
					catch(Exception e)
					{
						
					}
				}
				super.run();
			}
		}.start();
		
		return v;

	}

	@Override
	public void onResume() {
		MainFragmentActivity.Title.setText(getString(R.string.service_email));

		super.onResume();



	}
	@Override
	public void onDestroyView() {
		// Releases the WebView's children and memory when the view goes away; the view is inflated
		// again on return.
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
