/*
 * Builds the app's left-side navigation menu: a vertical list of fixed entries plus a three-level
 * product category browser that reads from a SQLite cache. On creation it starts a background
 * download that posts a category request to the server and stores the reply through
 * DatabaseHelper. When the download finishes it re-reads the top categories and redraws the first
 * level. The views, menu rows and click listeners are static, so every instance and the static
 * click handlers share them, and ItemInit and SortInit must run before any SetSort level call adds
 * their rows. The back button steps from level three to two to one, and at level one it leaves
 * through MainFragmentActivity; fixed entries and leaf categories open content fragments through
 * MainFragmentActivity.self.switchContent.
 */
package com.dranelia.widget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.tools.ServerURL;
import com.tw.telsaza.mall.ButtomFragment;
import com.tw.telsaza.mall.CartFragment;
import com.tw.telsaza.mall.CheckOrderFragment;
import com.tw.telsaza.mall.DatabaseHelper;
import com.tw.telsaza.mall.EditSearchFragment;
import com.tw.telsaza.mall.GroupItemFragment;
import com.tw.telsaza.mall.GroupKnowFragment;
import com.tw.telsaza.mall.GroupOrderFragment;
import com.tw.telsaza.mall.HomeFragment;
import com.tw.telsaza.mall.MainFragmentActivity;
import com.tw.telsaza.mall.MessageFragment;
import com.tw.telsaza.mall.NewsFragment;
import com.tw.telsaza.mall.PreferentialFragment;
import com.tw.telsaza.mall.ProductFragment;
import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.ServiceFragment;
import com.tw.telsaza.mall.SettingFragment;
import com.tw.telsaza.mall.Size;
import com.tw.telsaza.mall.TimeLimitFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its UI in static fields so the static Click handlers and mHandler can rebuild or update
 * the menu without holding an instance.
 */
public class LeftFragment extends Fragment{	
	//SQL Query
	Cursor mCursor;
	/**
	 * Owns mCursor; after a successful download it is replaced by the helper holding the new data,
	 * and it is closed when the back button leaves at level one.
	 */
	DatabaseHelper mDatabaseHelper;
	
	/**
	 * Filled from column 0 of the top-class cursor, or from the five built-in names when that
	 * table is empty; its indexes match Sort_I.
	 */
	String[] SortTopList; //second class item will create when select top sort class
	/**
	 * Static so the static SetSortOneLevel can loop over Sort_I; always equals SortTopList.length
	 * when set.
	 */
	static int Total;
	/**
	 * Mid-level names for the top category opened last; SetSortThreeLevel indexes it by the
	 * clicked row.
	 */
	String SortMidList[];
	String SortLastList[];
	/**
	 * Current menu depth, from 1 to 3; the back button reads it to decide which level to show
	 * next.
	 */
	static int SortClassLevel = 1;
	DownloadCategoryTask task;
	/**
	 * Product ids from column 0 of the third-level cursor, parallel to SortLastList by index.
	 */
	int productID[];
	/**
	 * Index of the top category opened at level two, kept so the back button at level three can
	 * rebuild that level.
	 */
	static int select;
	//////////////
	
	//設定 Item 用
	static LinearLayout ItemSet; //放要顯示的 item
	/**
	 * Set in onCreate; the static handlers read SP values through it, so it must be set before any
	 * menu row is clicked.
	 */
	static Context context;
	static ImageButton LeaveButton;
	static ImageButton SearchBar;
	static RelativeLayout SearchBarLayout;
	static RelativeLayout TopLayout;
	/**
	 * Set in onCreate and read by ItemInit for every menu label.
	 */
	static Resources res;
	
	
	
	
	//單一 item
	static Item Home_I,News_I, TimeOffer_I, Preferent_I, Message_I, Service_I, Setting_I ,GroupItem_I , GroupOrder_I , GroupKnow_I , CheckOrder_I;
	/**
	 * Public so other classes can reach the cart row; mHandler redraws its red point.
	 */
	public static Item2 Cart_I;
	static Cube Cube1,Cube2 ,Group;
	static SortItem Sort_I[], Sort_II[], Sort_III[], Back;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs ItemInit and SortInit, run in onCreateView, to have created the rows this adds.
		SetSortOneLevel(); //Init select sortmenu
		
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("onCreate","onCreate");
		super.onCreate(savedInstanceState);
		// The task runs alongside the rest of onCreate; its onPostExecute redraws the menu on the
		// main thread when it finishes.
		task=new DownloadCategoryTask();
		task.execute();
		//request category product, start query
		
