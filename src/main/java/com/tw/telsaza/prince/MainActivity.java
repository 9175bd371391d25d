/*
 * Runs a community-portal client in which one WebView shows the portal's pages and a sliding side
 * menu of native rows loads portal query URLs into it. onCreate reads the logged-in account from a
 * local SQLite Login table and builds the URLs from it. It then fetches three ID/name group lists
 * over HTTP POST on the calling thread and wires every button, the WebView clients and the menu
 * list. The fields type and size are shared between MenuAdapter, which draws the current submenu,
 * and the item-click handler, which interprets positions in it, so each submenu switch sets both
 * and then calls notifyDataSetChanged. Images from the camera or a file picker come back through
 * onActivityResult and are kept as base64 fields. The page is then signalled through javascript:
 * URLs and reads those fields back through the WebAppInterface bridge.
 */
package com.tw.telsaza.prince;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dranelia.widget.ScreenUtility;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.tw.telsaza.mall.ChromeClient;
import com.tw.telsaza.mall.MainFragmentActivity;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import slidingmenu.lib.SlidingMenu;
import slidingmenu.lib.app.SlidingActivity;

public class MainActivity extends SlidingActivity {
	/**
	 * Absolute path of the SQLite file that holds the Login and APID tables; onCreate and the
	 * logout dialog each open it, run one statement or query and close it again.
	 */
	public static final String DATABASE = "/data/data/com.tw.telsaza.prince/databases/data.db";
	private ImageButton buttonMenu;
	ProgressDialog loadingProgress;
	/**
	 * Filled from the first row of the Login table in onCreate; account is appended to most portal
	 * URLs, to the barcode image request and to the values saved in preferences.
	 */
	String account, name, doorNumber;
	/**
	 * Each list holds maps with exactly the keys "ID" and "name", appended by getClassList,
	 * getFacilityList and getKnowlegeList; submenus 10, 9 and 11 read them at index position - 2
	 * because the first two rows are the back row and the header.
	 */
	ArrayList<HashMap<String, String>> classList;
	ArrayList<HashMap<String, String>> facilityList;
	ArrayList<HashMap<String, String>> knowlegeList;
	private Button red_number;
	RelativeLayout relativeLayout1;
	RelativeLayout subMenu;
	private RelativeLayout bar;
	RelativeLayout mainInedex;
	private TextView mainTextTitle;
	private Timer timer;
	private long timeout = 15000;
	/**
	 * Number of content rows in the current submenu; MenuAdapter.getCount adds 2 for the back row
	 * and the header, so size 8 gives 10 rows with content at positions 2 to 9.
	 */
	private int size = 8;
	/**
	 * Selects which submenu MenuAdapter draws and how onItemClick reads a position; the values
	 * used are 1, 2, 5, 6, 8, 9, 10 and 11, and the starting 0 matches no case, so rows past the
	 * header stay blank until a grid button sets a real type.
	 */
	private int type = 0;
	private ImageButton buttonL1, buttonL2, buttonL3, buttonL4, buttonR1,
			buttonR2, buttonR3, buttonR4;

	private RelativeLayout mainTitleLayout;
	private ImageButton buttonAddCallCar;
	private ListView listView;
	private ImageView imageTitle;
	private TextView textTitle;

	private MenuAdapter menuAdapter;
	LinearLayout linearLayout1;
	LinearLayout linearLayout2;

	private View menu;
	int vWidth;
	int vHeight;
	/**
	 * Written in onPageStarted with the WebView's progress at the moment a load begins.
	 */
	static int progressNum;

	// url
	private String homeUrl, messageUrl, serviceUrl, paymentUrl, vipUrl,
			pushUrl, newUrl, addCallCarUrl;
	private ImageView imageView_loading;
	ImageView imageView_vip_card, imageView_barcode;
	RelativeLayout relativeLayout_vip;
	private int time = 0;
	/**
	 * Navigation flags shared by shouldOverrideUrlLoading, onPageStarted and onPageFinished;
	 * together they tell a finished load apart from a redirect that starts before the previous
	 * page has finished.
	 */
	boolean loadingFinished = true;
	boolean redirect = false;
	/**
	 * Stays true until the first page reaches 100% progress; while it is true, page starts show
	 * the splash image and reaching 100% hides it.
	 */
	boolean homePage = true;
	protected boolean firstOpen = false;
	/**
	 * Set to this activity in onCreate, so static helpers and inner listeners can reach it as a
	 * Context.
	 */
	protected static MainActivity self;
	protected static SQLiteDatabase database;

	private Animation appAnim, appAnim2;

	Button button_leftTop, button_middleTop, button_rightTop, button_leftBottom,
			button_middleBottom, button_rightBottom;

	private SlidingMenu slidingMenu;

	/**
	 * Scale factor copied from ScreenUtility in onCreate; every layout size here is a design pixel
	 * number times ratio, so with ratio 1.5 a 109-pixel bar becomes 163 pixels.
	 */
	static float ratio;

	// 定義webview
	static WebView webView1;

	/***** 切選單選項設定 ******/
	// 切選單
	private String[] menuIndex = { "推播專區", "社區公告", "瓦斯登記", "公設預約", "社區活動", "社區課程",
			"租售專區", "留言板", "社區管理中心" }; // 主選單

	/**
	 * Row labels for submenu type 2 at positions 2 to 4; menuIndex above serves type 1 at
	 * positions 2 to 10 in the same way.
	 */
	private String[] mailIndex = { "未領郵件", "已領郵件", "退件" };

	/**
	 * Row labels for submenu type 5, shown at positions 2 to 9.
	 */
	private String[] houseIndex = { "服務中心", "生活情報", "居家修繕", "緊急開鎖", "美食外送", "清潔搬家",
			"租車洗車", "工作機會" };

	/**
	 * Row labels for submenu type 6, shown at positions 2 to 11; the buttonMenu listener compares
	 * the page title with the same text as the third entry.
	 */
	private String[] lifeIndex = { "特約店家", "叫車服務", "乘車記錄", "政府機關", "醫療院所", "金融機構", "文教機構",
			"商場超市", "休閒娛樂", "衣物送洗" };

	/**
	 * Row labels for submenu type 8, shown at positions 2 to 7; the first two rows carry push
	 * toggles instead of arrows.
	 */
	private String[] setIndex = { "推播訊息", "推播音效", "關於我們", "操作說明", "修改密碼", "會員登出" };

	/**
	 * Base query endpoint ending in '?', so every request appends its "gettype=..." pairs
	 * directly, for example url + "gettype=classGroup&lifeStyleID=19".
	 */
	private String url = "https://www.community-portal.example/portal/api/query1.php?";

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Platform levels below 5 do not dispatch onBackPressed themselves, so an unrepeated BACK
		// press is routed to it here; super.onKeyDown still runs afterwards on every level.
		if (Build.VERSION.SDK_INT < 5) {
			// 自定?返回?按下
			if (keycode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keycode, event);
	}

