/*
 * A WebView whose unRegist call sends a delete request by loading a query URL built from three
 * values read from shared preferences at construction. When there is no connection it shows an
 * alert dialog instead and loads nothing.
 */
package com.tw.telsaza.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;

public class ApidCancellation extends WebView
{
	  Context context;
	  private Activity activity;
	  private ApidCancellation self;
	  String UserAccount, APID, name ,url;

	  public ApidCancellation(Context context, Activity activity)
	  {
	    super(context);
	    this.activity = activity;
	    this.context = context;
	    init(context);
	  }

	  private void init(Context context)
	  {
	    this.self = this;
	    // Each value falls back to its given default when the key is missing; they are read once,
	    // so later changes need a new instance.
	    this.UserAccount = SP.getSPString(context, "account", "android");
	    this.APID = SP.getSPString(context, "apid", "");
	    this.name = SP.getSPString(context, "building", "20006");
	    this.url = "https://www.mallservice.example/MallShop/api/query1.php?gettype=phonekeyDelete&phonekey=";
	  }

	  // Returns 0 when the request was sent, 1 otherwise.
	  public int unRegist() {
	    int result = 1;

	    getSettings().setJavaScriptEnabled(true);
	    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

	    if (ServerURL.haveInternet(this.activity)) {
	      try {
	        // The stored key, account and building values are appended as query parameters in that
	        // order; result becomes 0 only if loadUrl returns without throwing.
	        this.self.loadUrl(this.url + this.APID + "&user=" + this.UserAccount + "&lifeStyleID=" + this.name);
	        result = 0;
	      } catch (Exception e) { }
	    } else {
	      AlertDialog.Builder builder;
	      try {
	        builder = new AlertDialog.Builder(this.context);
	        builder.setTitle("沒有連線");
	        builder.setMessage("目前沒有連線\n請檢查網路是否正常");
	        builder.setCancelable(true);
	        // A null listener means the button only dismisses the dialog; result stays 1 on this
	        // path.
	        builder.setPositiveButton("確定", null);
	        builder.show(); 
	        } catch (Exception e) {
	      }
	    }
	    return result;
	  }
}