		mDatabaseHelper=new DatabaseHelper(getActivity()); //open database
		
		 // This first cursor lets onCreateView build the menu from whatever categories the local
		 // table already holds.
		 mCursor = mDatabaseHelper.getClassTopCursor();
				
		// ItemInit and the static Click handlers use these static values.
		context = getActivity();
		res=getResources();

	}
	
	
	
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread, so only the
	 * latter touches views.
	 */
	private class DownloadCategoryTask extends AsyncTask{
		
		@Override
		protected Long doInBackground(Object... params) {
			//sql query
			try{
				// A separate helper does the download so the old helper stays usable until the new
				// data is stored.
				DatabaseHelper newHelper=new DatabaseHelper(getActivity()); //創建新的 Helper
				
				//連線 DownLoad 資料，並將資料存到SQLite
				newHelper.updata(ServerURL.httppost(ServerURL.queryURL, Params()), DatabaseHelper.CATEGORY); //獲得回應的資料
				
				// Reached only when httppost and updata returned normally; if they throw a
				// RuntimeException, the catch below keeps the old cursor and helper.
				if(mCursor != null){ //已打開的cursor，在close
					mCursor.close();
					mDatabaseHelper.close();
				}
					
				// From here on onPostExecute and the level methods query the helper that holds the
				// new data.
				mDatabaseHelper=newHelper;
					
				mCursor = mDatabaseHelper.getClassTopCursor();
				mCursor.close();
				//配置新的 Cursor
			}catch(RuntimeException e){
				
			}
				
			// The result is not read; onPostExecute works from the shared fields instead.
			return null;
		}
		
		
		@Override 
		protected void onPostExecute(Object result){
			
			try{
				// If the download failed, this re-reads the old table through the unchanged
				// helper, so the menu is rebuilt from local data either way.
				mCursor = mDatabaseHelper.getClassTopCursor();
				
				// An empty table falls back to five built-in top names, so the first level still
				// gets five sort rows.
				if(mCursor.getCount()==0){
					SortTopList = new String[]{"美食特產", "生活居家", "流行商品", "休閒娛樂", "其他"}; 
				}else{
				//init 第一種類 
				mCursor.moveToFirst();
				SortTopList = new String[mCursor.getCount()];
					// Copies column 0 of each row; for example three rows give a SortTopList of
					// length 3 and Total 3.
					for(int i=0; i<mCursor.getCount(); i++){
						mCursor.moveToPosition(i);
						SortTopList[i]=mCursor.getString(0);
					}
				}
				
				mCursor.close();
				//建立元素
				Total = SortTopList.length;
				// SortInit replaces Sort_I with fresh rows and listeners, and SetSortOneLevel then
				// puts them in ItemSet; this also resets the depth to 1 even if a deeper level was
				// open.
				SortInit(Total);
				
				SetSortOneLevel();


				Log.d(" Category Download Task", " Finish ...");
				
				}
				catch(Exception e){
					// Any failure, such as a null cursor or views not yet built, is only logged,
					// and the previous menu stays.
					e.printStackTrace();
					
				}
			
		}
		
	}
	
	/**
	 * Request body for the category download: one gettype=category field, posted to
	 * ServerURL.queryURL.
	 */
	public Map<String, String> Params(){
	 Map<String,String> params = new HashMap<String, String>();
	 params.put("gettype","category");
	 return params;
	}
	
	//建立Item
	private static void ItemInit() {
		// Each Item pairs a label from res, an icon and one of the static Click handlers below;
		// those handlers are static initialisers, so they already exist when this runs.
		Home_I = new Item(context, res.getString(R.string.home_page), R.drawable.left_icon01, home_c,false ); //home
		News_I = new Item(context, res.getString(R.string.news), R.drawable.left_icon02, news_c,false ); //news
		TimeOffer_I = new Item(context, res.getString(R.string.time_offer), R.drawable.left_icon03, timeOff_c,false ); //time_offer
		Preferent_I = new Item(context,res.getString(R.string.preferential), R.drawable.left_icon04, preferential_c,false ); //Preferential
		Message_I = new Item(context, res.getString(R.string.message_notification), R.drawable.left_icon05, message_c ,false); //message_notification
		Cart_I = new Item2(context, res.getString(R.string.shopping_cart), R.drawable.left_icon06, cart_c ,false); //cart
		// The cart row starts with its red point off; mHandler later sets it from
		// MainFragmentActivity.cartflag.
		Cart_I.RedPoint(false);
		
		// Cube rows are section headers whose label is framed as ":: " + text + " ::".
		Cube1 = new Cube(context, ":: "+res.getString(R.string.sort)+" ::", Color.BLACK, Color.WHITE); 
		Cube2 = new Cube(context, ":: "+res.getString(R.string.other)+" ::",  Color.BLACK, Color.WHITE);
		CheckOrder_I =  new Item(context, res.getString(R.string.check_order), R.drawable.left_icon07, checkorder_c ,false);
		Group = new Cube(context,":: "+res.getString(R.string.group)+" ::", Color.BLACK, Color.WHITE);
		GroupItem_I =  new Item(context, res.getString(R.string.groupItem), R.drawable.left_group_01, groupItem_c ,false);
		GroupOrder_I =  new Item(context, res.getString(R.string.groupOrder), R.drawable.left_group_02, groupOrder_c ,false);
		GroupKnow_I =  new Item(context, res.getString(R.string.groupKnow), R.drawable.left_group_03, groupKnow_c ,false);
		Service_I = new Item(context,  res.getString(R.string.service), R.drawable.left_icon08, service_c ,false); //service 
		Setting_I = new Item(context,  res.getString(R.string.setting), R.drawable.left_icon09, setting_c ,false);//setting
	
	}

	/**
	 * Builds one SortItem and one Click per top category; a click opens level two for that index
	 * unless animationexecute is set. Sort_II and Sort_III are sized here, but the level methods
	 * create them again with their own lengths.
	 */
	private void SortInit(int total) {
		//top sort
		Click[] sort_top = new Click[total];
		Sort_I = new SortItem[total];
		Sort_II = new SortItem[total];
		Sort_III = new SortItem[total];
		
		for(int i=0; i<total; i++){
			// Top rows carry id 0; in this class only third-level rows are given a product id.
			Sort_I[i] = new SortItem(context, SortTopList[i], 0 ,false );	
		}
			
			for(int i=0; i < total; i++){
				// A final copy gives each anonymous listener its own index instead of the changing
				// loop variable.
				final int position = i;
				sort_top[i] = new Click(R.color.sort_item_p, R.color.sort_item, position) {
					@Override 
					public void onClick(View v){
						if(!animationexecute){
						SetSortTwoLevel(position);
						}
					}
				};
			}
				
		for(int i=0;i<total;i++){
			Sort_I[i].SetClickListener(sort_top[i]);
		}
	
				
	}
	
	@Override
	public Animation onCreateAnimation(int transit,boolean enter, int nextAnim){
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	/**
	 * Inflates the menu layout, sizes the top area to Size.Left_Width scaled by
	 * ScreenUtility.ratio, wires the back and search buttons, then builds SortTopList from mCursor
	 * and creates every menu row. It adds no rows to ItemSet; onActivityCreated does that.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.left_main, container, false);
		TopLayout = (RelativeLayout) v.findViewById(R.id.left_layer_Relative);
		ItemSet = (LinearLayout) v.findViewById(R.id.left_layer_Linear);
		
		//Top Layout
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int)(Size.Left_Width*ScreenUtility.ratio), RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the top area to the parent's top left corner at the scaled menu width.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		TopLayout.setLayoutParams(rlp);

		ResetTopLayout(v);
		
		//若沒有物件，則將單元初始化
		if(mCursor.getCount()==0){
			// Same fallback and copy as onPostExecute; mCursor has to be open at this point, and
			// it is closed right after.
			SortTopList = new String[]{"美食特產", "生活居家", "流行商品", "休閒娛樂", "其他"}; 
		}else{
		//init 第一種類 
		mCursor.moveToFirst();
		SortTopList = new String[mCursor.getCount()];
		for(int i=0; i<mCursor.getCount(); i++){
			mCursor.moveToPosition(i);
			SortTopList[i]=mCursor.getString(0);
			
			}
		}
		mCursor.close();
		Total = SortTopList.length;
		// SortInit needs SortTopList filled just above, and both must run before SetSortOneLevel
		// adds these rows.
		ItemInit();
		SortInit(Total);

		return v;
		
	}

	
	
	
	/**
	 * Finds the back button and search bar in v, attaches their listeners and stacks them: the
	 * back button is 109 scaled units tall at the top, and the search bar area sits directly under
	 * it.
	 */
	void ResetTopLayout(View v){
		
		LeaveButton = (ImageButton) v.findViewById(R.id.back_button); //箭頭 Button
		
		LeaveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// At level one the cursor and database helper are closed before
				// MainFragmentActivity.leave() is called.
				if(SortClassLevel == 1){
					Log.e("LeaveButton","MainFragmentActivity.leave");
					mCursor.close();
					mDatabaseHelper.close();
					MainFragmentActivity.leave();
				}	
				if(SortClassLevel == 2){
					// Level two returns to the full first-level menu.
					SetSortOneLevel();
					Log.e("LeaveButton2","MainFragmentActivity.leave");
				}
				if(SortClassLevel == 3){
					// Level three rebuilds level two for the top index saved in select.
					SetSortTwoLevel(select);
					Log.e("LeaveButton3","MainFragmentActivity.leave");
				}
			}
		});

		//LayoutParams2
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(Size.Left_Width*ScreenUtility.ratio), (int)(109*ScreenUtility.ratio));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LeaveButton.setLayoutParams(params);
		
		//Edit Search
		SearchBarLayout = (RelativeLayout) v.findViewById(R.id.searchbar_layout);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(Size.Left_Width*ScreenUtility.ratio), (int)(115*ScreenUtility.ratio));
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// The margin equals the back button height, so with ratio 1.5 both come to (int)163.5 =
		// 163 pixels and the search area starts where the button ends.
		params1.topMargin= (int)(109*ScreenUtility.ratio); 
		SearchBarLayout.setLayoutParams(params1);
		
		SearchBar = (ImageButton) v.findViewById(R.id.searchbar);
		SearchBar.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)	{
								
				// Search opens EditSearchFragment with the building value read from SP.
				Fragment news = new EditSearchFragment();
				
				Bundle bundle=new Bundle();
				bundle.putString("building", SP.getSPString(context, "building", ""));
				
				MainFragmentActivity.self.switchContent(news,bundle);

			}	
		});
		// The search button is centred in its area, Size.Left_Search_Bar_Height scaled by ratio
		// tall.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(Size.Left_Width*ScreenUtility.ratio), (int)(Size.Left_Search_Bar_Height*ScreenUtility.ratio));
		params2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		SearchBar.setLayoutParams(params2);

	}	
	
	@Override
	public void onDestroyView(){	
		super.onDestroyView();		
	}
	
	/**
	 * Rebuilds ItemSet as the first-level menu in a fixed order: four main entries, the group
	 * header and its three entries, the sort header with Total category rows, then the other
	 * header and five entries. With the five built-in categories that makes 20 rows. It also
	 * restores the first-level button image and shows the search bar.
	 */
	static void SetSortOneLevel(){
		LeaveButton.setBackgroundResource(R.drawable.left_title_btn);
		SearchBarLayout.setVisibility(View.VISIBLE);
		
		SortClassLevel = 1;
		// Clearing first is required because the same static rows are added again on every call,
		// and a view that already has a parent cannot be added again.
		ItemSet.removeAllViews();
		ItemSet.addView(Home_I);
		ItemSet.addView(News_I);
		ItemSet.addView(TimeOffer_I);
		ItemSet.addView(Preferent_I);
		
		ItemSet.addView(Group); //團購系統
		ItemSet.addView(GroupItem_I);
		ItemSet.addView(GroupOrder_I);
		ItemSet.addView(GroupKnow_I);
		ItemSet.addView(Cube1); //分類
		for(int i=0; i<Total; i++){
			ItemSet.addView(Sort_I[i]);
		}
		ItemSet.addView(Cube2);
		ItemSet.addView(Message_I);
		ItemSet.addView(Cart_I);
		ItemSet.addView(CheckOrder_I);
		ItemSet.addView(Service_I);
		ItemSet.addView(Setting_I);
	}
	
	/**
	 * Replaces the list with a header naming the chosen top category and one row per mid category
	 * from column 0 of getClassMidCursor(name). For example, if the chosen category has 3 mid
	 * rows, ItemSet gets 4 children. A row click opens level three with both indexes.
	 */
	void SetSortTwoLevel(final int One_position){
	
		LeaveButton.setBackgroundResource(R.drawable.left_back_btn);
		SearchBarLayout.setVisibility(View.GONE);
		
		//record select sort class
		SortClassLevel = 2;
		// select lets the back button at level three come back to this level.
		select = One_position;
		
		String selectCondition = SortTopList[One_position];
		Log.e("selectCondition","selectCondition"+selectCondition);
		
		// Looked up by name, not by index, so SortTopList must come from the same table the helper
		// reads.
		Cursor mCursor2 = mDatabaseHelper.getClassMidCursor(selectCondition); //select mid class cursor by the top class name
		int mCursor2_Count = mCursor2.getCount();
		
		
			Log.e("mCursor2","mCursor2= "+mCursor2);
			SortMidList = new String[mCursor2_Count];
			Sort_II = new SortItem[mCursor2_Count];
			
			Click[] sort_mid = new Click[mCursor2_Count];
			
			ItemSet.removeAllViews();
			ItemSet.addView(new Cube(context, ":: "+selectCondition+" ::", Color.BLACK, Color.WHITE));
			for(int i=0;i<mCursor2_Count;i++){
				mCursor2.moveToPosition(i);
				SortMidList[i]=mCursor2.getString(0);
			}
				mCursor2.close();
			// Rows are created with the listener indexes they will pass to SetSortThreeLevel.
			for(int i=0; i<mCursor2_Count; i++){			
				Sort_II[i] = new SortItem(context, SortMidList[i], 0 ,false );		
				ItemSet.addView(Sort_II[i]);
				
				
				final int position = i;
				sort_mid[i] = new Click(R.color.sort_item_p, R.color.sort_item, position) {
					@Override 
					public void onClick(View v) {
						if(!animationexecute)
						SetSortThreeLevel(One_position, position);
					}
				};
			}
				
			for(int i=0; i < mCursor2_Count; i++)
				Sort_II[i].SetClickListener(sort_mid[i]);

	}	
 
	
	/**
	 * Shows the third level for SortMidList[Two_position]. Each row of getClassThdCursor gives a
	 * product id in column 0 and a name in column 1, stored at the same index in productID and
	 * SortLastList. Each row carries its id and opens ProductFragment when clicked.
	 */
	void SetSortThreeLevel(final int One_position, int Two_position){
		
		LeaveButton.setBackgroundResource(R.drawable.left_back_btn);
		SearchBarLayout.setVisibility(View.GONE);
		
		SortClassLevel = 3;
		String selectCondition = SortMidList[Two_position];
		Cursor mCursor3 = mDatabaseHelper.getClassThdCursor(selectCondition); //select last class cursor by the mid class name
		int mCursor3_Count = mCursor3.getCount();
		
		// All four arrays share the cursor's count, so one index addresses a row's name, id,
		// listener and view.
		SortLastList = new String[mCursor3.getCount()];
		Click[] sort_last = new Click[mCursor3.getCount()];
		Sort_III = new SortItem[mCursor3.getCount()];
		productID=new int[mCursor3.getCount()];
		
		ItemSet.removeAllViews();
		ItemSet.addView(new Cube(context, ":: "+selectCondition+" ::", Color.BLACK, Color.WHITE));
		for(int i=0;i<mCursor3_Count;i++){
			mCursor3.moveToPosition(i);
			SortLastList[i]=mCursor3.getString(1);	
			productID[i]=mCursor3.getInt(0);				
		}
		mCursor3.close();
		
	
		for(int i=0; i < mCursor3_Count; i++){
			final int position = i;
			sort_last[i] = new Click(R.color.sort_item_p, R.color.sort_item, position) {
				@Override 
				public void onClick(View v) {
					if(!animationexecute){
					// SortLastList and productID are read at click time; the next
					// SetSortThreeLevel replaces them together with the rows.
					Fragment news = new ProductFragment();
					Bundle bundle=new Bundle();
					
					bundle.putString("User", SP.getSPString(context, "account", "android"));
					bundle.putString("building", SP.getSPString(context, "building", "20006"));
					bundle.putString("ProductSortLast", SortLastList[position]);
					bundle.putInt("ID", productID[position]);
					
					// Writes the shopping preference before switching, as the non-home handlers
					// below do with the same value.
					setSPString(MainFragmentActivity.self, "shopping",  "3");
					MainFragmentActivity.self.switchContent(news,bundle);
					
					}
				}

			};
		}
		ItemSet.removeAllViews();
		ItemSet.addView(new Cube(context, ":: "+selectCondition+" ::", Color.BLACK, Color.WHITE));
		for(int i=0; i< mCursor3_Count; i++){
			Sort_III[i] = new SortItem(context, SortLastList[i], (int)productID[i], false);			
			ItemSet.addView(Sort_III[i]);		
			Sort_III[i].SetClickListener(sort_last[i]);
		}

	}
	
	/**
	 * Uses the fragment's own view and activity; a fragment with no view yet gives null, which the
	 * overload below skips.
	 */
	public static void hideSoftKeyboard(Fragment fragment) {
	    hideSoftKeyboard(fragment.getView(), fragment.getActivity());
	}
	
	/**
	 * For a non-null view, asks the input method manager to hide any keyboard attached to that
	 * view's window.
	 */
	public static void hideSoftKeyboard(View view, Context context) {
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}

	/**
	 * Hides the keyboard through SearchBar's window every time the menu resumes.
	 */
	@Override
	public void onResume(){
		
		//隱藏鍵盤
		hideSoftKeyboard(SearchBar,context);
		Log.e("onResume","onResume");
		super.onResume();
	}
	
	/**
	 * True while an animation reported to mAnimatorListener is running; the sort-row listeners
	 * ignore clicks while it is set.
	 */
	static boolean animationexecute = false;
	
    /**
     * Start sets the flag and end clears it and resets the menu to level one; a cancelled Animator
     * also calls onAnimationEnd, so cancelling resets the menu as well.
     */
    private static Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener(){
		

		@Override
		public void onAnimationCancel(Animator paramAnimator) {
			
		}

		@SuppressLint("NewApi") @Override
		public void onAnimationEnd(Animator paramAnimator) {
			animationexecute = false;
			ItemSet.removeAllViews();
			SetSortOneLevel();
		}

		@Override
		public void onAnimationRepeat(Animator paramAnimator) {
			
		}

		@Override
		public void onAnimationStart(Animator paramAnimator) {
			animationexecute = true;
			
		}

    };

	
	/**
	 * Unlike the other handlers, home also returns the menu to level one before opening
	 * HomeFragment with ID 1.
	 */
	static Click home_c = new Click(R.color.item_p, R.color.item){
	      @SuppressLint("NewApi") 
		  @Override
	      public void onClick(View v) {
  	      
  	        //返回正常分類
			SetSortOneLevel();
			//開啟首頁內容 
			Fragment home = new HomeFragment();
			Bundle bundle=new Bundle();
			bundle.putInt("ID", 1);
			// Home writes "0" to the shopping preference, while the other handlers end with "3".
			setSPString(MainFragmentActivity.self, "shopping",  "0");
			MainFragmentActivity.self.switchContent(home,bundle);

		  }
	};
	
	/**
	 * The handlers from here on share one pattern: build the target fragment, pass the saved
	 * account and building from SP with fixed defaults, set shopping, and call switchContent
	 * without changing the menu level.
	 */
	public static Click news_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
		    	
			  Fragment news = new NewsFragment();	
			  Bundle bundle=new Bundle();
			  bundle.putInt("ID", 1);
			  bundle.putString("User", SP.getSPString(context, "account", "android"));
			  bundle.putString("building", SP.getSPString(context, "building", "20006"));
			  setSPString(MainFragmentActivity.self, "shopping",  "3");
				MainFragmentActivity.self.switchContent(news,bundle);
	      }
	};
	
	static Click timeOff_c = new Click(R.color.item_p, R.color.item){
		      @Override
		      @SuppressLint("NewApi") 
		      public void onClick(View v) {
		    	  
		    	  setSPString(MainFragmentActivity.self, "shopping",  "3");
		      	  
			      Fragment limit = new TimeLimitFragment();
			  	  Bundle bundle=new Bundle();
			  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
			  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
			  	  MainFragmentActivity.self.switchContent(limit,bundle); 	   
		      	 
		      }
	};

	static public Click preferential_c = new Click(R.color.item_p, R.color.item){
		      @Override
		      @SuppressLint("NewApi") 
		      public void onClick(View v) {
		    	  
			      Fragment preferential = new PreferentialFragment();
			  	  Bundle bundle=new Bundle();
			  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
			  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
			  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
				  MainFragmentActivity.self.switchContent(preferential,bundle); 	 
		    	   
		      }
	};
	static public Click message_c = new Click(R.color.item_p, R.color.item){
		      @Override
		      @SuppressLint("NewApi") 
		      public void onClick(View v) {
		    	  
		    	  
			      Fragment message = new MessageFragment();
			  	  Bundle bundle=new Bundle();
			  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
			  	  // The message page also gets the stored apid value.
			  	  bundle.putString("APID", SP.getSPString(context, "apid", ""));
			  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
			  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
				  MainFragmentActivity.self.switchContent(message,bundle); 	    	   
		    	  
		      }
	};
	/**
	 * Clears the cart alert state in MainFragmentActivity first, then sends message 0 to
	 * ButtomFragment.mHandler and to mHandler; the latter redraws Cart_I from the cleared flag and
	 * a total of 0 before the cart opens.
	 */
	static public Click cart_c = new Click(R.color.item_p, R.color.item){
		      @Override
		      @SuppressLint("NewApi") 
		      public void onClick(View v) {
		    	  
		    	  //END Flash Red Point
		    	  MainFragmentActivity.cartflag = false;
		    	  MainFragmentActivity.cart_total = 0;
		    	  ButtomFragment.mHandler.sendEmptyMessage(0);
		    	  mHandler.sendEmptyMessage(0);
		    	  
		    	  
			      Fragment cart = new CartFragment();
			  	  Bundle bundle=new Bundle();
			  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
			  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
			  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
				  MainFragmentActivity.self.switchContent(cart,bundle); 	   
		      }
			  
	};
	static Click checkorder_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
		      Fragment order = new CheckOrderFragment();
		  	  Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(order,bundle); 	   
	      }
		  
	};
	static Click service_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
	    	  
		      Fragment service = new ServiceFragment();
    	  
		  	  Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(service,bundle); 	 
	      }
	};
	static Click setting_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
		      Fragment product = new SettingFragment();
		  	  Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(product,bundle); 	 
	      }
	};
	//Group
	public static Click groupItem_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
	    	  setSPString(MainFragmentActivity.self, "shopping",  "1");
	    	  
		      Fragment groupItem = new GroupItemFragment();
		      Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(groupItem,bundle); 	 
		  	  
	      }
	};
	
	public static Click groupOrder_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
		      Fragment groupOrder = new GroupOrderFragment();
		      Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(groupOrder,bundle); 	 
		  	  
	      }
	};
	
	public static Click groupKnow_c = new Click(R.color.item_p, R.color.item){
	      @Override
	      @SuppressLint("NewApi") 
	      public void onClick(View v) {
	    	  
		      Fragment groupKnow = new GroupKnowFragment();
		      Bundle bundle=new Bundle();
		  	  bundle.putString("User", SP.getSPString(context, "account", "android"));
		  	  bundle.putString("building", SP.getSPString(context, "building", "20006"));
		  	  setSPString(MainFragmentActivity.self, "shopping",  "3");
			  MainFragmentActivity.self.switchContent(groupKnow,bundle); 	 
		  	  
	      }
	};
	
	public static final int SET_RED_POINT_ON  = 0;
	public static final int SET_RED_POINT_OFF = 1;
	/**
	 * Ignores the message contents and copies MainFragmentActivity.cartflag and cart_total into
	 * Cart_I, so any message refreshes both; Cart_I must exist from ItemInit before a message
	 * arrives.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg){
			Log.e("Left mHandler"," Red point");
			Cart_I.RedPoint(MainFragmentActivity.cartflag);
			Cart_I.setRedPoint(MainFragmentActivity.cart_total);
		}	
	};
	
	
	public void BackButtonOnClick(View view){
		
	}
	
	  /**
	   * Writes one string to the default SharedPreferences through commit(), which saves
	   * synchronously before returning, so the value is stored before the handlers switch
	   * fragments.
	   */
	  public static void setSPString(Context context,String key,String value){  
	        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);  
	        SharedPreferences.Editor edit=sp.edit();  
	        edit.putString(key, value);  
	        edit.commit();  
	  }  

	  
	  
}