	@Override
	public void onBackPressed() {
		Log.e("click back_key", "test back_key");

		// The checks below go by substring of the current URL in a fixed order, and the first
		// match wins; for example, a URL containing "getgroup=message" toggles the side menu
		// instead of going back in history.
		String tempUrl = webView1.getUrl();
		if (tempUrl.indexOf("viewMessage") != -1) {
			// 舊信件　回到公告列表
			webView1.loadUrl(getTokenUrl(messageUrl));
		} else if (tempUrl.indexOf("service/") != -1) {
			// 回到服務中心
			webView1.loadUrl(getTokenUrl(serviceUrl));
		} else if (tempUrl.indexOf("message") != -1) {
			// 側選單
			slidingMenu.toggle();
		} else if (tempUrl.indexOf("deatilSearch") != -1) {
			// 側選單
			slidingMenu.toggle();
		} else if (webView1.canGoBack()) {
			// After stepping back, the main grid is shown and the membership-card overlay hidden;
			// onPageStarted then sets both again from the URL that is loading.
			webView1.goBack();
			// 主選單相對layoutxml
			relativeLayout1.setVisibility(View.VISIBLE);

			// 會員卡相對layoutxml
			relativeLayout_vip.setVisibility(View.GONE);
		} else {
			// 回到手機桌面
			Intent i = new Intent(Intent.ACTION_MAIN);
			// FLAG_ACTIVITY_NEW_TASK with CATEGORY_HOME sends the user to the launcher while this
			// activity stays alive, so BACK on the first page never finishes it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
	}

	/**
	 * Callback that the WebView file chooser hands over; it has to receive exactly one value, null
	 * included, and is then cleared, so that a later chooser can be opened.
	 */
	private ValueCallback<Uri> uploadMessage;
	final static private int PHOTO_RESULTCODE = 0;
	private final static int FILECHOOSER_RESULTCODE = 1;
	private final static int MYREQUEST_CODE = 543;
	/**
	 * base64Str holds the latest camera or picked image and base64_cutimg the cut version of a
	 * picked image; the page reads them through WebAppInterface after a take() or take2() call.
	 */
	String base64Str, base64_cutimg;

	public void takePicture() {

		// Starts the camera with no output URI, so the result comes back as a thumbnail bitmap in
		// the "data" extra and is handled under PHOTO_RESULTCODE.
		Log.e("javascript", "takePicture");
		Intent intent_camera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent_camera, PHOTO_RESULTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Update path
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == uploadMessage)
				return;
			// A missing intent or a result other than RESULT_OK is delivered as null, which still
			// releases the WebView's pending upload.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			uploadMessage.onReceiveValue(result);
			// Clearing the callback here means the later FILECHOOSER_RESULTCODE branch finds it
			// null and returns before super.onActivityResult.
			uploadMessage = null;
		}

		// camera result
		if (requestCode == PHOTO_RESULTCODE) {
			Log.e("PHOTO_RESULTCODE", "++PHOTO_RESULTCODE++");
			// A cancelled capture comes back without extras, so nothing is encoded and the page is
			// not signalled.
			if (intent == null || intent.getExtras() == null)
				return;
			Bitmap bmp = (Bitmap) intent.getExtras().get("data");
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			// Base64.DEFAULT wraps the output with line breaks, and the page receives the string
			// in that form.
			base64Str = Base64.encodeToString(byteArray, Base64.DEFAULT);
			// Signals the page through its take2() function, which can then read base64Str through
			// the Android bridge.
			webView1.loadUrl("javascript:take2()");
			Log.e("PHOTO_RESULTCODE", "--PHOTO_RESULTCODE--");
		}

