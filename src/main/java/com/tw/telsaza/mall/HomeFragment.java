/*
 * Shows a home screen with three product groups, hot1, hot2 and hot3, which a local database
 * returns as flat lists of column values. onCreate loads the stored lists and row counts.
 * onCreateView builds a top gallery, an endlessly scrolling gallery with a row of page points, and
 * a vertical stack of hot3 banners. onStart launches a task that posts a request to the server and
 * stores the reply; its UI-thread half then rebuilds the counts, arrays, galleries and banners. A
 * timer started in onResume and cancelled in onPause steps the scrolling gallery every five
 * seconds, and all images go through LoadView's cache lookup.
 */
package com.tw.telsaza.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelia.tools.BitmapUtility;
import com.dranelia.tools.ImageLoading;
import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;
import com.dranelia.tools.StringUtility;
import com.dranelia.widget.AutoShowGallery;
import com.dranelia.widget.Cube;
import com.dranelia.widget.ScreenUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首頁.
 *
 */
public class HomeFragment extends Fragment {

	// layout
	Gallery gallery1;

	/**
	 * Scrolling gallery for hot2; changeGallery clears its stuck field only for the length of each
	 * automatic step.
	 */
	AutoShowGallery gallery2;
	LinearLayout linearLayout;
	RelativeLayout bar1, bar2;
	LayoutInflater inflater;
	/**
	 * Views for each group's rows; viewSet1 and viewSet2 are reallocated by the adapters'
	 * getCount, and viewSet3 holds the hot3 banners in stacking order.
	 */
	View[] viewSet1, viewSet2,viewSet3;

	/**
	 * Page points, one ImageView per row; in the code shown only bar2's points are ever passed to
	 * SetUIPageController.
	 */
	ImageView[] bar1_point, bar2_point;

	
	/**
	 * Columns per row for each group, so value c of row r sits at r * count + c in the flat list.
	 */
	int columnCount_hot1,columnCount_hot2,columnCount_hot3;
	
	
	/**
	 * Screen scale factor from ScreenUtility; every pixel size here is a design size multiplied by
	 * it.
	 */
	float ratio;

	// download items
	String[] HotOneProductName,HotTwoProductName,HotThreeProductName;
	/**
	 * Per-row IDs and names, sized to the row counts; the adapters' getView and onPostExecute fill
	 * them, and the click listeners read them.
	 */
	int[] HotOneProductID,HotTwoProductID,HotThreeProductID;
	/**
	 * Rows per group, a list's size divided by its column count; for example, 24 values with 6
	 * columns gives 4 rows.
	 */
	int listCount,list2Count,list3Count;
	ArrayList<String> list,list2,list3;
	/**
	 * Target height and width that tempBitmap scales toward.
	 */
	private static int vHeight, vWidth;
	DownloadProductTask task;
	DownLoadItem DLItem;
	boolean downloadOK = false;

	// adapter
	Hot_1_Adapter gAdapter1;
	Hot_2_Adapter gAdapter2;

	// database
	DatabaseHelper mDatabaseHelper = null;

	// Timer
	Timer mTimer;
	TimerTask mTimerTask;
	/**
	 * Static hot2 row count, written by Hot_2_Adapter.getCount; the timer task only steps the
	 * gallery when it is at least 2.
	 */
	private static int hot2Count=0;
	
