/*
 * Shows a fixed news list page in a WebView with JavaScript and DOM storage enabled. It reads no
 * arguments, does no connectivity check and has no loading overlay.
 */
package com.tw.telsaza.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NewsListFragment extends Fragment {
	WebView web;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.web_view, container, false);
		
		web = (WebView) v.findViewById(R.id.webview);
		
		web.setWebChromeClient(new WebChromeClient());
		
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setJavaScriptEnabled(true);

		// onCreateView already runs on the UI thread, so runOnUiThread runs this Runnable at once,
		// and loading starts before the view is returned.
		getActivity().runOnUiThread(new Runnable() { // UI thread
			public void run() {
				
				String url = "http://menu.example/Shop/tshirt/sys/NEWS/new.php";
				web.loadUrl(url);
				Log.e("< NewsListFragment, web.loadUrl, HaveInternet >", "我改變囉!");

			}
		});
		return v;
		
	}

}