		if (requestCode == FILECHOOSER_RESULTCODE || requestCode == MYREQUEST_CODE) {
			Log.i("onActivityResult", "filechooser: requestCode:" + requestCode
					+ "   resultCode:" + resultCode);
			if (requestCode == FILECHOOSER_RESULTCODE) {
				if (null == uploadMessage)
					return;

				Uri result = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();

				Log.i(" result uri", "filechooser file uri:" + result);

				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			} else if (requestCode == MYREQUEST_CODE) {
				if (null == intent)
					return;
				// The intent is known to be non-null at this point, so filePath is null only when
				// resultCode is not RESULT_OK.
				Uri filePath = intent == null || resultCode != RESULT_OK ? null
						: intent.getData();

				// FileUtils converts the returned content URI into a file-system path, which the
				// checks below need.
				String realPath = FileUtils.getPath(this, filePath);

				Log.i(" result uri", "filechooser : uri :" + filePath.toString());
				Log.i(" result uri", "filechooser : path:" + realPath);

				// A null path or a non-local one is only logged; control then falls through to
				// super.onActivityResult.
				if ((null == realPath) || (!FileUtils.isLocal(realPath))) {
					Log.i("read file", " filechooser file not correct to open");
				} else if (realPath.contains("jpg") || realPath.contains("png")
						|| realPath.contains("gif")
						|| realPath.contains("jpeg")) {
					// transform the file to base64 for the web page

					ImageUtil imgUtil = new ImageUtil();

					// Decodes the file with ImageUtil and passes the bitmap through shrinkBitmap
					// before encoding.
					Bitmap bitMap = imgUtil.fileToBitmap(realPath);
					bitMap = imgUtil.shrinkBitmap(bitMap, 500);

					Log.i("result myfile", "filechooser: imge width:"
							+ bitMap.getWidth() + "-height:"
							+ bitMap.getHeight());

					// Produces two strings from the same shrunk bitmap, the whole image and the
					// result of cutImg, and then signals the page through take().
					base64Str = imgUtil.bitmapToBase64string(bitMap);
					base64_cutimg = imgUtil.bitmapToBase64string(imgUtil
							.cutImg(bitMap));
					webView1.loadUrl("javascript:take()");
				} else {
					Log.i("result myfile", "filechooser: not a image file");
					// A file that is not an image gets a toast and an early return, which also
					// skips super.onActivityResult.
					Toast.makeText(this, "請選擇圖片檔...", Toast.LENGTH_LONG).show();
					return;
				}
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Gives focus back to the WebView on every resume so that the page keeps receiving key and
		// touch input.
		webView1.requestFocus(View.FOCUS_DOWN);
		webView1.setFocusableInTouchMode(true);

		// With no connection the activity hands over to NoInternetActivity and finishes, so BACK
		// from there does not return here.
		if (!haveInternet()) {
			startActivity(new Intent(this, NoInternetActivity.class)); // 跳轉
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters in this method: the Login row is read before the URLs are built because
		// they embed account, and the group lists are fetched before the menu adapter can show
		// submenus 9 to 11.
		Log.i("++< MainActivity, OnCreate >++", "");

		super.onCreate(savedInstanceState);

		self = MainActivity.this;

		setContentView(R.layout.activity_main);

		// menu layout
		setBehindContentView(R.layout.menu);
		LayoutInflater inflater = getLayoutInflater();
		// A second, separate inflation of the menu layout kept in the menu field;
		// setBehindContentView above supplies the view the sliding menu actually shows.
		menu = inflater.inflate(R.layout.menu, null);
		// 取得螢幕長寬度 start
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		vWidth = dm.widthPixels;// 螢幕寬
		vHeight = dm.heightPixels;// 螢幕高
		// 取得螢幕長寬度 end
		ScreenUtility.init(self);
		ratio = ScreenUtility.ratio;

		// The action bar height is only logged; nothing here uses the return value.
		get_action_bar_height(MainActivity.this);

		// onCreate needs at least one row in Login; only the first row is read, and with an empty
		// table the getString calls on the cursor fail.
		database = SQLiteDatabase.openOrCreateDatabase(DATABASE, null);
		Cursor cursor = database.query("Login", new String[] { "account",
				"name", "doorNumber" }, null, null, null, null, null);
		cursor.moveToFirst();
		account = cursor.getString(0);
		name = cursor.getString(1);
		doorNumber = cursor.getString(2);
		cursor.close();
		// The database is closed right after the read; the logout dialog reopens it by path when
		// it needs it.
		database.close();

		// 側按鈕設定
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowWidth(10);
		slidingMenu.setShadowDrawable(R.drawable.navi_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.navi_shadow);
		// The behind offset is the width of content that stays visible while the menu is open:
		// 180/800 of the screen width, so a 720-pixel screen keeps 162 pixels.
		slidingMenu.setBehindOffset(vWidth * 180 / 800);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		// Drags count only when they start within 180 pixels of the edge, both above and behind,
		// because both touch modes are TOUCHMODE_MARGIN.
		slidingMenu.setTouchmodeMarginThreshold(180);

		mainInedex = (RelativeLayout) findViewById(R.id.mainIndex);
		subMenu = (RelativeLayout) findViewById(R.id.subMenu);

		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		bar = (RelativeLayout) findViewById(R.id.bar);

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);

		imageTitle = (ImageView) findViewById(R.id.imageTitle);
		textTitle = (TextView) findViewById(R.id.textTitle);
		mainTextTitle = (TextView) findViewById(R.id.mainTextTitle);

		mainTitleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
		buttonMenu = (ImageButton) findViewById(R.id.buttonMenu);
		buttonAddCallCar = (ImageButton) findViewById(R.id.buttonAddCallCar);

		buttonL1 = (ImageButton) findViewById(R.id.buttonL1);
		buttonL2 = (ImageButton) findViewById(R.id.buttonL2);
		buttonL3 = (ImageButton) findViewById(R.id.buttonL3);
		buttonL4 = (ImageButton) findViewById(R.id.buttonL4);

		buttonR1 = (ImageButton) findViewById(R.id.buttonR1);
		buttonR2 = (ImageButton) findViewById(R.id.buttonR2);
		buttonR3 = (ImageButton) findViewById(R.id.buttonR3);
		buttonR4 = (ImageButton) findViewById(R.id.buttonR4);

		button_leftTop = (Button) findViewById(R.id.button_leftTop);
		button_middleTop = (Button) findViewById(R.id.button_middleTop);
		button_rightTop = (Button) findViewById(R.id.button_rightTop);
		button_leftBottom = (Button) findViewById(R.id.button_leftBottom);
		button_middleBottom = (Button) findViewById(R.id.button_middleBottom);
		button_rightBottom = (Button) findViewById(R.id.button_rightBottom);

		imageView_loading = (ImageView) findViewById(R.id.imageView_loading);
		webView1 = (WebView) findViewById(R.id.webView1);

		imageView_vip_card = (ImageView) findViewById(R.id.imageView_vip_card);
		imageView_barcode = (ImageView) findViewById(R.id.imageView_barcode);
		relativeLayout_vip = (RelativeLayout) findViewById(R.id.relativeLayout_vip);

		// 設定layout高 start
		android.widget.RelativeLayout.LayoutParams relative1ayoutLP = (RelativeLayout.LayoutParams) relativeLayout1
				.getLayoutParams();
		// Heights come from design pixels times ratio; the two halves of 253 add up to the 506 of
		// relativeLayout1, so with ratio 1.5 the grid is 759 pixels and each row about 379.
		relative1ayoutLP.height = (int) (506 * ratio);

		android.widget.RelativeLayout.LayoutParams linear1ayoutLP = (RelativeLayout.LayoutParams) linearLayout1
				.getLayoutParams();
		linear1ayoutLP.height = (int) (253 * ratio);

		android.widget.RelativeLayout.LayoutParams linear2ayoutLP = (RelativeLayout.LayoutParams) linearLayout2
				.getLayoutParams();
		linear2ayoutLP.height = (int) (253 * ratio);

		android.widget.RelativeLayout.LayoutParams barLP = (RelativeLayout.LayoutParams) bar
				.getLayoutParams();
		barLP.height = (int) (109 * ratio);

		android.widget.RelativeLayout.LayoutParams barTitleLP = (RelativeLayout.LayoutParams) mainTitleLayout
				.getLayoutParams();
		barTitleLP.height = (int) (109 * ratio);

		android.widget.RelativeLayout.LayoutParams barMenuLP = (RelativeLayout.LayoutParams) buttonMenu
				.getLayoutParams();
		barMenuLP.width = (int) (132 * ratio);
		barMenuLP.height = (int) (109 * ratio);

		android.widget.RelativeLayout.LayoutParams vipCardLP = (RelativeLayout.LayoutParams) imageView_vip_card
				.getLayoutParams();
		vipCardLP.height = (int) (475 * ratio);
		vipCardLP.width = (int) (720 * ratio);

		android.widget.RelativeLayout.LayoutParams barCodeLP = (RelativeLayout.LayoutParams) imageView_barcode
				.getLayoutParams();
		barCodeLP.height = (int) (220 * ratio);
		barCodeLP.width = (int) (560 * ratio);

		android.widget.RelativeLayout.LayoutParams imageTitleLP = (RelativeLayout.LayoutParams) imageTitle
				.getLayoutParams();
		imageTitleLP.height = (int) (31 * ratio);
		imageTitleLP.width = (int) (247 * ratio);

		// COMPLEX_UNIT_PX makes text sizes follow ratio directly rather than the user's font
		// scale.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * ratio);
		mainTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * ratio);

		// 設定layout高 end

		// 動畫
		appAnim = AnimationUtils.loadAnimation(this, R.anim.anim_welcome);
		appAnim2 = AnimationUtils.loadAnimation(this, R.anim.anim_welcome2);

		// Reset on every creation; firstOpen is cleared again by the first onPageFinished.
		time = 0;
		firstOpen = true;

		// All portal URLs carry the fixed lifeStyleID=19, and most append account; getTokenUrl
		// returns its argument unchanged, so passing a URL through it does not alter the request.
		homeUrl = url + "gettype=home&lifeStyleID=19&lifeStyle=normal&account=" + account;

		messageUrl = url + "gettype=lifeStyle&getgroup=message&"
				+ "lifeStyleID=19&account=" + account;

		serviceUrl = url + "gettype=houseService&getgroup=service&"
				+ "lifeStyleID=19";

		// 叫車服務
		addCallCarUrl = url + "gettype=lifeService&getgroup=addCallCar&"
				+ "lifeStyleID=19&account=" + account;

		paymentUrl = url + "gettype=payment&lifeStyleID=19&account=" + account;

		vipUrl = url + "gettype=VIP&lifeStyleID=19&account=" + account;

		pushUrl = url + "gettype=lifeStyle&getgroup=push&lifeStyleID=19&account=" + account;

		newUrl = url + "gettype=lifeStyle&getgroup=new&lifeStyleID=19";

		// Both images load on an AsyncTask, so onCreate does not wait for them; the barcode
		// request embeds account.
		new DownloadImageTask(imageView_vip_card)
				.execute("http://www.community-portal.example/portal/app/image/vip_card_19.png");

		new DownloadImageTask(imageView_barcode)
				.execute("http://www.community-portal.example/portal/app/barcode.php?text=1&height=200&width=400&barcode="
						+ account);

		// Both views draw with software layers.
		webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
		imageView_loading.setLayerType(imageView_loading.LAYER_TYPE_SOFTWARE,
				null);

		// setWebChromeClient keeps only the last client set, so the anonymous client installed
		// just below replaces this ChromeClient.
		webView1.setWebChromeClient(new ChromeClient());

		WebSettings webSettings = webView1.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath("/data/data/" + getPackageName()
				+ "/databases/");
		webSettings.setBuiltInZoomControls(false); // wheater or not zoom in
		// (+)/out(-) button
		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// This runs once: the first time any load reaches 100% while homePage is true, it
				// hides the splash and the spinner and clears homePage so later pages skip it.
				if (newProgress == 100 && homePage) {
					Log.i("++< MainActivity, webView1, onProgressChanged >++",
							"true");
					imageView_loading.startAnimation(appAnim2);
					imageView_loading.setVisibility(View.GONE);
					loadingProgress.cancel();

					homePage = false;

					webView1.requestFocus(View.FOCUS_DOWN);
					webView1.setFocusableInTouchMode(true);
					Log.i("--< MainActivity, webView1, onProgressChanged >--",
							newProgress + "");
				}
			}