	// context
	Context context;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		
	}
	
	/**
	 * A new task is created on every start because an AsyncTask instance can execute only once.
	 */
	@Override
	public void onStart() {


		// get the json and updata database
		task = new DownloadProductTask();
		task.execute();

		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {

		
		
		super.onAttach(activity);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the stored rows before any network call, so the first layout shows the last saved
		// products.
		Log.e("onCreate", "++onCreate++");
		
		//得到此Fragment被Attach的Activity
		context=HomeFragment.this.getActivity();
		
		//new databasehelper, 用作連結資料庫前置作業
		Log.e("onCreate", "mDatabaseHelper");
		mDatabaseHelper = new DatabaseHelper(context);

		//getShowCursor 回傳資料list
		Log.e("onCreate", "Cursor");
		list = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
				"hot1");
		list2 = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
				"hot2");
		list3 = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
				"hot3");
		
		//計算欄位數
		columnCount_hot1 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
				"hot1");
		columnCount_hot2 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
				"hot2");
		columnCount_hot3 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
				"hot3");
		
		//計算list資料筆數
		listCount = list.size() / columnCount_hot1;
		list2Count = list2.size() / columnCount_hot2;
		list3Count = list3.size() / columnCount_hot3;
		Log.e("get the listCount", listCount + "," + list2Count + "," + list3Count);

		Log.e("onCreate", "DLItem");
		DLItem = new DownLoadItem();

		//ratio="ScreenUtility的static float ratio"
		ratio = ScreenUtility.ratio;

		Log.e("onCreate", "gAdapter");
		gAdapter1 = new Hot_1_Adapter(getActivity());
		gAdapter2 = new Hot_2_Adapter(getActivity());
		
		//宣告Array大小為listCount
		HotOneProductID = new int[listCount];
		HotOneProductName = new String[listCount];
		
		HotTwoProductID = new int[list2Count];
		HotTwoProductName = new String[list2Count];
		
		HotThreeProductID = new int[list3Count];
		HotThreeProductName = new String[list3Count];
		
		
		Log.e("onCreate", "mDatabaseHelper close");
		// This helper is only needed for the reads above; the download task later puts its own
		// helper in this field.
		mDatabaseHelper.close();				
		
		
		Log.e("shopping",SP.getSPString(context, "shopping","0"));
		// The default "0" means no switch when nothing was saved; a non-numeric saved value would
		// make parseInt throw.
		if(Integer.parseInt(SP.getSPString(context, "shopping","0"))==1){
			// shopping flag set: go to the group item page
				Log.e("shopping", "limit");
				Fragment news = new GroupItemFragment();
				Bundle bundle = new Bundle();
				bundle.putString("User",	SP.getSPString(context, "account", "android"));
				bundle.putString("building",	SP.getSPString(context, "building", "20006"));
				// Replaces the shown fragment through the activity's static self reference,
				// passing the account and building values in the bundle.
				MainFragmentActivity.self.switchContent(news, bundle);
		}
		
		
		Log.e("onCreate", "--onCreate--");
		super.onCreate(savedInstanceState);
		
		
		
	}
	
	
	

	// 首頁會自動播動的畫面
	Handler changeGallery = new Handler() {
		// The timer thread only sends a message, and the view work runs here on the handler's
		// looper thread. A scroll of 3 plus a right key press advances the selection by one item.
		public void handleMessage(Message msg) {
			gallery2.stuck = false;
			gallery2.onScroll(null, null, (float) 3, 0);
			gallery2.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			gallery2.stuck = true;
			super.handleMessage(msg);
		}
	};

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);

	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.e("shopping",SP.getSPString(context, "shopping","0"));
		if(Integer.parseInt(SP.getSPString(context, "shopping","0"))==1){
		        // shopping flag set: go to the group item page
					Log.e("shopping", "limit");
					Fragment news = new GroupItemFragment();
					Bundle bundle = new Bundle();
					bundle.putString("User",	SP.getSPString(context, "account", "android"));
					bundle.putString("building",	SP.getSPString(context, "building", "20006"));
					MainFragmentActivity.self.switchContent(news, bundle);
		}
		
		this.inflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View v = inflater.inflate(R.layout.home, container, false);
		
		linearLayout = (LinearLayout) v.findViewById(R.id.center_layer_Linear);


		//Relayout的重新設定
		ReSize(v);

		// A single placeholder point per bar until the download task rebuilds the arrays with one
		// point per row.
		bar1_point = new ImageView[1];
		for (int i = 0; i < 1; i++) {
			bar1_point[i] = new ImageView(context);
		}
		bar2_point = new ImageView[1];
		for (int i = 0; i < 1; i++) {
			bar2_point[i] = new ImageView(context);
		}
		SetUIPageController(bar2, bar2_point, 0);

		
		// Hot_1_Adapter reports exactly listCount items, so the position indexes the arrays
		// directly; any exception is swallowed and the click does nothing.
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					Fragment news = new HomeProduct();
					Bundle bundle = new Bundle();
					bundle.putString("User", SP.getSPString(context, "account", "android"));
					Log.e("getString",SP.getSPString(context, "account", "android"));
					Log.e("getString",bundle.getString("User"));
					bundle.putString("building", SP.getSPString(context,	"building", "20006"));

					bundle.putString("ProductSortLast",HotOneProductName[position]);
					bundle.putInt("ID", HotOneProductID[position]);

					MainFragmentActivity.self.switchContent(news, bundle);

				} catch (Exception e) {
				}
			}
		});

		// The adapter reports Integer.MAX_VALUE items, so the position wraps with modulo; for
		// example, position 7 with 3 products reads index 1. With zero products the modulo throws,
		// and that exception is swallowed.
		gallery2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					Fragment news = new HomeProduct();
					Bundle bundle = new Bundle();
					bundle.putString(
							"User",
							SP.getSPString(context, "account",
									"android"));
					
					Log.e("getString",SP.getSPString(context, "account", "android"));
					Log.e("getString",bundle.getString("User"));
					bundle.putString("building", SP.getSPString(
							context, "building", "20006"));
					bundle.putString(
							"ProductSortLast",
							HotTwoProductName[position
									% HotTwoProductName.length]);
					bundle.putInt("ID", HotTwoProductID[position
							% HotTwoProductID.length]);

					MainFragmentActivity.self.switchContent(news, bundle);

				} catch (Exception e) {
				}
			}
		});

		// Each selection redraws the points so the one for the selected row is highlighted.
		gallery2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SetUIPageController(bar2, bar2_point, position);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		// The scroll animation takes 1500 ms.
		gallery2.setAnimationDuration(1500);

		return v;
	}

	@Override
	public void onPause() {		
		// A cancelled Timer cannot be rescheduled, so onResume always creates a new one.
		mTimer.cancel();
		super.onPause();
	}

	/**
	 * Finds the galleries and bars, binds the adapters, stacks one banner per stored hot3 row, and
	 * sizes every view by ratio.
	 */
	private void ReSize(View v) {
		int width = (int) (Size.Center_Width * ratio);
		int height;
		
		gallery1 = (Gallery) v.findViewById(R.id.gallery1);
		gallery2 = (AutoShowGallery) v.findViewById(R.id.gallery2);
		gallery1.setAdapter(gAdapter1);
		gallery2.setAdapter(gAdapter2);
		bar1 = (RelativeLayout) v.findViewById(R.id.bar1);
		bar2 = (RelativeLayout) v.findViewById(R.id.bar2);

		viewSet3=new View[list3Count];

		for (int i = 0; i < list3Count; i++) {
			
			BitmapUtility.Rectangle mImageSize=new BitmapUtility.Rectangle(
					(int) (800 * ratio), (int) (308 * ratio));
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (308 * ratio));
			
			//連接loading_item.xml的layout
			viewSet3[i] = inflater.inflate(R.layout.loading_item, null);
			// The value at column 5 of each hot3 row is passed to LoadView as the image URL; for
			// example, row 2 with 7 columns reads index 19.
			int params3 = i * columnCount_hot3 + 5;
			LoadView(list3.get(params3), viewSet3[i], R.id.load_view,false,mImageSize,rlp);

			linearLayout.addView(viewSet3[i]);
			// A Cube view goes after each banner, so the stack alternates banner and Cube.
			linearLayout.addView(new Cube(context));

		}

	
		
		
		
		//-----------------hot1--------------------//
		//height、width是調配aspectratio的比例
		height=(int) (Size.Center_Gallery_Height * ratio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				height);
		//addRule為需要再設定參數的view
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		//設定layout參數
		gallery1.setLayoutParams(params);
		
		//gallery的space間距參數
		gallery1.setSpacing(8);
		//--------------------------------------//

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery1
				.getLayoutParams();
		// The negative left margin shifts gallery1 left by 221 design pixels; with ratio 1.5 the
		// margin is -331.
		mlp.setMargins((int) (-221 * ratio), mlp.topMargin, mlp.rightMargin,
				mlp.bottomMargin);

		
		//關閉邊框的淡出效果
		gallery1.setVerticalFadingEdgeEnabled(false);
		gallery1.setHorizontalFadingEdgeEnabled(false);
		
		
		//-----------------bar1--------------------//
		height=(int) (Size.Center_Bar1_Height * ratio);
		// bar1 is pinned directly below gallery1 at the shared center width.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
		params1.addRule(RelativeLayout.BELOW, R.id.gallery1);
		bar1.setLayoutParams(params1);
		//--------------------------------------//

		
		//-----------------hot2--------------------//
		height=(int) (Size.Center_AutoSwitch_Height * ratio);
		LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(width, height);
		linear_params.topMargin = (int) (5 * ratio);
		gallery2.setLayoutParams(linear_params);
		gallery2.setSpacing(0);
		
		height=(int) (Size.Center_Bar2_Height * ratio);
		LinearLayout.LayoutParams linear_params1 = new LinearLayout.LayoutParams(width, height);
		bar2.setLayoutParams(linear_params1);
		//--------------------------------------//
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}

	/**
	 * Draws one point per entry in a bar, spacing them in equal steps from a left offset, and then
	 * highlights the point for index. The step is Center_Width / (2 * (total + 1)), computed with
	 * integer division before the ratio is applied. For example, with Center_Width 800 and 3
	 * points the step is 100, so at ratio 1 the points sit at 300, 400 and 500.
	 */
	void SetUIPageController(RelativeLayout bar, ImageView[] point, int index) {
		int total = point.length;
		int Denominator = total + 1;
		int size = (int) (Size.Center_BarPoint * ratio);

		// Points are re-added on every call, and adding a view that already has a parent throws
		// IllegalStateException, so the old children are removed first.
		bar.removeAllViews();
		
		//create page indicator points
		for (int i = 0; i < total; i++) {
			

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			
			//addRule聯合位置屬性
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);//沿著中線對齊
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);//加在左邊
        // 新增point
			params.leftMargin = (int) (200 * ratio)
					+ (int) (Size.Center_Width / (Denominator * 2) * (i + 1) * ratio);
			bar.addView(point[i], params);
			point[i].setBackgroundResource(R.drawable.gray_point);
		}
		// highlight the current point
		if (total != 0)
		{
			// Wraps gallery2's endless positions onto the points; for example, position 10 with 4
			// points highlights point 2.
			point[index % total].setBackgroundResource(R.drawable.white_point);
		}
	}

	/**
	 * Form fields posted with the product query; every value is fixed.
	 */
	public Map<String, String> Params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gettype", "hot");
		params.put("firm", "1");
		params.put("TIMESTAMP", "1");
		params.put("SHOW", "ALL");
		return params;
	}

	/**
	 * Decodes the image file at the given path and returns that bitmap. If decoding yields null,
	 * the size calls throw, the exception is caught, and null is returned.
	 */
	public static Bitmap tempBitmap(String url) {

		Bitmap bitmap = null;
		Uri imageUri = Uri.parse(url);

		try {
			bitmap = BitmapFactory.decodeFile(url);
			int height = bitmap.getHeight(); // 取得圖檔高度
			int width = bitmap.getWidth(); // 取得圖檔的寬度
			int nHeight = vHeight; // 調整後的高度
			int nWidth = vWidth; // 調整後的寬度

			float scaleHeight = nHeight / (float) height; // 計算高度比例
			float scaleWidth = nWidth / (float) width; // 計算寬度比例

			// 設定縮放比例 (值類型為float)
			Matrix matrix = new Matrix();
			// Both axes use the width factor, which keeps the aspect ratio while fitting the
			// target width.
			matrix.postScale(scaleWidth, scaleWidth); // 設定縮放比例

			// 建立新的圖檔
			@SuppressWarnings("unused")
			Bitmap updated_bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
					height, matrix, true);

		} catch (Exception ex) {
		}

		return bitmap;

	}

	/**
	 * Puts an image into the ImageView with id ResId inside view, checking sources in order: the
	 * error cache, then the memory cache, then the file cache, then a background download. A null
	 * key only clears the image. The load flag is passed through to ImageLoading.download_hint,
	 * and each branch sizes the view with params.
	 */
	public ImageView LoadView(String Url, View view,int ResId,boolean load,BitmapUtility.Rectangle mImageSize,RelativeLayout.LayoutParams params) {
		final ImageView loadview=(ImageView) view.findViewById(ResId);
		
		
		String key = StringUtility.Url2Key(Url);
		if(key==null)
		loadview.setImageBitmap(null);
		else{
			// A key already marked in the error cache is shown blank and is not downloaded again.
			if (BitmapUtility.getErrorCacheInstance().get(key)) {
				loadview.setImageBitmap(null);
				loadview.setScaleType(ImageView.ScaleType.FIT_XY);
				loadview.setVisibility(View.VISIBLE);
				ImageLoading.download_hint(view, load == false ? false : true);
				loadview.setLayoutParams(params);				
			} else {
				Bitmap b = BitmapUtility.getMemoryCacheInstance().get(key);
				if (b != null) {
					loadview.setImageBitmap(b);
					loadview.setVisibility(View.VISIBLE);
					ImageLoading.download_hint(view,
							load == false ? false : true);
					loadview.setLayoutParams(params);
					loadview.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					// get Cache From SDCard by SDCache
					b = BitmapUtility.getFileCacheInstance(getActivity()).get(key);

					if (b != null) {
						loadview.setImageBitmap(b);
						loadview.setVisibility(View.VISIBLE);
						System.out.println("========== Fileache hit :");
						// put into Cache From SDCard to MemoryCache
						BitmapUtility.getMemoryCacheInstance().put(key, b);
						loadview.setLayoutParams(params);
						loadview.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						// get Cache From Internet by AsyncImageDownloader

						ImageLoading.download_hint(view, load);
						loadview.setVisibility(View.INVISIBLE);
						BitmapUtility.AsyncImageDownloader loader = new BitmapUtility.AsyncImageDownloader(
								getActivity(), key, mImageSize);
						
						// set Run onPostExecute
						loader.setPostExecuteListenr(new BitmapUtility.AsyncImageDownloader.PostExecuteListener() {
										
							// Runs after the download finishes and is the only place the
							// downloaded image becomes visible.
							public boolean onPostExecute(Bitmap result) {
								loadview.setImageBitmap(result);
								loadview.setScaleType(ImageView.ScaleType.FIT_XY);
								
								loadview.setVisibility(View.VISIBLE);
								return true;
							}
							
						});
								
						loader.execute(Url);
						// These lines run right after execute starts, so the view stays blank and
						// invisible until the listener above fires.
						loadview.setImageBitmap(null);
						loadview.setScaleType(ImageView.ScaleType.FIT_XY);
						loadview.setVisibility(View.INVISIBLE);
						ImageLoading.download_hint(view, load == false ? false : true);
						loadview.setLayoutParams(params);						
					}
				}
			}	
		}
		
		return loadview;
	
	}


	/**
	 * doInBackground runs off the UI thread and only refreshes the database. onPostExecute reads the
	 * lists and counts and does all view work on the UI thread. If a RuntimeException is thrown, the
	 * counts keep the values read in onCreate.
	 */
	private class DownloadProductTask extends AsyncTask {
		/**
		 * Runs on a worker thread and touches no views. The helper that receives the server reply
		 * is then stored in the outer field, so onPostExecute reads the refreshed data.
		 */
		@Override
		protected Long doInBackground(Object... params) {
			
			try {

				// download the product data and update the database
				DatabaseHelper mDatabaseHelper = new DatabaseHelper(
						getActivity());
				mDatabaseHelper.updata(ServerURL.httppost(ServerURL.queryURL,
						Params()), DatabaseHelper.PRODUCT);

				Log.e("onCreate, ++doInBackground++", "++doInBackground++");
				Log.e("onCreate", "doInBackground mDatabaseHelper");
				
				
				
				
				//mDatabaseHelper用來存取database
				HomeFragment.this.mDatabaseHelper = mDatabaseHelper;

				Log.e("onCreate", "--doInBackground--");
			} catch (RuntimeException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// the lists and counts change here, on the UI thread, so that the galleries never see
			// new counts with the old arrays
			try {
				Log.e("onPostExecute", "Cursor");
				list = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
						"hot1");
				list2 = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
						"hot2");
				list3 = mDatabaseHelper.getShowCursor(DatabaseHelper.PRODUCT,
						"hot3");
				columnCount_hot1 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
						"hot1");
				columnCount_hot2 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
						"hot2");
				columnCount_hot3 = mDatabaseHelper.getColumnCount(DatabaseHelper.PRODUCT,
						"hot3");
				listCount = list.size() / columnCount_hot1;
				list2Count = list2.size() / columnCount_hot2;
				list3Count = list3.size() / columnCount_hot3;
				Log.e("get the listCount", listCount + "," + list2Count + ","
						+ list3Count);

			} catch (RuntimeException e) {

			}

			// New arrays are sized to the new counts before notifying, so getView writes inside
			// bounds when the galleries rebuild.
			HotOneProductID = new int[listCount];
			HotOneProductName = new String[listCount];
			
			// Makes gallery1 call getCount and getView again, which refills HotOneProductID and
			// HotOneProductName from the new list.
			gAdapter1.notifyDataSetChanged();
			
			HotTwoProductID = new int[list2Count];
			HotTwoProductName = new String[list2Count];
			
			gAdapter2.notifyDataSetChanged();
			try{
			// Both galleries return to their first item; any failure is only printed.
			gallery1.setSelection(0);
			gallery2.setSelection(0);
			
			}catch(Exception e){
				e.printStackTrace();
			}
			// Points are rebuilt with one ImageView per row of each group.
			bar1_point = new ImageView[listCount];
			for (int i = 0; i < listCount; i++) {
				bar1_point[i] = new ImageView(context);
			}

			bar2_point = new ImageView[list2Count];
			for (int i = 0; i < list2Count; i++) {
				bar2_point[i] = new ImageView(context);
			}
			SetUIPageController(bar2, bar2_point, 0);
			
			// Clearing removes every child, including the banners from ReSize, so gallery2 and
			// bar2 are added back first and the new banners follow them.
			linearLayout.removeAllViews();
			
			linearLayout.addView(gallery2);
			linearLayout.addView(bar2);
			
			viewSet3=new View[list3Count];
			HotThreeProductID = new int[list3Count];
			HotThreeProductName = new String[list3Count];
			// One click listener per hot3 banner, kept parallel to viewSet3.
			HoThreeClick = new View.OnClickListener[list3Count];
			
			for (int i = 0; i < list3Count; i++) {
				
				BitmapUtility.Rectangle mImageSize=new BitmapUtility.Rectangle(
						(int) (800 * ratio), (int) (308 * ratio));
				RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (308 * ratio));
				
				viewSet3[i] = inflater.inflate(R.layout.loading_item, null);
				// The ID, name and image URL for banner i are read at these three offsets in
				// list3.
				int params =   i * columnCount_hot1; 
				int params2 =   i * columnCount_hot2 + 2 ; 
				int params3 =   i * columnCount_hot3 + 5 ;
					
				HotThreeProductID[i] = Integer.parseInt(list3.get(params));
				HotThreeProductName[i] = list3.get(params2);
				
				LoadView(list3.get(params3),viewSet3[i],R.id.load_view,false,mImageSize,rlp);
				
				
				linearLayout.addView(viewSet3[i]);
				linearLayout.addView(new Cube(context));
			}
			
			for (int i = 0; i < list3Count; i++) {
				// Each listener captures its own final copy of the index, so each banner opens its
				// own row.
				final int position = i;
				HoThreeClick[position] = new View.OnClickListener() {					
					public void onClick(View v) {
				
						Fragment news = new HomeProduct();
						Bundle bundle = new Bundle();
						bundle.putString(
								"User",
								SP.getSPString(context, "account",
										"android"));
						bundle.putString("building", SP.getSPString(
								context, "building", "20006"));
						bundle.putString("ProductSortLast",HotThreeProductName[position]);
						bundle.putInt("ID", HotThreeProductID[position]);
						MainFragmentActivity.self.switchContent(news, bundle);
					}
				};
				viewSet3[position].setOnClickListener(HoThreeClick[position]);
				
			}
			
			
			
			
			
			
			Log.e(" Product Download Task", " Finish ...");
		}
	}

	/**
	 * Click listeners for the hot3 banners, indexed like viewSet3 and replaced on each download.
	 */
	View.OnClickListener[] HoThreeClick;
	
	/**
	 * Applies the same shopping check as onCreate, sets the title, and starts a new timer each
	 * time because onPause cancels the old one.
	 */
	@Override
	public void onResume() {
		Log.e("shopping","onResume "+ Integer.parseInt(SP.getSPString(context, "shopping","0")));
		if(Integer.parseInt(SP.getSPString(context, "shopping","0"))==1){
		        // shopping flag set: go to the group item page
					Log.e("shopping", "limit");
					Fragment news = new GroupItemFragment();
					Bundle bundle = new Bundle();
					bundle.putString("User",	SP.getSPString(context, "account", "android"));
					bundle.putString("building",	SP.getSPString(context, "building", "20006"));
					MainFragmentActivity.self.switchContent(news, bundle);
		}
		
		MainFragmentActivity.Title.setText(getString(R.string.app_store));
		        
			// 啟動計時器，立即開始執行，之後每5秒循環執行

			mTimer = new java.util.Timer();

			// Runs at once and then every 5000 ms on the timer's own thread, so it only sends a
			// message and leaves the view work to changeGallery.
			mTimer.schedule(new java.util.TimerTask() {



		        public void run() {

		            if (hot2Count >= 2) {

						changeGallery.sendEmptyMessage(0);

					}

		        }

		        }, 0, 5000);
		
		
		super.onResume();
	}

	// ################### Hot 1 #######################
	class Hot_1_Adapter extends BaseAdapter {
		/**
		 * Design sizes of one hot1 item; getView scales them by ratio.
		 */
		int Width = Size.Center_Gallery_Width;
		int Height = Size.Center_Gallery_Height;
		private Context mContext = null;

		public Hot_1_Adapter(Context context) {
			mContext = context;
		}

		/**
		 * Every call reallocates viewSet1 at listCount entries, so views stored before a count
		 * change are dropped.
		 */
		public int getCount() {
			
			if (listCount != 0)
				{
					viewSet1 = new View[listCount];
					return listCount;
				}
				else
				{
					return 0;
				}
			
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Each call inflates a new view without reusing convertView. As a side effect it stores
		 * this row's ID and name for the click listener; for example, position 3 with 6 hot1
		 * columns reads the ID at index 18.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(mContext);
		
			int params =   position * columnCount_hot1;
			int params2 =   position * columnCount_hot2 + 2 ;
			int params3 =   position * columnCount_hot3 + 5 ;
				
			HotOneProductID[position] = Integer.parseInt(list.get(params));
			HotOneProductName[position] = list.get(params2);
				
			Log.e("HotOneProductID :" + HotOneProductID[position],"HotOneProductName = " + HotOneProductName[position]);
			
			
			
			viewSet1[position] = inflater.inflate(R.layout.loading_item, null);
			
			
			
			BitmapUtility.Rectangle mImageSize=new BitmapUtility.Rectangle(
					(int) (Width * ratio), (int) (Height * ratio));
			
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams((int) (Width * ratio), (int) (Height * ratio));			
			LoadView(list.get(params3),viewSet1[position],R.id.load_view,false,mImageSize,rlp);
						
			
			return viewSet1[position];
		}
	}

	// ################### Hot 2 #######################
	class Hot_2_Adapter extends BaseAdapter {
		/**
		 * Design sizes of one hot2 item; getView scales them by ratio.
		 */
		int Width = Size.Center_Width;
		int Height = Size.Center_AutoSwitch_Height;
		int total=0;
		private Context mContext = null;

		public Hot_2_Adapter(Context context) {			
			mContext = context;
		}

		/**
		 * Reports Integer.MAX_VALUE so the gallery appears endless, and getView maps positions
		 * back with modulo. Returning 0 for no rows keeps getView from dividing by zero. It also
		 * publishes the row count to hot2Count for the timer.
		 */
		public int getCount() {
			total=list2Count;
			// 0 ~ Integer.MAX_VALUE 无限循环
			hot2Count=total;
			if (total == 0 || list2Count == 0 ) {
				return 0;
			} else {
				viewSet2 = new View[list2Count];
				return (Integer.MAX_VALUE);
			}
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			inflater = LayoutInflater.from(mContext);	
			
			// Wraps the endless position onto a real row; for example, position 1000 with 3 rows
			// reads row 1.
			int params =   position % total * columnCount_hot1 ;
			int params2 =   position % total * columnCount_hot2 + 2 ;
			int params3 =   position % total * columnCount_hot3 + 5 ;
			
			HotTwoProductID[position % total] = Integer.parseInt(list2.get(params));
			HotTwoProductName[position % total] =list2.get(params2);			
			
			
			viewSet2[position % total] = inflater.inflate(
					R.layout.loading_item, null);
			
			
			BitmapUtility.Rectangle mImageSize=new BitmapUtility.Rectangle(
					(int) (Width * ratio), (int) (Height * ratio));
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (Height * ratio));
			
			LoadView(list2.get(params3),viewSet2[position % total],R.id.load_view,false,mImageSize,rlp);
			return viewSet2[position % total];

		}
	}

	/**
	 * Holds a single drawable resource id, fixed at construction.
	 */
	class ImageItem {
		private int mResId = 0;

		public ImageItem(int resId) {
			mResId = resId;
		}

		public int getResId() {
			return mResId;
		}
	}

}
