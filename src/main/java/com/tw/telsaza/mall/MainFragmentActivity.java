/*
 * Hosts the app's shell: a scaled title bar, a center container, a bottom bar and a left sliding
 * menu, each filled with a fragment. Static fields (self, Title, TitleMenu, TitleEdit, menu and
 * the cart fields) expose the title bar and navigation to fragments, so onCreate must run before
 * any of them is used. Fragments navigate by calling switchContent, which replaces the center
 * fragment and then refreshes the cart badge through ReadCartTask; that task also runs on every
 * onResume. ReadCartTask posts the user and building to the server and pushes the returned count
 * to the red points in LeftFragment and ButtomFragment.
 */
package com.tw.telsaza.mall;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;
import com.dranelia.widget.LeftFragment;
import com.dranelia.widget.ScreenUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import slidingmenu.lib.SlidingMenu;
import slidingmenu.lib.app.SlidingFragmentActivity;

public class MainFragmentActivity extends SlidingFragmentActivity {
	static Context AppContext;
	Context LibContext;
	public RelativeLayout TitleBar;
	public static TextView Title;
	public static ImageButton TitleMenu, TitleEdit;
	private static Fragment CENTER;
	private Fragment BUTTOM, LEFT, RIGHT;
	public static MainFragmentActivity self;
	static SlidingMenu menu;
	public static boolean cartflag = false;
	public static int cart_total = 0;