			// The openFileChooser overloads are not overrides; older WebView versions find and
			// call them by signature, and each stores the callback before starting a chooser under
			// FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// Only the two-argument variant asks for any MIME type; the other two ask for
				// images.
				i.setType("*/*");
				startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);
			}

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, final JsResult result) {
				// The alert is shown twice, as a toast and as a dialog, and a null message shows
				// neither.
				if (message != null) {
					Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_LONG).show();
					new AlertDialog.Builder(view.getContext())
							.setTitle(view.getTitle()).setMessage(message)
							.setPositiveButton("確定", null).show();
				}
				// The JsResult is answered right away, so the page script goes on without waiting
				// for the dialog; returning true tells the WebView the alert is handled.
				result.cancel();
				return true;
			}

			// The JsResult is answered only by the OK or Cancel button, and setCancelable(false)
			// ensures one of them is pressed, so the page is never left waiting forever.
			public boolean onJsConfirm(WebView view, String url,
					String message, final android.webkit.JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				builder.setTitle(view.getTitle());
				builder.setMessage(message);
				builder.setPositiveButton(
						android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {// 点击确定按钮
								result.confirm();
							}
						});
				builder.setNeutralButton(
						android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {// 点击取消按钮
								result.cancel();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});
		mainTextTitle.setText(name + "/" + doorNumber);

		// One spinner dialog shared by onCreate, onProgressChanged, onPageStarted's runnables and
		// onPageFinished; any of them may show or cancel it.
		loadingProgress = new ProgressDialog(this);
		loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingProgress.setMessage("讀取中，請稍候");
		loadingProgress.setIndeterminate(false);
		loadingProgress.setCancelable(false);

		mainTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("++< MainActivity, mainTitleLayout, Onclick >++", "true");
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					// The home page is reloaded only when the current URL is not one of the
					// portal's index pages; the menu is toggled either way.
					if (webView1
							.getUrl()
							.indexOf(
									"community-portal.example/portal/app/index_") == -1) {
						webView1.loadUrl(homeUrl);
						relativeLayout1.setVisibility(View.VISIBLE);
						relativeLayout_vip.setVisibility(View.GONE);
					}
					slidingMenu.toggle();
				}
				Log.i("--< MainActivity, mainTitleLayout, Onclick >--",
						webView1.getUrl());
			}
		});

		buttonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					// The add-call-car button stays visible only while the page title equals the
					// ride-record label, which is the third entry of lifeIndex.
					if (!"乘車記錄".equals(webView1.getTitle())) {
						buttonAddCallCar.setVisibility(View.INVISIBLE);
					}
					slidingMenu.toggle();
					// getRedPoint makes a blocking HTTP request on the calling thread each time
					// the menu button is pressed.
					getRedPoint();
				}
			}
		});

		// The button hides itself before loading the add-call-car form; type 6 position 4 shows it
		// again.
		buttonAddCallCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buttonAddCallCar.setVisibility(View.INVISIBLE);
				webView1.loadUrl(getTokenUrl(addCallCarUrl));
			}
		});

		buttonL1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Switches to submenu type 1 with 9 content rows, which is 11 rows in total with
				// menuIndex at positions 2 to 10; the click handler reads the same type value.
				type = 1;
				size = 9;
				subMenu.setVisibility(View.VISIBLE);
				mainInedex.setVisibility(View.GONE);
				menuAdapter.notifyDataSetChanged();

			}
		});

		buttonL2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("++<MainActivity OnClick>++", "TRUE");

				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					// Payment opens directly in the WebView without a submenu.
					webView1.loadUrl(getTokenUrl(paymentUrl));
					Log.i("urlStr = ", "" + paymentUrl);
					slidingMenu.toggle();
				}
				Log.i("--<MainActivity OnClick>--", "TRUE");
			}
		});

		buttonL3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Type 5 with 8 rows lists houseIndex at positions 2 to 9.
				type = 5;
				size = 8;
				subMenu.setVisibility(View.VISIBLE);
				mainInedex.setVisibility(View.GONE);
				menuAdapter.notifyDataSetChanged();

			}
		});

		buttonL4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					// Loads the membership-card page and fades the card overlay in; onPageStarted
					// also shows the overlay for any URL containing "vipcartest".
					webView1.loadUrl("https://www.community-portal.example/portal/app/vipcartest.php?lifeStyleID=19&account="
							+ account);
					slidingMenu.toggle();

					// 淡入
					relativeLayout_vip.setAnimation(appAnim);
					relativeLayout_vip.setVisibility(View.VISIBLE);

				}
			}
		});

		buttonR1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Type 2 with 3 rows lists mailIndex at positions 2 to 4.
				type = 2;
				size = 3;
				subMenu.setVisibility(View.VISIBLE);
				mainInedex.setVisibility(View.GONE);
				menuAdapter.notifyDataSetChanged();

			}
		});

		buttonR2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stores "shopping" = "0" in the default preferences before starting
					// MainFragmentActivity; button_middleTop stores "1", which separates the two
					// entry points.
					setSPString(MainActivity.this, "shopping", "0");
					startActivity(new Intent(MainActivity.this,
							MainFragmentActivity.class));
				}
			}
		});

		buttonR3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Type 6 with 10 rows lists lifeIndex at positions 2 to 11.
				type = 6;
				size = 10;
				subMenu.setVisibility(View.VISIBLE);
				mainInedex.setVisibility(View.GONE);
				menuAdapter.notifyDataSetChanged();

			}
		});

		buttonR4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Type 8 with 6 rows lists setIndex at positions 2 to 7.
				type = 8;
				size = 6;
				subMenu.setVisibility(View.VISIBLE);
				mainInedex.setVisibility(View.GONE);
				menuAdapter.notifyDataSetChanged();

			}
		});

		loadingProgress.show();

		classList = new ArrayList<HashMap<String, String>>();
		facilityList = new ArrayList<HashMap<String, String>>();
		knowlegeList = new ArrayList<HashMap<String, String>>();

		// The three fetches run in order and block this thread; an IOException in one skips the
		// rest, whose lists stay empty, so for example submenu 11 would show only the back row and
		// the header.
		try {
			getClassList();
			getFacilityList();
			getKnowlegeList();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The spinner is cancelled as soon as the fetches return, whatever their outcome.
		loadingProgress.cancel();

		WebSettings webSettings_app = webView1.getSettings();

		webSettings_app.setDomStorageEnabled(true);
		// App cache limit of 8 MB (1024 * 1024 * 8 = 8,388,608 bytes); LOAD_NO_CACHE below still
		// makes every page load skip the HTTP cache.
		webSettings_app.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings_app.setAppCachePath("/data/data/com.tw.telsaza.prince/cache");
		webSettings_app.setAllowFileAccess(true);
		webSettings_app.setAppCacheEnabled(true);
		webSettings_app.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings_app.setUseWideViewPort(true);
		webSettings_app.setLoadWithOverviewMode(true);
		webSettings_app.setSupportZoom(true);

		webView1.getSettings().setJavaScriptEnabled(true);

		// Flips the sliding menu from its initial state as the activity opens.
		slidingMenu.toggle();

		// Two bridges: "android" exposes JavaScriptInterface, whose takePicture does nothing, and
		// "Android" exposes WebAppInterface with the image, preference and network methods.
		webView1.addJavascriptInterface(new com.tw.telsaza.prince.JavaScriptInterface(), "android");

		webView1.addJavascriptInterface(new WebAppInterface(this), "Android");

		webView1.setBackgroundColor(Color.WHITE);
		// The first load runs before the WebViewClient below is attached.
		webView1.loadUrl(homeUrl);
		relativeLayout1.setVisibility(View.VISIBLE);

		webView1.setWebViewClient(new MyWebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// On any certificate error the load is cancelled, so such pages never display.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("++< MainActivity, shouldOverrideUrlLoading >++", "true");
				// Routing for links: offline gives a toast, tel: opens the dialer, URLs containing
				// "upload" or maps.google.com open outside, the portal's https prefix loads here,
				// and any other http or https link opens in an external app.
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);
				} else {
					// uploads and maps are opened outside the webview
					if (null != url
							&& (url.indexOf("upload") != -1 || url
									.indexOf("maps.google.com") != -1)) {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}

					// only the portal's own pages, over https, may reach the page bridge; other links open outside
					else if (url.startsWith("https://www.community-portal.example/")) {
						view.loadUrl(url);
					} else if (url.startsWith("http:")
							|| url.startsWith("https:")) {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
				// A new navigation that starts before the last one finished is marked as a
				// redirect; returning true always stops the WebView from loading the URL itself.
				if (!loadingFinished) {
					redirect = true;
				}
				loadingFinished = false;
				Log.i("--< MainActivity, shouldOverrideUrlLoading >--", "true");
				return true;
			}

			public void onPageFinished(WebView view, String url) {

				Log.i("++< MainActivity, OnPageFinished >++", "true");
				super.onPageFinished(view, url);
				Log.i("load", "fin");
				loadingProgress.cancel();
				// Trace for a redirect from A to B: B's shouldOverrideUrlLoading sets redirect; A
				// finishing leaves loadingFinished false and clears redirect; B finishing then
				// sets loadingFinished to true.
				if (!redirect) {
					loadingFinished = true;
				}
				if (!loadingFinished || redirect) {
					redirect = false;
				}

				// After each finished page the title image is hidden and the bar shows the page's
				// own title.
				imageTitle.setVisibility(View.GONE);
				textTitle.setText(view.getTitle());

				if (firstOpen) {
					firstOpen = false;
				}
				Log.i("--< MainActivity, OnPageFinished >--", "true");
			}

			public void onPageStarted(WebView view, String url, Bitmap icon) {
				Log.i("++<MainActivity, OnPageStarted>++", "true");
				Log.i("load", "start");

				// The Handler is bound to the UI thread's looper, because this callback runs
				// there.
				Handler handler = new Handler();
				Log.d("testTimeout", "onPageStarted...........");
				super.onPageStarted(view, url, icon);
				progressNum = view.getProgress();

				loadingFinished = false;

				// SHOW LOADING IF IT ISNT ALREADY VISIBLE
				if (homePage && imageView_loading.getVisibility() == View.GONE) {
					imageView_loading.setVisibility(View.VISIBLE);

				}

				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						loadingProgress.show();
					}
				};

				Runnable runnable2 = new Runnable() {
					@Override
					public void run() {

						if (loadingProgress.isShowing()) {
							textTitle.setText(webView1.getTitle());
							loadingProgress.cancel();
						}

					}
				};

				// The spinner shows at once and is cancelled after 3000 ms if still showing, so a
				// slow page keeps it for at most three seconds unless onPageFinished cancels it
				// sooner.
				handler.post(runnable);
				handler.postDelayed(runnable2, 3000);

				Log.e("取得URL", url.toString());

				// The main grid shows only on the portal's index pages, and the card overlay only
				// on the membership-card page.
				if (url.indexOf(
						"community-portal.example/portal/app/index_") == -1) {
					relativeLayout1.setVisibility(View.GONE);
				} else {
					relativeLayout1.setVisibility(View.VISIBLE);
				}

				if (url.indexOf("vipcartest") != -1) {
					relativeLayout_vip.startAnimation(appAnim);
					relativeLayout_vip.setVisibility(View.VISIBLE);
				} else {
					relativeLayout_vip.setVisibility(View.GONE);
				}
				Log.i("--< MainActivity, OnPageStarted >--", "true");

			}

		});
		// The adapter is created only here; the grid button listeners above call menuAdapter but
		// cannot run until onCreate has returned.
		menuAdapter = new MenuAdapter();
		listView = (ListView) findViewById(R.id.listMenu);
		listView.setAdapter(menuAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("type", "" + type);
				// Position 0 is always the back row and position 1 the header, which does nothing
				// on click; content rows start at 2 and mean different things for each type.
				switch (type) {
				case 1:
					switch (position) {
					case 0:
						subMenu.setVisibility(View.GONE);
						mainInedex.setVisibility(View.VISIBLE);
						break;

					case 2:
						if (!haveInternet()) {

							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(getTokenUrl(pushUrl));
							slidingMenu.toggle();
						}
						break;

					case 3:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl("https://www.community-portal.example/portal/app/newtest.php?lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 4:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=gas&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 5:
						// Opens the facility submenu sized from facilityList; its back row returns
						// to type 1 rather than to the main grid.
						type = 9;
						size = facilityList.size();
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
						break;
					case 6:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=activity&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 7:
						// Opens the class submenu sized from classList, which getClassList filled
						// during onCreate.
						type = 10;
						size = classList.size();
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
						break;
					case 8:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=rental&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 9:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=message&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 10:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=management&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					default:
						break;
					}
					break;

				case 2:
					switch (position) {
					case 0:
						subMenu.setVisibility(View.GONE);
						mainInedex.setVisibility(View.VISIBLE);
						break;
					case 2:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=letter&getgroup=untaken&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 3:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=letter&getgroup=taken&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 4:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=letter&getgroup=back&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;

					default:
						break;
					}
					break;

				case 5:
					switch (position) {
					case 0:
						subMenu.setVisibility(View.GONE);
						mainInedex.setVisibility(View.VISIBLE);
						break;
					case 2:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=service&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 3:
						// Opens the knowledge submenu; its back row returns to type 5.
						type = 11;
						size = knowlegeList.size();
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
						break;
					case 4:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=home&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 5:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=openLock&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 6:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=food&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 7:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=clean&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 8:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=wash&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 9:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=work&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					default:
						break;
					}
					break;

				case 6:
					switch (position) {
					case 0:
						subMenu.setVisibility(View.GONE);
						mainInedex.setVisibility(View.VISIBLE);
						break;
					case 2:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=store&lifeStyleID=19");
							Log.e("url", url + "gettype=lifeService&getgroup=store&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 3:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=callCar&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 4:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							// Shows the add-call-car button while the ride history is open;
							// buttonMenu hides it again unless the page title matches.
							buttonAddCallCar.setVisibility(View.VISIBLE);
							webView1.loadUrl(url + "gettype=lifeService&getgroup=carHistory&lifeStyleID=19&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 5:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=government&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 6:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=medical&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 7:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=finance&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 8:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=education&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 9:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=market&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 10:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=leisure&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					case 11:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeService&getgroup=clothing&lifeStyleID=19");
							slidingMenu.toggle();
						}
						break;
					default:
						break;
					}
					break;

				case 8:
					switch (position) {
					case 0:
						subMenu.setVisibility(View.GONE);
						mainInedex.setVisibility(View.VISIBLE);
						break;
					case 4:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							// The settings pages use lifeStyleID=1 rather than the 19 used
							// everywhere else.
							webView1.loadUrl(url + "gettype=setting&getgroup=aboutUS&lifeStyleID=1");
							slidingMenu.toggle();
						}
						break;
					case 5:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=instructions&lifeStyleID=1&account=" + account);
							slidingMenu.toggle();
						}
						break;
					case 6:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=setting&getgroup=changePassWord&lifeStyleID=1&account=" + account);
							slidingMenu.toggle();
						}
						break;
					// Position 7 is the last setIndex entry; the confirm button logs out after a
					// dialog.
					case 7:
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MainActivity.this);
							builder.setMessage("按確認後登出，歡迎您再度使用");
							builder.setTitle("會員登出");
							builder.setPositiveButton("確定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											// Reads the second column of the first APID row; the
											// table needs at least one row with two columns for
											// this to work.
											SQLiteDatabase db = SQLiteDatabase
													.openOrCreateDatabase(
															DATABASE,
															null);
											Cursor c = db.rawQuery(
													"SELECT * FROM APID", null);
											c.moveToFirst();
											String Apid = c.getString(1);
											c.close();
											db.close();
											Log.e("DB Apid", Apid);

											// The POST runs on the UI thread inside the click
											// handler, and its response is only logged, so local
											// logout goes ahead even when the request fails.
											HttpClient httpclient = getNewHttpClient();
											HttpPost httppost = new HttpPost(
													url + "account="
															+ account
															+ "&apid=" + Apid
															+ "&lifeStyleID=1&gettype=forgetAPID");
											MultipartEntity mpEntity = new MultipartEntity();
											httppost.setEntity(mpEntity);

											Log.i("request", "executing request "
													+ httppost.getRequestLine());

											HttpResponse response = null;
											try {
												response = httpclient
														.execute(httppost);
											} catch (ClientProtocolException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}

											HttpEntity resEntity = response == null ? null : response
													.getEntity();
											Log.i("request login",
													"executing request "
															+ resEntity);

											SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DATABASE,null);
											// Clearing autologin before opening loginActivity
											// keeps the next start from logging in automatically.
											String updateAppend = "UPDATE Login SET autologin='0'";
											database.execSQL(updateAppend);
											database.close();

											startActivity(new Intent(
													MainActivity.this,
													loginActivity.class)); // 跳轉
											finish();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							builder.create().show();
						}
						break;
					default:
						break;
					}
					break;
				case 9:

					// Example: in the facility submenu position 3 loads facilityList.get(1); size
					// equals the list size, so every content position maps to an existing entry.
					if (position == 0) {
						type = 1;
						size = 9;
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
					} else if (position > 1) {
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=facility&lifeStyleID=19&facilityID="
									+ facilityList.get(position - 2).get("ID"));
							slidingMenu.toggle();
						}
					}
					break;
				case 10:
					if (position == 0) {
						type = 1;
						size = 9;
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
					} else if (position > 1) {
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=lifeStyle&getgroup=class&lifeStyleID=19&classID="
									+ classList.get(position - 2).get("ID"));
							slidingMenu.toggle();
						}

					}
					break;
				case 11:
					if (position == 0) {
						type = 5;
						size = 8;
						subMenu.setVisibility(View.VISIBLE);
						mainInedex.setVisibility(View.GONE);
						menuAdapter.notifyDataSetChanged();
					} else if (position > 1) {
						if (!haveInternet()) {
							Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
									Toast.LENGTH_SHORT).show();
						} else {
							webView1.loadUrl(url + "gettype=houseService&getgroup=knowlege&lifeStyleID=19&groupID="
									+ knowlegeList.get(position - 2).get("ID"));
							slidingMenu.toggle();
						}
					}
					break;
				default:
					break;
				}

			}
		});

		button_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_leftTop ,onClick", "");
				// The top and bottom grid buttons load fixed portal pages directly and apply the
				// software layer again after each load.
				webView1.loadUrl("https://www.community-portal.example/portal/app/letter.php?lifeStyleID=19&account="
						+ account + "&type=" + "untaken");
				webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
				relativeLayout1.setVisibility(View.GONE);
			}
		});

		button_middleTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_middleTop ,onClick", "");
				if (!haveInternet()) {
					Toast.makeText(MainActivity.this, "無網路無法使用，請確認網路狀態",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.e("javascript", "test web javascript");

					// Stores "shopping" = "1"; buttonR2 stores "0" before starting the same
					// activity.
					setSPString(self, "shopping", "1");
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, MainFragmentActivity.class);
					self.startActivity(intent);
				}

			}
		});

		button_rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_rightTop ,onClick", "");
				webView1.loadUrl("https://www.community-portal.example/portal/app/questions/questions.php?lifeStyleID=19&account="
						+ account);
				webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
			}
		});
		button_leftBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_leftBottom ,onClick", "");
				webView1.loadUrl("https://www.community-portal.example/portal/app/newtest.php?lifeStyleID=19&account=" + account);
				webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
			}
		});
		button_middleBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_middleBottom ,onClick", "");
				webView1.loadUrl("https://www.community-portal.example/portal/app/push.php?lifeStyleID=19&account="
						+ account);
				webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
			}
		});
		button_rightBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("button_rightBottom ,onClick", "");
				webView1.loadUrl("https://www.community-portal.example/portal/app/vipcartest.php?lifeStyleID=19&account="
						+ account);
				webView1.setLayerType(webView1.LAYER_TYPE_SOFTWARE, null);
			}
		});

		// Stores the login state, the account and the building "19" in the default preferences,
		// which getSPString and getSPBoolean read back.
		setSPboolean(this, "Login", true);
		setSPString(this, "account", account);
		setSPString(this, "building", "19");

		Log.i("--< MainActivity, OnCreate >--", "");
	}

	// consumes every navigation; the anonymous subclass in onCreate does the loading
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
	}

	private boolean haveInternet() {

		// Reports a connection only when an active network exists and is both connected and
		// available.
		boolean result = true;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			if (!info.isAvailable()) {
				result = false;
			}
		}

		return result;

	}

	/**
	 * Builds an HttpClient with the default SSL socket factory and browser-compatible hostname
	 * checking, which lets a wildcard certificate match subdomains at any depth. It registers http
	 * on port 80 and https on 443 behind a thread-safe connection manager; any exception falls
	 * back to a plain DefaultHttpClient.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	public void getClassList() throws ClientProtocolException, IOException {

		// Replacing the thread policy with one that only logs lets the blocking request below run
		// on the UI thread without NetworkOnMainThreadException; getRedPoint sets no policy and
		// relies on this one already being in place.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// The VM policy applies to the whole process from now on, and penaltyDeath kills it when a
		// SQLite cursor or database is leaked.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		HttpClient httpclient = getNewHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url + "gettype=classGroup&lifeStyleID=19");
		MultipartEntity mpEntity = new MultipartEntity();
		httppost.setEntity(mpEntity);
		Log.i("request", "executing request " + httppost.getRequestLine());

		// Network errors propagate to onCreate, which catches them and skips the remaining list
		// fetches.
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();

		String json = null;
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity, "utf-8");
			Log.i("get", json);
		}
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		// Each call builds its own client and shuts its connection manager down after reading, so
		// no connection is reused.
		httpclient.getConnectionManager().shutdown();

		// Expects {"status":1,"group":[{"ID":..., "name":...}]}; any other status leaves the list
		// as it was, and entries are appended, so a second call would list every group twice.
		try {
			JSONObject data = new JSONObject(json);
			int status = data.getInt("status");
			switch (status) {
			case 1:
				JSONArray array = data.getJSONArray("group");
				for (int i = 0; i < array.length(); i++) {
					JSONObject sub = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					Log.i(sub.getString("ID"), sub.getString("name"));

					map.put("ID", sub.getString("ID"));
					map.put("name", sub.getString("name"));

					classList.add(map);
				}
				break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void enablePush(boolean flag) {
		PushPreferences pp = PushManager.shared().getPreferences();
		Log.e("isPushEnabked", "isPushEnabked = " + pp.isPushEnabled());
		// The library is called only when the wanted state differs from the current preference;
		// enabling when already enabled does nothing.
		if (flag != pp.isPushEnabled()) {
			if (flag) {
				Log.e("change isPushEnagle", "" + flag);
				PushManager.enablePush();
			} else {
				Log.e("change isPushEnagle", "" + flag);
				PushManager.disablePush();
			}
		}
	}

	public void getFacilityList() throws ClientProtocolException, IOException {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// Same flow as getClassList, for the facilityGroup query and facilityList.
		HttpClient httpclient = getNewHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url + "gettype=facilityGroup&lifeStyleID=19");
		MultipartEntity mpEntity = new MultipartEntity();
		httppost.setEntity(mpEntity);
		Log.i("request", "executing request " + httppost.getRequestLine());

		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();

		String json = null;
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity, "utf-8");
			Log.i("get", json);
		}
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();

		try {
			JSONObject data = new JSONObject(json);
			int status = data.getInt("status");
			switch (status) {
			case 1:
				JSONArray array = data.getJSONArray("group");
				for (int i = 0; i < array.length(); i++) {
					JSONObject sub = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					Log.i(sub.getString("ID"), sub.getString("name"));

					map.put("ID", sub.getString("ID"));
					map.put("name", sub.getString("name"));

					facilityList.add(map);
				}
				break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getRedPoint() {

		HttpClient httpclient = getNewHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		MultipartEntity mpEntity = new MultipartEntity();
		httpclient = getNewHttpClient();

		// Asks the portal for the account's letter count to drive the red badge next to the menu
		// button.
		HttpPost httppost = new HttpPost(url + "account=" + account
				+ "&lifeStyleID=19&gettype=letterCount");

		mpEntity = new MultipartEntity();
		httppost.setEntity(mpEntity);

		Log.i("request", "executing request " + httppost.getRequestLine());

		HttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed request returns quietly and leaves the badge as it was; a body that cannot be
		// read does the same after the connection is shut down.
		if (response == null)
			return;

		HttpEntity resEntity = response.getEntity();

		String json = null;
		if (resEntity != null) {
			try {
				json = EntityUtils.toString(resEntity, "utf-8");

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i("get", "" + json);
		}

		if (resEntity != null) {
			try {
				resEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		httpclient.getConnectionManager().shutdown();
		if (json == null)
			return;

		try {
			Log.e("json", json);
			JSONObject data = new JSONObject(json);
			int status = data.getInt("status");
			red_number = (Button) findViewById(R.id.red_number);
			red_number.setTextSize(ScreenUtility.pixelsToSp(
					getApplicationContext(), 40.0f));

			switch (status) {
			case 1:

				// Badge rules: count 0 hides it, 99 or more shows "99" (so 150 shows "99"), and
				// anything else shows the count, such as 7; status 0 hides it.
				if (data.getInt("count") == 0) {
					red_number.setVisibility(View.INVISIBLE);
				} else if (data.getInt("count") >= 99) {
					red_number.setVisibility(View.VISIBLE);
					red_number.setText("99");
				} else {
					red_number.setVisibility(View.VISIBLE);
					red_number.setText("" + data.getString("count"));
				}
				Log.e("letter", data.getString("count"));

				break;
			case 0:
				red_number.setVisibility(View.INVISIBLE);
				Log.e("letter", data.getString("count"));

				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("request letterCount", "executing request " + resEntity);
	}

	public void getKnowlegeList() throws ClientProtocolException, IOException {

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

		// Same flow as getClassList, for the knowlegeGroup query and knowlegeList.
		HttpClient httpclient = getNewHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(url + "gettype=knowlegeGroup&lifeStyleID=19");
		MultipartEntity mpEntity = new MultipartEntity();
		httppost.setEntity(mpEntity);
		Log.i("request", "executing request " + httppost.getRequestLine());

		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();

		String json = null;
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity, "utf-8");
			Log.i("get", json);
		}
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();

		try {
			JSONObject data = new JSONObject(json);
			int status = data.getInt("status");
			switch (status) {
			case 1:
				JSONArray array = data.getJSONArray("group");
				for (int i = 0; i < array.length(); i++) {
					JSONObject sub = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					Log.i(sub.getString("ID"), sub.getString("name"));

					map.put("ID", sub.getString("ID"));
					map.put("name", sub.getString("name"));

					knowlegeList.add(map);
				}
				break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 取得目前SharePreference的string
	public static String getSPString(Context context, String key,
			String defaultstr) {
		// All four helpers use the default shared preferences, a different file from the "prefSet"
		// file that WebAppInterface.insert and getOne use.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, defaultstr);
	}

	// 取得目前SharePreference的boolean
	public static boolean getSPBoolean(Context context, String key,
			boolean defautvalue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(key, defautvalue);
	}

	// 設定SharePreference string
	public static void setSPString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes synchronously before returning.
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	// 設定SharePreference boolean
	public static void setSPboolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	private void alert() {
		// The second argument selects the dialog theme; choosing yes opens loginActivity without
		// finishing this activity.
		AlertDialog.Builder dialog = new AlertDialog.Builder(self, 3);
		dialog.setTitle("提示");
		dialog.setMessage("此功能必須登入才能瀏覽，是否現在登入?");
		dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(MainActivity.this,
						loginActivity.class));
			}
		});
		dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}

	public String getTokenUrl(String url) {
		// Returns its argument unchanged, so every getTokenUrl(x) call loads x as it is.
		return url;
	}

	/**
	 * Supplies the side-menu rows for the current type: a back row, a header row and size content
	 * rows. Each call inflates a fresh row instead of reusing convertView, so no visibility or
	 * toggle listener carries over from another position.
	 */
	public class MenuAdapter extends BaseAdapter {
		LayoutInflater inflater;

		MenuAdapter() {
			inflater = LayoutInflater.from(MainActivity.this);
		}

		@Override
		public int getCount() {
			// Example: type 6 with size 10 gives 12 rows, positions 0 to 11.
			return size + 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.menucell, null);

			RelativeLayout menuFrame = (RelativeLayout) view.findViewById(R.id.frame);
			ImageView imageArrow = (ImageView) view.findViewById(R.id.imageArrow);
			ImageView imageIcon = (ImageView) view.findViewById(R.id.imageIcon);
			TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
			ImageView textTitleIcon = (ImageView) view.findViewById(R.id.textTitleIcon);
			final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.toggleButton);

			android.widget.RelativeLayout.LayoutParams menuFrameLP = (RelativeLayout.LayoutParams) menuFrame
					.getLayoutParams();
			menuFrameLP.height = (int) (120 * ratio);

			android.widget.RelativeLayout.LayoutParams imageArrowLP = (RelativeLayout.LayoutParams) imageArrow
					.getLayoutParams();
			imageArrowLP.rightMargin = (int) (20 * ratio);
			imageArrowLP.width = (int) (23 * ratio);
			imageArrowLP.height = (int) (32 * ratio);

			android.widget.RelativeLayout.LayoutParams imageIconLP = (RelativeLayout.LayoutParams) imageIcon
					.getLayoutParams();
			imageIconLP.leftMargin = (int) (40 * ratio);
			imageIconLP.width = (int) (65 * ratio);
			imageIconLP.height = (int) (65 * ratio);

			android.widget.RelativeLayout.LayoutParams textTitleLP = (RelativeLayout.LayoutParams) textTitle
					.getLayoutParams();
			textTitleLP.leftMargin = (int) (20 * ratio);

			android.widget.RelativeLayout.LayoutParams textTitleIconLP = (RelativeLayout.LayoutParams) textTitleIcon
					.getLayoutParams();
			textTitleIconLP.leftMargin = (int) (20 * ratio);
			textTitleIconLP.width = (int) (76 * ratio);
			textTitleIconLP.height = (int) (34 * ratio);

			android.widget.RelativeLayout.LayoutParams toggleLP = (RelativeLayout.LayoutParams) toggle
					.getLayoutParams();
			toggleLP.width = (int) (188 * ratio);
			toggleLP.height = (int) (54 * ratio);

			textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * ratio);

			// Row 0 is the back button, drawn with a background image and no text.
			if (position == 0) {
				textTitle.setGravity(Gravity.LEFT);
				imageArrow.setVisibility(View.GONE);
				imageIcon.setVisibility(View.GONE);
				textTitle.setText("");
				textTitle.setTextColor(Color.BLACK);
				menuFrame.setBackgroundResource(R.drawable.navi_main_backbtn_t);
			}

			else if (position == 1) {
				imageArrow.setVisibility(View.GONE);
				imageIcon.setVisibility(View.GONE);
				textTitle.setTextColor(Color.WHITE);
				menuFrame.setBackgroundColor(Color.BLACK);
				switch (type) {
				case 1:
					textTitle.setText("住戶專區");
					break;
				case 2:
					textTitle.setText("郵件專區");
					break;
				case 5:
					textTitle.setText("居家服務");
					break;
				case 6:
					textTitle.setText("生活機能");
					break;
				case 8:
					textTitle.setText("設定");
					break;
				case 9:
					textTitle.setText("公設預約");
					break;
				case 10:
					textTitle.setText("社區課程");
					break;
				case 11:
					textTitle.setText("生活情報");
					break;
				default:
					break;
				}
			} else {
				textTitle.setTextColor(Color.BLACK);
				menuFrame.setBackgroundColor(Color.WHITE);
				switch (type) {
				case 1:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.VISIBLE);
					// Position p shows menuIndex[p - 2], and each position has its own icon.
					switch (position) {
					case 2:
						imageIcon.setImageResource(R.drawable.navi_main_icon2);
						textTitle.setText(menuIndex[0]);
						break;
					case 3:
						imageIcon.setImageResource(R.drawable.navi_main_icon1);
						textTitle.setText(menuIndex[1]);
						break;
					case 4:
						imageIcon.setImageResource(R.drawable.navi_main_icon3);
						textTitle.setText(menuIndex[2]);
						break;
					case 5:
						imageIcon.setImageResource(R.drawable.navi_main_icon5);
						textTitle.setText(menuIndex[3]);
						break;
					case 6:
						imageIcon.setImageResource(R.drawable.navi_main_icon8);
						textTitle.setText(menuIndex[4]);
						break;
					case 7:
						imageIcon.setImageResource(R.drawable.navi_main_icon7);
						textTitle.setText(menuIndex[5]);
						break;
					case 8:
						imageIcon.setImageResource(R.drawable.navi_main_icon6);
						textTitle.setText(menuIndex[6]);
						break;
					case 9:
						imageIcon.setImageResource(R.drawable.navi_main_icon4);
						textTitle.setText(menuIndex[7]);
						break;
					case 10:
						imageIcon.setImageResource(R.drawable.icon1);
						textTitle.setText(menuIndex[8]);
						break;
					default:
						break;
					}
					break;
				case 2:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);
					switch (position) {
					case 2:
						textTitle.setText(mailIndex[0]);
						break;
					case 3:
						textTitle.setText(mailIndex[1]);
						break;
					case 4:
						textTitle.setText(mailIndex[2]);
						break;
					default:
						break;
					}
					break;
				case 5:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);
					switch (position) {
					case 2:
						// Only the first two house-service rows get a title badge image.
						textTitleIcon.setVisibility(View.VISIBLE);
						textTitleIcon.setImageResource(R.drawable.hoticon);
						textTitle.setText(houseIndex[0]);
						break;
					case 3:
						textTitleIcon.setVisibility(View.VISIBLE);
						textTitleIcon.setImageResource(R.drawable.newicon);
						textTitle.setText(houseIndex[1]);
						break;
					case 4:
						textTitle.setText(houseIndex[2]);
						break;
					case 5:
						textTitle.setText(houseIndex[3]);
						break;
					case 6:
						textTitle.setText(houseIndex[4]);
						break;
					case 7:
						textTitle.setText(houseIndex[5]);
						break;
					case 8:
						textTitle.setText(houseIndex[6]);
						break;
					case 9:
						textTitle.setText(houseIndex[7]);
						break;
					default:
						break;
					}
					break;
				case 6:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);
					switch (position) {
					case 2:
						textTitle.setText(lifeIndex[0]);
						break;
					case 3:
						textTitle.setText(lifeIndex[1]);
						break;
					case 4:
						textTitle.setText(lifeIndex[2]);
						break;
					case 5:
						textTitle.setText(lifeIndex[3]);
						break;
					case 6:
						textTitle.setText(lifeIndex[4]);
						break;
					case 7:
						textTitle.setText(lifeIndex[5]);
						break;
					case 8:
						textTitle.setText(lifeIndex[6]);
						break;
					case 9:
						textTitle.setText(lifeIndex[7]);
						break;
					case 10:
						textTitle.setText(lifeIndex[8]);
						break;
					case 11:
						textTitle.setText(lifeIndex[9]);
						break;
					default:
						break;
					}
					break;
				case 8:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);
					switch (position) {
					case 2:
						textTitle.setText(setIndex[0]);
						// The switch starts from the push library's current setting, and a click
						// passes the new checked state to enablePush; both branches do the same
						// thing.
						toggle.setVisibility(View.VISIBLE);
						toggle.setChecked(PushManager.shared().getPreferences()
								.isPushEnabled());
						toggle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (toggle.isChecked()) {
									Log.e("toggle2", "" + toggle.isChecked());
									enablePush(toggle.isChecked());

								} else {
									Log.e("toggle2", "" + toggle.isChecked());
									enablePush(toggle.isChecked());
								}

							}
						});

						imageArrow.setVisibility(View.INVISIBLE);
						break;
					case 3:
						textTitle.setText(setIndex[1]);
						toggle.setVisibility(View.VISIBLE);
						// Sound goes straight to the push preferences with no compare-first step,
						// unlike enablePush.
						toggle.setChecked(PushManager.shared().getPreferences()
								.isSoundEnabled());
						toggle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {

								if (toggle.isChecked()) {
									Log.e("toggle3", "" + toggle.isChecked());
									PushManager
											.shared()
											.getPreferences()
											.setSoundEnabled(toggle.isChecked());
								} else {
									Log.e("toggle3", "" + toggle.isChecked());
									PushManager
											.shared()
											.getPreferences()
											.setSoundEnabled(toggle.isChecked());
								}

							}
						});
						imageArrow.setVisibility(View.INVISIBLE);
						break;
					case 4:
						textTitle.setText(setIndex[2]);
						toggle.setVisibility(View.GONE);
						imageArrow.setVisibility(View.VISIBLE);
						break;
					case 5:
						textTitle.setText(setIndex[3]);
						toggle.setVisibility(View.GONE);
						imageArrow.setVisibility(View.VISIBLE);
						break;
					case 6:
						textTitle.setText(setIndex[4]);
						toggle.setVisibility(View.GONE);
						imageArrow.setVisibility(View.VISIBLE);
						break;
					case 7:
						textTitle.setText(setIndex[5]);
						toggle.setVisibility(View.GONE);
						imageArrow.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					break;
				case 9:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);

					// size was set to facilityList.size(), so position - 2 stays within the list;
					// the class and knowledge rows below follow the same rule.
					textTitle.setText(facilityList.get(position - 2).get("name"));

					break;
				case 10:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);

					textTitle.setText(classList.get(position - 2).get("name"));

					break;
				case 11:
					imageArrow.setVisibility(View.VISIBLE);
					imageIcon.setVisibility(View.GONE);

					textTitle.setText(knowlegeList.get(position - 2).get("name"));

					break;
				default:
					break;
				}
			}

			return view;

		}
	}

	/**
	 * Bound to the page as "android"; its only method is empty, so page calls to it have no
	 * effect.
	 */
	public class JavaScriptInterface {
		public void takePicture() {

		}
	}

	/**
	 * Methods the page calls through the "Android" bridge. They return plain strings or start
	 * activities, and they share the image fields with onActivityResult.
	 */
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		public void openFileChooser() {
			Log.e("startActivityForResult", "++startActivityForResult++");
			Log.e("startActivityForResult",
					"Use the GET_CONTENT intent from the utility class");
			// Results come back to onActivityResult under MYREQUEST_CODE, where only local image
			// files are encoded.
			Intent target = FileUtils.createGetContentIntent();
			Log.e("startActivityForResult", "Create the chooser Intent");
			Intent intent = Intent.createChooser(target,
					"fileinthehole");
			Log.e("startActivityForResult", "try & catch");
			try {
				// If no app can handle the chooser, the exception is swallowed and the page
				// receives nothing.
				startActivityForResult(intent, MYREQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				// no activity can handle the chooser
			}
			Log.e("startActivityForResult", "--startActivityForResult--");
		}

		public void takePicture() {

			Log.e("javascript", "takePicture");
			Intent intent_camera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent_camera, PHOTO_RESULTCODE);
		}

		public String getBase() {

			// Returns null until a picture has been taken or picked; camera and file results write
			// the same field, so the latest one wins.
			return base64Str;
		}

		public String getBase_cutimg() {

			return base64_cutimg;
		}

		public String getTakePictureBase() {

			// Reads the same field as getBase, so it may return an image that came from the file
			// picker.
			return base64Str;
		}

		/** Close the activity */
		public void finishAndroid() {
			finish();
		}

		/** Insert kv pair into SharedPreference */
		public void insert(String key, String value) {
			// Writes to the private "prefSet" file with a synchronous commit; getOne returns
			// "nothing" for a missing key.
			SharedPreferences settings = getSharedPreferences("prefSet",
					MODE_PRIVATE);
			settings.edit().putString(key, value).commit();
		}

		/** Query SharedPreference with a single key */
		public String getOne(String key) {
			SharedPreferences settings = getSharedPreferences("prefSet",
					MODE_PRIVATE);
			String result = settings.getString(key, "nothing");

			return result;
		}

		public String netStatus() {
			ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo networInfo = conManager.getActiveNetworkInfo();

			// Checks only isAvailable, while haveInternet also requires isConnected, so this can
			// return "ok" when haveInternet would return false.
			if (networInfo != null && networInfo.isAvailable()) {
				return "ok";
			} else {
				Toast.makeText(MainActivity.this, "無網路狀態......",
						Toast.LENGTH_LONG).show();
				return "no";
			}

		}

	}

	// 方法部分
	static int get_action_bar_height(Context ctx) {
		// Calculate ActionBar height
		TypedValue tv = new TypedValue(); // 新建一個TypeValue
		// If the theme has no actionBarSize, resolveAttribute leaves tv.data at 0 and the method
		// returns 0 pixels.
		ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true); // 使用Theme得到actionBarSize对应的值，并且赋值给TypeValue
		int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
				ctx.getResources().getDisplayMetrics()); // 將其轉換成pixels
		Log.e("tag", "action bar height=" + actionBarHeight);
		return actionBarHeight;
	}

	/**
	 * These lifecycle overrides only log after calling super.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("< MainActivity, onStart >", "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("< MainActivity, onRestart >", "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("< MainActivity, onPause >", "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("< MainActivity, onStop >", "");
	}

	/**
	 * Loads one image off the UI thread and sets it on the given ImageView when done.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				// Any failure to open or decode the stream leaves the result null.
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// A null result clears the ImageView's current image.
			bmImage.setImageBitmap(result);
		}
	}
}
