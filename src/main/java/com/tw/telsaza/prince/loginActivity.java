/*
 * Runs a login screen: widget sizes are scaled by a screen ratio, and the stored account, password
 * and auto-login flag are read from a local SQLite Login table. Login and password-reset requests
 * go out as HTTP POSTs whose data sits in the query string of one endpoint, and the JSON replies
 * are read for a status and a result. A successful login writes the returned name and door number
 * back to SQLite, sends the stored APID to the same endpoint, records login state in default
 * shared preferences and opens MainActivity. The MyCallBack method done() either logs in
 * automatically with the stored credentials or opens a welcome screen. Network work runs on worker
 * threads, and several UI updates are posted back through a Handler created with the activity.
 */
package com.tw.telsaza.prince;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranelia.widget.ScreenUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class loginActivity extends Activity implements MyCallBack{
	/**
	 * Base endpoint ending in '?', so each request appends its key=value pairs straight after it.
	 */
	final String url = "https://portal.example/Portal/api/query1.php?";
	/**
	 * Holds 1 or 0. onCreate loads it from SQLite, a login click overwrites it from the checkbox,
	 * and done() reads it to decide on automatic login.
	 */
	int autoLogin;
	/**
	 * Credentials read from the Login table in onCreate and used only by done() for automatic
	 * login; login() takes its own parameters of the same names.
	 */
	String account, password;
	/**
	 * Copy of ScreenUtility.ratio that multiplies every pixel size and text size set in onCreate.
	 */
	static float ratio;
	/**
	 * Created during field initialisation with the activity, so runnables posted to it run on that
	 * thread's looper, which is the UI thread.
	 */
	Handler handler = new Handler();
	RelativeLayout frame;
	RelativeLayout bar;
	ImageButton buttonLogin;
	ImageButton buttonForget;
	CheckBox checkBox;
	/**
	 * Static and shared with the posted runnables. Each onCreate replaces it with a new dialog
	 * bound to the current activity.
	 */
	static ProgressDialog loadingProgress;
	
	EditText editAccount;
	EditText editPassword;
	
	TextView textTitle;
	TextView textAccount;
	TextView textPassword;
	TextView textView1;
	
	private CheckUpdateUtil checkUpdateUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("++< loginActivity, OnCreate >++", "");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		// init must run before ratio is read, or the copy would not hold the value init computes.
		ScreenUtility.init(this);
		ratio = ScreenUtility.ratio;
		frame = (RelativeLayout) findViewById(R.id.frame);
		bar = (RelativeLayout)findViewById(R.id.bar);
		editAccount = (EditText)findViewById(R.id.editAccount);
		editPassword = (EditText)findViewById(R.id.editPassword);
		buttonLogin = (ImageButton)findViewById(R.id.buttonLogin);
		buttonForget = (ImageButton)findViewById(R.id.buttonForgetPassword);
		checkBox = (CheckBox)findViewById(R.id.checkBox);
		
		textTitle = (TextView)findViewById(R.id.textTitle);
		textAccount = (TextView)findViewById(R.id.textAccount);
		textPassword = (TextView)findViewById(R.id.textPassword);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		// The layout params are changed in place before the first layout pass. For example, with
		// ratio 1.5 the bar height becomes (int)(109*1.5) = (int)163.5 = 163 px.
		RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
		barParams.height = (int)(109*ratio);
		
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) textTitle.getLayoutParams();
		titleParams.topMargin=(int)(20*ratio);
		
		RelativeLayout.LayoutParams accountParams = (RelativeLayout.LayoutParams) editAccount.getLayoutParams();
		accountParams.topMargin=(int)(31*ratio);
		accountParams.leftMargin=(int)(25*ratio);
		accountParams.rightMargin=(int)(25*ratio);
		
		RelativeLayout.LayoutParams textpasswordParams = (RelativeLayout.LayoutParams) textPassword.getLayoutParams();
		textpasswordParams.topMargin=(int)(20*ratio);

		RelativeLayout.LayoutParams passwordParams = (RelativeLayout.LayoutParams) editPassword.getLayoutParams();
		passwordParams.topMargin=(int)(20*ratio);
		
		RelativeLayout.LayoutParams checkBoxParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
		checkBoxParams.topMargin=(int)(20*ratio);
		
		RelativeLayout.LayoutParams loginParams = (RelativeLayout.LayoutParams) buttonLogin.getLayoutParams();
		loginParams.topMargin=(int)(20*ratio);
		loginParams.width=(int)(595*ratio);
		loginParams.height=(int)(85*ratio);
		
		RelativeLayout.LayoutParams forgetParams = (RelativeLayout.LayoutParams) buttonForget.getLayoutParams();
		forgetParams.bottomMargin=(int)(20*ratio);
		forgetParams.width=(int)(595*ratio);
		forgetParams.height=(int)(85*ratio);
		
		RelativeLayout.LayoutParams text1Params = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
		text1Params.bottomMargin=(int)(20*ratio);
		
		// COMPLEX_UNIT_PX makes these raw pixel sizes, so the title at ratio 1.5 is 75 px and the
		// other texts are 60 px.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,50*ratio);
		textAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*ratio);
		textPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*ratio);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*ratio);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*ratio);
		
		initLayout();
		loadingProgress = new ProgressDialog(this);
        loadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingProgress.setMessage("登入中，請稍候");
        loadingProgress.setIndeterminate(false);
        // The dialog is not cancelable, so only code in this class closes it, through cancel() or
        // dismiss().
        loadingProgress.setCancelable(false);

		// The update helper is built only when a network is up. Offline, the field stays null.
		if(haveInternet())
		{
        	checkUpdateUtil = new CheckUpdateUtil(loginActivity.this);
		}
		
		// The underlined text and the forget button open the same confirmation dialog. They differ
		// only in what the confirm button does when there is no network.
		textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this);
				builder.setMessage("確定執行後，需至社區管理中心領取新密碼。");
				builder.setTitle("忘記密碼");
				builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.e("getpassword", "getpassword");
						Toast.makeText(loginActivity.this,"確認資訊中，請稍後",Toast.LENGTH_SHORT).show();
						if(haveInternet())
						{
							// The request runs on a new thread because Android does not allow
							// network calls on the main thread.
							new Thread(new Runnable(){
								public void run() {
								
								HttpEntity resEntity;
								HttpClient httpclient = getNewHttpClient();
								httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
								
								MultipartEntity mpEntity =  new MultipartEntity();
								
								httpclient = getNewHttpClient();
								
								// With account "A-12" the request becomes url +
								// "account=A-12&lifeStyleID=19&gettype=getpassword". The account
								// text is appended as typed, and no password is sent.
								HttpPost httppost = new HttpPost(url+"account="+editAccount.getText()+"&lifeStyleID="+19+"&gettype=getpassword");// 創建http post ，url => 對方server的URL 
								
								// An empty multipart body; every value travels in the query
								// string.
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
								// If execute threw, response is still null and the thread ends
								// with no message to the user.
								if (response == null) return;
								
								resEntity = response.getEntity();
								String json = null;
								if (resEntity != null) {
									try {
										json = EntityUtils.toString(resEntity,"utf-8");
									} catch (ParseException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									Log.i("get", "" + json);
								} 
								
								if(resEntity != null) {
									// Consuming the entity releases its connection before the
									// manager is shut down.
									try{resEntity.consumeContent();} 
									catch (IOException e) {e.printStackTrace();}
								}
								
								httpclient.getConnectionManager().shutdown(); 
								if (json == null) return;
								int status;
								JSONObject data;
								AlertDialog.Builder b;
								try {
									Log.e("json",json);
									// The reply is expected to be JSON with an int "status" and a
									// string "result". The result text becomes both the dialog
									// message and the toast text.
									data = new JSONObject(json);
									status = data.getInt("status");
									b = new AlertDialog.Builder(loginActivity.this)
									.setTitle("忘記密碼")
									.setMessage(data.getString("result"))
									.setPositiveButton("確定", null);
									// All three branches do the same thing. Looper.prepare gives
									// this worker thread a message queue so the dialog and toast
									// can be created on it. Looper.loop then processes that queue
									// and does not return unless the looper quits, so the break
									// and the log below are not reached while it runs.
									switch(status){
									case 1:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
									break;
									case 0:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
									break;									
									default:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
																
								Log.i("request login", "executing request " + resEntity);
							}
							}).start();
						}
						else{
							// Offline, the confirm button only cancels the progress dialog and
							// shows no message.
							loadingProgress.cancel();
						}
					}
				});
				// Cancelling only shows a toast; the builder's default behaviour closes the
				// dialog.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						Toast.makeText(loginActivity.this,"已取消使用「忘記密碼」功能",Toast.LENGTH_SHORT).show();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();				
			}
		});
		// Same reset request as the underlined text. Offline, this path shows a toast instead.
		buttonForget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.this);
				builder.setMessage("確定執行後，需至社區管理中心領取新密碼。");
				builder.setTitle("忘記密碼");
				builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.e("getpassword", "getpassword");
						Toast.makeText(loginActivity.this,"確認資訊中，請稍後",Toast.LENGTH_SHORT).show();
						if(haveInternet())
						{
							new Thread(new Runnable(){
								public void run() {
								
								HttpEntity resEntity;
								HttpClient httpclient = getNewHttpClient();
								httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
								
								MultipartEntity mpEntity =  new MultipartEntity();
								
								httpclient = getNewHttpClient();
								
								HttpPost httppost = new HttpPost(url+"account="+editAccount.getText()+"&lifeStyleID="+19+"&gettype=getpassword");// 創建http post ，url => 對方server的URL 
								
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
								if (response == null) return;
								
								resEntity = response.getEntity();
								String json = null;
								if (resEntity != null) {
									try {
										json = EntityUtils.toString(resEntity,"utf-8");
									} catch (ParseException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									Log.i("get", "" + json);
								} 
								
								if(resEntity != null) {
									try{resEntity.consumeContent();} 
									catch (IOException e) {e.printStackTrace();}
								}
								
								httpclient.getConnectionManager().shutdown(); 
								if (json == null) return;
								int status;
								JSONObject data;
								AlertDialog.Builder b;
								try {
									Log.e("json",json);
									data = new JSONObject(json);
									status = data.getInt("status");
									b = new AlertDialog.Builder(loginActivity.this)
									.setTitle("忘記密碼")
									.setMessage(data.getString("result"))
									.setPositiveButton("確定", null);
									switch(status){
									case 1:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
									break;
									case 0:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
									break;									
									default:
										Looper.prepare();
										b.show();
										Toast.makeText(loginActivity.this, data.getString("result"), Toast.LENGTH_SHORT).show();
										Looper.loop();
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
																
								Log.i("request login", "executing request " + resEntity);
							}
							}).start();
						}
						else{
							// This path tells the user why nothing was sent.
							Toast.makeText(loginActivity.this,"無網路無法使用，請確認網路狀態",Toast.LENGTH_SHORT).show();
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						Toast.makeText(loginActivity.this,"已取消使用「忘記密碼」功能",Toast.LENGTH_SHORT).show();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();				
			}
		});
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("帳號密碼長度", editAccount.getText().toString().length() + "," + editPassword.getText().toString().length());
				// legality() shows its own toast for the first rule that fails, so a false result
				// needs nothing more here.
				if(legality())
				{
					loadingProgress.setMessage("登入中，請稍候");
					loadingProgress.show();
				

				//檢查手機是否有網路
				Runnable runnable = new Runnable() {
					
					// Runs on the worker thread started below. The network check and the whole
					// login() call, including its SQLite work and second request, happen on this
					// thread.
					public void run() {
						if(haveInternet()){
							
							// The checkbox is read at click time, so the stored flag follows the
							// latest choice.
							autoLogin = checkBox.isChecked() ? 1 : 0;
							try {							
				            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				            // Hides the soft keyboard for the focused window before the request
				            // starts.
				            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				            
								// login() throws on transport failures, and those are caught here
								// only to close the progress dialog.
								login(editAccount.getText().toString(),editPassword.getText().toString(),autoLogin);
							} catch (ClientProtocolException e) {
								e.printStackTrace();
								loadingProgress.cancel();
							} catch (IOException e) {
								e.printStackTrace();
								loadingProgress.cancel();
							}
						}
						else{
					        // UI changes must run on the main thread, so the cancel and the toast
					        // are posted through the handler.
					        Runnable runnable = new Runnable() {
					        	public void run() {
									loadingProgress.cancel();
									Toast.makeText(loginActivity.this, "無網路無法使用", Toast.LENGTH_SHORT).show();
					        	}
					        };
					        handler.post(runnable);							
						}						
					}
				};
				Thread thread = new Thread(runnable); 
				thread.start();
				}
			}
		});
		
		//讀取sqlite
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.tw.telsaza.prince/databases/data.db",null);
		Cursor cursor;
		// The column order sets the indexes read below: 0 is account, 1 is password and 2 is
		// autoLogin.
		cursor = database.query("Login",new String[] { "account", "password", "autoLogin" }, null, null, null,null, null);
		cursor.moveToFirst();
		account = cursor.getString(0);
		password = cursor.getString(1);
		autoLogin = cursor.getInt(2);
		cursor.close();
		database.close();
		
		Log.i("++< loginActivity, OnCreate >++", "");
	}
	@Override
	protected void onResume(){		
		super.onResume();
		haveInternet();
	}
	private void initLayout() {
		// inSampleSize 4 decodes the image at a quarter of its width and height, so a 1080x1920
		// image becomes 270x480, or 1/16 of the pixels. inPurgeable lets the system reclaim the
		// pixel memory.
		BitmapFactory.Options opts =new BitmapFactory.Options();			
        opts.inPurgeable=true;
        opts.inSampleSize=4;
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.sub_menu_bg,opts);
        BitmapDrawable mgBg = new BitmapDrawable(background);
        frame.setBackgroundDrawable(mgBg);
	}
	/**
	 * Builds a client with a thread-safe connection manager that serves http on port 80 and https
	 * on port 443, using HTTP/1.1 and a UTF-8 content charset. If any step throws, it returns a
	 * default client instead.
	 */
	public static HttpClient getNewHttpClient() {
		HttpClient client;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,registry); 
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	//---------------------------------------------------------------------//
	//-------------------------登入HttpPost寫這裡---------------------------//
	//---------------------------------------------------------------------//
	public void login(String account,String password,int autoLogin) throws ClientProtocolException, IOException{			
		Log.i("++< loginActivity, login() >++", "");
		
        // The thread policy logs disk and network access made on the calling thread. The VM policy
        // ends the process when a leaked SQLite object is detected, and it applies to the whole
        // app from the first login on.
        StrictMode.ThreadPolicy policy = 
        new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy); 
        
        StrictMode.VmPolicy vp = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vp);
		
		HttpEntity resEntity;
		HttpClient httpclient = getNewHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		// The account and password are URL-encoded here, so "a b" is sent as "a+b" and "&" is sent
		// as "%26".
		HttpPost httppost = new HttpPost(url+"account="+URLEncoder.encode(account,"UTF-8")+"&password="+URLEncoder.encode(password,"UTF-8")+"&lifeStyleID="+19+"&gettype=login");// 創建http post ，url => 對方server的URL 
		MultipartEntity mpEntity =  new MultipartEntity();
		
		
		httppost.setEntity(mpEntity);
		// the query carries the password, so only the method and path are logged
		Log.i("request", "executing request " + httppost.getMethod() + " " + httppost.getURI().getPath()); 
		// Transport failures propagate to the caller, which decides how to close the progress
		// dialog.
		HttpResponse response = httpclient.execute(httppost);
		
		resEntity = response.getEntity();
		String json = null;
		if (resEntity != null) {
			json = EntityUtils.toString(resEntity,"utf-8");
			
			Log.i("get", json);
		} 
		
		if(resEntity != null) {
			resEntity.consumeContent();
		}
		
		httpclient.getConnectionManager().shutdown(); 
		int status;
		JSONObject data;
		try {
			// On status 1, "result" is an object with name and doorNumber. On status 0, it is the
			// error text shown to the user.
			data = new JSONObject(json);
			status = data.getInt("status");
			switch(status){
			case 1:
				JSONObject index = data.getJSONObject("result");
				Log.i("name", index.getString("name"));
				Log.i("doorNumber", index.getString("doorNumber"));
				//更新SQLITE
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.tw.telsaza.prince/databases/data.db",null);
				// Has no WHERE clause, so every row of Login is overwritten. autoLogin is stored
				// as the string "1" or "0".
				String sql = "UPDATE Login SET account=?,password=?,autologin=?,name=?,doornumber=?";
				database.execSQL(sql, new Object[] { account, password, String.valueOf(autoLogin), index.getString("name"), index.getString("doorNumber") });
				database.close();
				
				//讀取Apid
				SQLiteDatabase database1 = SQLiteDatabase.openOrCreateDatabase("/data/data/com.tw.telsaza.prince/databases/data.db",null);
				Cursor cursor;
				// Reads column index 1 of the first APID row as the identifier sent to the server
				// below.
				cursor = database1.rawQuery("SELECT * FROM APID", null);
				cursor.moveToFirst();
				String Apid = cursor.getString(1);
				cursor.close();
				database1.close();
				Log.e("DB Apid", Apid);
				
				// Records the login flag, the account and the building "19", which matches the
				// lifeStyleID sent in each request.
				setSPboolean(loginActivity.this, "Login", true);
				setSPString(loginActivity.this, "account", account);
				setSPString(loginActivity.this, "building", "19");
				Log.e("get", getSPString(loginActivity.this, "building", null));			
				 // get Post参数 拼接URL ，然后设置httppost实例的URL /////////////////////////
				
				httpclient = getNewHttpClient();
				// Sends the stored APID with the account under gettype=updataAPID. The reply body
				// is not read; only the entity is logged.
				HttpPost httppost1 = new HttpPost(url+"account="+account+"&apid="+Apid+"&lifeStyleID="+19+"&gettype=updataAPID");// 創建http post ，url => 對方server的URL 
				MultipartEntity mpEntity1 =  new MultipartEntity();
				
				httppost1.setEntity(mpEntity1);
				Log.i("request", "executing request " + httppost1.getRequestLine()); 
				HttpResponse response1 = httpclient.execute(httppost1);
				
				resEntity = response1.getEntity();
				httpclient.getConnectionManager().shutdown();
				Log.i("request login", "executing request " + resEntity);
	
				// Opens the main screen, then posts the progress cancel to the UI thread and
				// finishes, so Back does not return to the login screen.
				startActivity(new Intent(this, MainActivity.class));
		         Runnable runnable = new Runnable() {
		         	public void run() {
		 				loadingProgress.cancel();
		         	}
		         };
		         handler.post(runnable);
				finish();
				break;                  
			case 0:
		         // The error dialog is built inside the posted runnable so that it is created on
		         // the UI thread. It shows the server's "result" text.
		         Runnable runnable1 = new Runnable() {
		         	public void run() {
		 				loadingProgress.cancel();
		 				try {
							AlertDialog.Builder b = new AlertDialog.Builder(loginActivity.this)
							.setTitle("登入錯誤")
							.setMessage(data.getString("result"))
							.setPositiveButton("確定", null);
							b.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
		         	}
		         };
		         handler.post(runnable1);
				break;									
			// Any other status closes the progress dialog without a message.
			default:
				loadingProgress.cancel();
				break;
			}							
		} catch (JSONException e) {
			e.printStackTrace();
			loadingProgress.cancel();
		}				
		
		Log.i("--< loginActivity, login() >--", "");
	}
	
     /**
      * Checks the rules in order (empty account, empty password, characters, length) and toasts
      * only the first one that fails. The account may hold only ASCII letters, digits and hyphens,
      * and its accepted length is 3 to 24, so "ab" and a 25-character account are both rejected.
      */
     private boolean legality(){		
    	 boolean check = false;
    	 String pattenStr = "^[A-Za-z0-9-]+$";
    	 Pattern patten = Pattern.compile(pattenStr);
    	 Matcher mather = patten.matcher(editAccount.getText().toString());		
    	 boolean matchFound = mather.find();    	
    	 if(editAccount.getText().toString().length() == 0)
 		{
 			Toast.makeText(loginActivity.this,"請輸入帳號",Toast.LENGTH_SHORT).show();
 		}
 		else if (editPassword.getText().toString().length() == 0)
 		{
 			Toast.makeText(loginActivity.this,"請輸入密碼",Toast.LENGTH_SHORT).show();
 		}

 		else if (!matchFound) {
 			Toast.makeText(loginActivity.this,"帳號不可有特殊字元",Toast.LENGTH_SHORT).show();
 		}
 		else if (editAccount.getText().toString().length() < 3 || editAccount.getText().toString().length() >= 25)
 		{
 			Toast.makeText(loginActivity.this,"帳號長度必須介於3~25個字元",Toast.LENGTH_SHORT).show();
 		}
 		else{
 			check = true;
 		}
    	 
    	 return check;
    }
     /**
      * Returns false when there is no active network, or when it is not connected or not
      * available.
      */
     private boolean haveInternet()
     {
         NetworkInfo info = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
         if (info == null || !info.isConnected())
         {
             return false;
         }
         if (!info.isAvailable())
         {
             return false;
         }
         return true;
     }
    /**
     * The four helpers below share the default shared preferences. The setters call commit(),
     * which writes synchronously, and its result is not checked.
     */
    public static String getSPString(Context context, String key,
			String defaultstr) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getString(key, defaultstr);
	}

	public static boolean getSPBoolean(Context context, String key, boolean defautvalue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(key, defautvalue);
	}
	public static void setSPString(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	public static void setSPboolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	@Override
	public void done() {
		Log.d("CheckUpdateUtil", "done()");
		if (loadingProgress.isShowing()) {
			loadingProgress.dismiss();
		}
		if(autoLogin == 1 && haveInternet())
		{
			try {
				login(account,password,autoLogin);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		else if(haveInternet())
		{
			SharedPreferences settings = getSharedPreferences("alert", MODE_PRIVATE);
	        boolean welcomeVisable = settings.getBoolean("showWelcome", true);
	        if(welcomeVisable)
	        {
	        	Intent intent = new Intent();
				intent.setClass(this, WelcomeActivity.class);
				startActivity(intent);
	        }
		}
		else
		{
			haveInternet();
		}
		
		// Checked again because the login above may return while the dialog is still showing.
		if (loadingProgress.isShowing()) {
			loadingProgress.dismiss();
		}
	}
}
