/*
 * Sends form posts to the mall's server and checks for a live network. httppost turns each map
 * entry into a UTF-8 form field and posts it with a client from MainActivity.getNewHttpClient. It
 * shuts that client's connection manager down whether the post succeeds or fails, so each call
 * needs a fresh client. Any failure is printed and becomes an empty string.
 */
package com.dranelia.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tw.telsaza.prince.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServerURL {
	/** The mall API that the fragments post their form queries to. */
	public static final String queryURL = "https://mall.example/shop/api/query1.php";

	/**
	 * Posts params as a form and returns the body, or "" when there is no answer.
	 */
	public static String httppost(String url, Map<String, String> params) {
		HttpClient client = getNewHttpClient();
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpEntity entity = client.execute(post).getEntity();
			// A response with no body gives "" just as an exception does, so callers cannot tell
			// the two apart.
			return entity == null ? "" : EntityUtils.toString(entity, HTTP.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public static boolean haveInternet(Activity activity) {
		if (activity == null) return false; // a fragment that has left its activity
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The active network must report both connected and available; having no active network at
		// all counts as offline.
		return info != null && info.isConnected() && info.isAvailable();
	}

	public static HttpClient getNewHttpClient() {
		return MainActivity.getNewHttpClient();
	}
}
