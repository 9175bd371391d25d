/*
 * Offline screen that shows a bundled 404 page in a WebView and, on each resume, opens
 * loginActivity and closes itself once the device is connected and MainActivity.progressNum is
 * 100.
 */
package com.tw.telsaza.prince;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class NoInternetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_404);

        WebView w = (WebView) findViewById(R.id.webView404);
        String url = "file:///android_asset/404/web/404.html";
        w.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("progressNum", "progressNum " + MainActivity.progressNum);
        if (haveInternet() && MainActivity.progressNum == 100) {
            startActivity(new Intent(NoInternetActivity.this, loginActivity.class));
            finish();
        }
        // Set after the check, so a resume that finds a lower value stays here while the next
        // resume can leave.
        MainActivity.progressNum=100;
    }

    private boolean haveInternet() {

        boolean result = false;

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();

        // A missing active network or one that is not connected means no internet; a connected one
        // must also report itself available.
        if (info == null || !info.isConnected()) {

            result = false;

        } else {

            if (!info.isAvailable()) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;

    }
}
