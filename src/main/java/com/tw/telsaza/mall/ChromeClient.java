/*
 * Replaces JavaScript alerts from the page with a native dialog titled with the store name, and
 * refreshes the cart badge after each alert. ReadCartTask posts the main activity's parameters to
 * the query URL in the background and reads the first row's count. It then writes the static cart
 * flag and total held by MainFragmentActivity, and pushes both to the left menu and the bottom
 * bar.
 */
package com.tw.telsaza.mall;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dranelia.tools.ServerURL;
import com.dranelia.widget.LeftFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChromeClient extends WebChromeClient{

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

		AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
									.setTitle(MainFragmentActivity.self.getString(R.string.app_store))
									.setMessage(message)
									.setPositiveButton("確定", null);
		
		b.show();
		
		// Confirming at once lets the page's alert call return without waiting for the dialog to
		// close, and returning true tells the WebView that the alert was handled.
		result.confirm();
		
		new ReadCartTask().execute();//更新購物車數量
		
		return true;
	}
	
	class ReadCartTask extends AsyncTask<Void, Void, String> {
		int num = 0;
		@Override
		protected String doInBackground(Void... params) {
			String jsonString = "";
			try {
				jsonString = ServerURL
						.httppost(
								ServerURL.queryURL,
								MainFragmentActivity.self.Params());
			} catch (Exception e) {
				// On failure jsonString stays "", so onPostExecute takes the empty branch and the
				// badges stay unchanged.
				e.fillInStackTrace();
			}
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null || result.equals("")) {

			} else {
				try {
					// Text before the first "{" is dropped; for example {"rows":[{"count":3}]}
					// gives num 3, and a reply with no "{" throws in substring, which is caught
					// below and leaves num at 0.
					result = result.substring(result.indexOf("{"));
					JSONObject people = new JSONObject(result);
					JSONArray jobj = people.getJSONArray("rows");
					JSONObject person1 = jobj.getJSONObject(0);
					num = person1.getInt("count");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}finally{
					// This runs even after a parse error; when num is 0 or less, only the flag is
					// cleared, so the badges receive the previous cart_total together with a false
					// flag.
					if(num <= 0){
						MainFragmentActivity.cartflag = false;
						LeftFragment.Cart_I.RedPoint(MainFragmentActivity.cartflag);
						LeftFragment.Cart_I.setRedPoint(MainFragmentActivity.cart_total);
						ButtomFragment.RedPoint(MainFragmentActivity.cartflag);
						ButtomFragment.setRedPoint(MainFragmentActivity.cart_total);
					}else{
						MainFragmentActivity.cartflag = true;
						MainFragmentActivity.cart_total = num;
						LeftFragment.Cart_I.RedPoint(MainFragmentActivity.cartflag);
						LeftFragment.Cart_I.setRedPoint(MainFragmentActivity.cart_total);
						ButtomFragment.RedPoint(MainFragmentActivity.cartflag);
						ButtomFragment.setRedPoint(MainFragmentActivity.cart_total);
					}
				}
			}
		}
	}
}
