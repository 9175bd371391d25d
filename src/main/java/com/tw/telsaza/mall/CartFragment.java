/*
 * Hosts a WebView that loads the user's cart page. onCreate takes the user and building values
 * from the fragment arguments. onCreateView sets up the WebView, clears both cart badges, and
 * starts a thread that checks connectivity and posts either the remote page or a bundled offline
 * page to the UI thread. The handler shows the loading overlay on message 0 and hides it on 1,
 * which the WebView client sends when a page finishes.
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
import com.dranelia.widget.LeftFragment;

public class CartFragment extends Fragment
{
  Bundle bundle;
  String UserAccount, name,url;
  RelativeLayout loading;
  WebView web;
  /**
   * Bound to the thread that creates the fragment, and it changes views; message codes other than
   * 0 and 1 are ignored.
   */
  Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
        loading.setVisibility(View.VISIBLE);
        break;
      case 1:
        loading.setVisibility(View.GONE);
      }

      super.handleMessage(msg);
    }
  };

  public void onCreate(Bundle savedInstanceState) {
    // Requires arguments carrying the User and building keys to be set before the fragment is
    // created.
    this.bundle = getArguments();
    this.UserAccount = this.bundle.getString("User");
    this.name = this.bundle.getString("building");
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.web_view, container, false);
    this.url = "https://www.mallservice.example/MallShop/sys/CAR/menu/index2.php?user=";
    this.web = (WebView) v.findViewById(R.id.webview);
    this.loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
    this.web.setWebChromeClient(new ChromeClient());
    web.getSettings().setDomStorageEnabled(true);
    this.web.setWebViewClient(new Callback(){
      public void onPageFinished(WebView view, String url) {
        mHandler.sendEmptyMessage(1);
        super.onPageFinished(view, url);
      }
    });
    this.web.getSettings().setJavaScriptEnabled(true);
    this.web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    // Opening the cart clears the count on both the left menu item and the bottom bar.
    LeftFragment.Cart_I.RedPoint(false);
    LeftFragment.Cart_I.setRedPoint(0);
    ButtomFragment.RedPoint(false);
    ButtomFragment.setRedPoint(0);
    try {
      new Thread() {
        public void run() {
          // The connectivity check runs off the UI thread, and the loads are posted back with
          // runOnUiThread because the WebView must be used on its own thread.
          if (ServerURL.haveInternet(getActivity()))
            try {
              getActivity().runOnUiThread(new Runnable() {
                public void run() {
                  web.loadUrl(url + UserAccount + "&lifeStyleID=" + name);
                  Log.e("< CartFragment, web.loadUrl, HaveInternet >", "我改變囉!");
                }
              });
              // Queued after the load request, so the overlay appears once loading starts and
              // stays until onPageFinished sends 1; the offline path sends no 0.
              mHandler.sendEmptyMessage(0);
            } catch (Exception e1) {
            } else
            try {
              getActivity().runOnUiThread(new Runnable() {
                public void run() {
                  web.loadUrl("file:///android_asset/notconnect.html");

                  Log.e("< CartFragment, web.loadUrl, NoInternet >", "我改變囉!");
                }
              });
            } catch (Exception e2) {
            }
          super.run();
        }
      }
      .start();
    } catch (Exception ex) {
    }
    return v;
  }

  public void onResume()
  {
    MainFragmentActivity.Title.setText(getString(R.string.shopping_cart));
    super.onResume();
  }

  public void onDestroyView() {
    this.web.removeAllViews();
    this.web.freeMemory();
    try {
      System.gc();
    } catch (Exception e) {
    }
    super.onDestroyView();
  }
}