	/**
	 * Opens the sliding menu held in the static menu field, which onCreate assigns.
	 */
	public static View.OnClickListener MenuClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			menu.showMenu();
		}
	};
	public static View.OnClickListener EditClickListener = new View.OnClickListener() {
		public void onClick(View v) {

		}
	};

	@Override
	protected void onResume() {
		try {
			// Any exception here, including one from the keyboard helper, is caught and printed,
			// so super.onResume still runs.
			hideSoftKeyboard(EditSearchFragment.searchWord, MainFragmentActivity.this);
			new ReadCartTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		try {
			System.gc();
		} catch (Exception e) {
			// We have nothing to do here
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ScreenUtility.init(MainFragmentActivity.this);
		// Save Context
		AppContext = this;
		LibContext = this;
		
		setContentView(R.layout.center);
		
		TitleBar = (RelativeLayout) findViewById(R.id.title_layout);
		Title = (TextView) findViewById(R.id.title);
		TitleMenu = (ImageButton) findViewById(R.id.title_menu);
		TitleEdit = (ImageButton) findViewById(R.id.title_edit);
		
		// Title Relative Layout Setting
		RelativeLayout.LayoutParams TitleBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtility.ratio * Size.Center_TitleBar_Height));
		TitleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		TitleBar.setLayoutParams(TitleBarParams);
		RelativeLayout.LayoutParams TitleMenuParams = new RelativeLayout.LayoutParams((int) (ScreenUtility.ratio * Size.Center_TitleBar_MenuIcon_Rec),(int) (ScreenUtility.ratio * Size.Center_TitleBar_MenuIcon_Rec));
		TitleMenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		TitleMenu.setLayoutParams(TitleMenuParams);
		RelativeLayout.LayoutParams TitleEditParams = new RelativeLayout.LayoutParams((int) (ScreenUtility.ratio * Size.Center_TitleBar_MenuIcon_Rec),(int) (ScreenUtility.ratio * Size.Center_TitleBar_MenuIcon_Rec));
		TitleEditParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		TitleEdit.setLayoutParams(TitleEditParams);
		
		// Title Setting
		Title.setTextSize(ScreenUtility.pixelsToSp(LibContext, Float.valueOf((ScreenUtility.ratio * Size.Center_TitleBar_Height) / 2)));
		TitleMenu.setOnClickListener(this.MenuClickListener);
		TitleEdit.setOnClickListener(this.EditClickListener);
		Title.setText(getString(R.string.app_store));
		
		// set the Behind View
		int sdk = Build.VERSION.SDK_INT;
		setBehindContentView(R.layout.left);
		// customize the SlidingMenu
		getSlidingMenu().setSecondaryMenu(R.layout.right);
		// Menu
		menu = getSlidingMenu(); // 先把初始menu拿出來
		menu.setMode(SlidingMenu.LEFT);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setSecondaryShadowDrawable(R.drawable.shadowright);
		menu.setFadeDegree(0.35f);
		// Both offsets are 180 scaled units; for example, a ratio of 0.5 gives 90 pixels.
		menu.setAboveOffset((int) (ScreenUtility.ratio * 180.0f));
		menu.setBehindOffset((int) (ScreenUtility.ratio * 180.0f));
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setMenu(R.layout.left);
		
		self = this;
		// With saved state, each fragment is looked up by its key, and a fresh instance is created
		// when none is found. Because CENTER is static, without saved state a fragment left by an
		// earlier switchContent in the same process is reused instead of a new HomeFragment.
		if (savedInstanceState != null)
			CENTER = getSupportFragmentManager().getFragment(savedInstanceState, "CENTER");
		if (CENTER == null)
			CENTER = new HomeFragment(); // 建構子
		getSupportFragmentManager().beginTransaction().replace(R.id.center_container, CENTER).commit();

		RelativeLayout buttom = (RelativeLayout) findViewById(R.id.center_buttom_container);
		// The bottom bar is 172 scaled units tall and pinned to the parent's bottom.
		RelativeLayout.LayoutParams buttom_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (172.0f * ScreenUtility.ratio));
		buttom_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttom.setLayoutParams(buttom_params);
		
		if (savedInstanceState != null)
			BUTTOM = getSupportFragmentManager().getFragment(savedInstanceState, "BUTTOM");
		if (BUTTOM == null)
			BUTTOM = new ButtomFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.center_buttom_container, BUTTOM).commit();

		if (savedInstanceState != null)
			LEFT = getSupportFragmentManager().getFragment(savedInstanceState, "LEFT");
		if (LEFT == null)
			LEFT = new LeftFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.left_container, LEFT).commit();

	} // end First Create

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Arguments are set before the replace is committed. The transaction goes on the back stack,
	 * so Back returns to the previous center fragment, and the sliding menu closes afterwards.
	 * Only ClassCastException is caught; the cart refresh runs either way.
	 */
	public void switchContent(Fragment fragment, Bundle bundle) {
		CENTER = fragment;
		try{
			FragmentTransaction ft = self.getSupportFragmentManager().beginTransaction();
			fragment.setArguments(bundle);
			ft.replace(R.id.center_container, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(null);
			ft.commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		  self.getSlidingMenu().showContent();
		  new ReadCartTask().execute();
		
	}

	public static void hideSoftKeyboard(Fragment fragment) {
		hideSoftKeyboard(fragment.getView(), fragment.getActivity());
	}

	/**
	 * A null view is a no-op, which covers a fragment whose view has not been created yet.
	 */
	public static void hideSoftKeyboard(View view, Context getcontext) {
		if (view != null) {

			InputMethodManager imm = (InputMethodManager) getcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * An AsyncTask executes only once, so each refresh creates a new instance and num starts at 0
	 * every time.
	 */
	class ReadCartTask extends AsyncTask<Void, Void, String> { // 讀取購物車剩餘數量

		int num = 0;

		@Override
		protected String doInBackground(Void... arg0) {
			String result = "";
			try {
				// Any failure leaves result as "", so onPostExecute skips the badge update.
				result = ServerURL.httppost(ServerURL.queryURL, Params());
			} catch (Exception e) {
				e.fillInStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null || result.equals("")); // 代表連不上 Server
			else {

				try {
					// The JSON starts at the first "{", which skips any prefix. With no "{",
					// substring(-1) throws and the generic catch absorbs it. For example, a
					// response ending in {"rows":[{"count":3}]} yields num 3.
					String JsonResult = result.substring(result.indexOf("{"));
					JSONObject jObject = new JSONObject(JsonResult);
					JSONArray JsonArrayResult = jObject.getJSONArray("rows");

					JSONObject item = JsonArrayResult.getJSONObject(0);
					num=item.getInt("count");

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block runs even after a parse error, with num still 0, and
					// clears the flag. In this branch cart_total keeps its last positive value, so
					// setRedPoint receives that old count alongside a false flag.
					if (num <= 0) { // 購物車無商品
						cartflag = false;
						LeftFragment.Cart_I.RedPoint(cartflag);
						LeftFragment.Cart_I.setRedPoint(cart_total);
						ButtomFragment.RedPoint(cartflag);
						ButtomFragment.setRedPoint(cart_total);
					}

					else { // 購物車有商品
						cartflag = true;
						cart_total = num;
						LeftFragment.Cart_I.RedPoint(cartflag);
						LeftFragment.Cart_I.setRedPoint(cart_total);
						ButtomFragment.RedPoint(cartflag);
						ButtomFragment.setRedPoint(cart_total);
					}

				}

			}

		}

	}

	/**
	 * Builds the POST body for the cart query: gettype "Car" plus the stored account and building,
	 * with "android" and "20006" as the defaults passed to SP.
	 */
	public Map<String, String> Params() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("gettype", "Car");
		params.put("user", SP.getSPString(AppContext, "account", "android"));
		params.put("lifeStyleID", SP.getSPString(AppContext, "building","20006"));
		return params;

	}
	/**
	 * Deletes the two WebView databases through the static AppContext and finishes the current
	 * instance; it works only after onCreate has set both.
	 */
	public static void leave(){
		AppContext.deleteDatabase("webview.db");
		AppContext.deleteDatabase("webviewCache.db");
		self.finish();
	}
}
