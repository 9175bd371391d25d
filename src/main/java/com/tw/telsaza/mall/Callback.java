package com.tw.telsaza.mall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of the mall's pages: a link opens inside the page's own WebView.
 */
public class Callback extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
