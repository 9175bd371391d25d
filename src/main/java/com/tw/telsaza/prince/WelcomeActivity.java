/*
 * Shows a two-page welcome pager and lets the user share the app by SMS, place a call, or leave
 * the screen. onCreate inflates one image page for each entry in pics and scales every button from
 * the screen ratio r. It also wires the listeners; the button bar appears only on the second page.
 * The share button opens a custom dialog. Its phone field is filled by typing, or through the
 * contact picker, whose result is handled in onActivityResult. A flag toggled by button_known
 * decides whether leaving through button_login stores showWelcome as false in the "alert"
 * preferences.
 */
package com.tw.telsaza.prince;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranelia.widget.ScreenUtility;

import java.util.ArrayList;

public class WelcomeActivity extends Activity{
	
	
	/**
	 * Drawable for each welcome page. Its length sets the page count, and page index 1 is the one
	 * onPageSelected ties to the button bar.
	 */
	private static final int[] pics = { R.drawable.left,R.drawable.right2};  
	/**
	 * Scale factor read from ScreenUtility.ratio in onCreate. Every width, height, margin and text
	 * size below is a design value multiplied by it. For example, 180 with r = 0.5 gives a
	 * 90-pixel share button.
	 */
	private float r;
	/**
	 * Set to this activity in onCreate, and used as the Context for the toasts in the send
	 * handler.
	 */
	private static Context context;
	private Dialog dialog;
	/**
	 * Phone field of the most recently opened share dialog. onActivityResult writes the picked
	 * number into it, so it is only set once ShowMessageDialog has run.
	 */
	private EditText phNumber;
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    private final int PICK_CONTACT=0;
    /**
     * Toggled by button_known. When true, button_login stores showWelcome = false before
     * finishing.
     */
    private boolean button_show_checked=false;
    private RelativeLayout relativeLayout_buttons,buttombar;
    
	private ViewPager viewPager_Welcome;
	private Button button_contactUs,button_known,button_Share,button_login;
	private ArrayList<View> views;
    private ViewPagerAdapter_Welcome vpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("++< WelcomeActivity, OnCreate >++","");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		context=this;
		
		views = new ArrayList<View>();  
        LayoutInflater inflater = getLayoutInflater(); 
        
        ScreenUtility.init(this);
        // r is read once here and reused by ShowMessageDialog, so the dialog is scaled by the same
        // factor as this screen.
        r=ScreenUtility.ratio;
        
        // Builds one page view per drawable in pics order, and that order becomes the page order
        // handed to the adapter below.
        for (int i = 0; i < pics.length; i++) {  
            View v = inflater.inflate(R.layout.image_welcome, null);
            ImageView image=(ImageView)v.findViewById(R.id.imageView_welcome);
            image.setImageResource(pics[i]);
            views.add(v);  
        }
		
        relativeLayout_buttons=(RelativeLayout)findViewById(R.id.relativeLayout_buttons);
        buttombar=(RelativeLayout)findViewById(R.id.buttombar);
        viewPager_Welcome=(ViewPager)findViewById(R.id.viewPager_Welcome);
        button_contactUs=(Button)findViewById(R.id.button_contactUs);
        button_known=(Button)findViewById(R.id.button_known);
        button_Share=(Button)findViewById(R.id.button_Share);
        button_login=(Button)findViewById(R.id.button_login);
        
        // Scale the layout to the screen ratio
        RelativeLayout.LayoutParams buttombarlp=(RelativeLayout.LayoutParams)buttombar.getLayoutParams(); 
        // The cast relies on each view's parent being a RelativeLayout. The params are changed in
        // place before the first layout pass, so no setLayoutParams call follows.
        buttombarlp.bottomMargin=(int) (50*r);
        
        RelativeLayout.LayoutParams p_button_Share=(RelativeLayout.LayoutParams)button_Share.getLayoutParams(); 
        p_button_Share.width=(int) (180.0f*r);
        p_button_Share.height=(int) (92.0f*r);
        p_button_Share.rightMargin=(int) (50*r);
        p_button_Share.topMargin=(int) (52*r);
        
        RelativeLayout.LayoutParams p_button_known=(RelativeLayout.LayoutParams)button_known.getLayoutParams(); 
        p_button_known.width=(int) (376.0f*r);
        p_button_known.height=(int) (71.0f*r);
        p_button_known.bottomMargin=(int) (42*r);
        p_button_known.leftMargin=(int) (48*r);
        
        RelativeLayout.LayoutParams p_button_contactUs=(RelativeLayout.LayoutParams)button_contactUs.getLayoutParams(); 
        // contactUs and login share the same 307 by 116 design size; only login gets a left
        // margin.
        p_button_contactUs.width=(int) (r*307.0f);
        p_button_contactUs.height=(int) (r*116.0f);
        
        RelativeLayout.LayoutParams p_button_login=(RelativeLayout.LayoutParams)button_login.getLayoutParams(); 
        p_button_login.width=(int) (r*307.0f);
        p_button_login.height=(int) (r*116.0f);
        p_button_login.leftMargin=(int) (30*r);
        
       
        vpAdapter = new ViewPagerAdapter_Welcome(views);  
        viewPager_Welcome.setAdapter(vpAdapter);
        // With two pages, page 1 is the last one and is the only page that shows the button bar.
        // Swiping back to page 0 sets it to GONE, so it takes no space.
        viewPager_Welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				Log.e("image page",arg0+"");
				switch(arg0){
				case 1:
					relativeLayout_buttons.setVisibility(View.VISIBLE);
					break;
				default:
					relativeLayout_buttons.setVisibility(View.GONE);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        
        button_Share.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				ShowMessageDialog();
			}
        });
        
        button_login.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				Log.i("++< WeclomeActivity, button_login_OnClick >++","");
				// The preference is written only while the toggle is on; otherwise nothing is
				// stored and any earlier value stays. commit writes synchronously before finish
				// closes the screen.
				if(button_show_checked){
					SharedPreferences set=getSharedPreferences("alert",Activity.MODE_PRIVATE);
					set.edit().putBoolean("showWelcome", false).commit();
				}
				finish();
				Log.i("--< WeclomeActivity, button_login_OnClick >--","");
			}
        });
        
        button_contactUs.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				String phoneNumber = "02-55501234";
			      // ACTION_CALL places the call directly instead of opening the dialer, and needs
			      // the CALL_PHONE permission.
			      Intent intentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			      startActivity(intentDial);
			}
        	
        });
        
        button_known.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Each tap flips the flag and swaps the background: bt04_n while checked, bt04
				// while not. The image therefore always mirrors the flag.
				if(!button_show_checked){
					button_known.setBackgroundResource(R.drawable.bt04_n);
					button_show_checked=true;
				}else{
					button_known.setBackgroundResource(R.drawable.bt04);
					button_show_checked=false;
				}
				
			}
        	
        });
		Log.i("--< WelcomeActivity, OnCreate >--","");
	}
	
	

/**
 * Builds and shows a custom dialog with a transparent background for sending the share SMS, and
 * scales its views with r. The send, contact-search and cancel handlers are attached after show().
 * phNumber is reassigned here so that onActivityResult fills the dialog that is currently open.
 */
private void ShowMessageDialog() {
	  Log.i("onClick","onClick");
      AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NewDialog);
      final AlertDialog alertDialog=builder.create();  
        
      LayoutInflater inflater = this.getLayoutInflater();     //調用Activity的getLayoutInflater()   
      View view = inflater.inflate(R.layout.customdialog, null); //加載layout下的布局  
      alertDialog.setView(view, 0, 0, 0, 0);                    //設置對話框布局，上下左右空白全是0  
      alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //設置背景透明 
      
      RelativeLayout layout_middle=(RelativeLayout)view.findViewById(R.id.layout_middle);
      ImageView imageView_title=(ImageView)view.findViewById(R.id.imageView_title);
      phNumber=(EditText)view.findViewById(R.id.dialog_number);
      Button btnSearch=(Button)view.findViewById(R.id.dialog_search);
      Button btnSend=(Button)view.findViewById(R.id.dialog_send);
      Button btnCancel=(Button)view.findViewById(R.id.dialog_cancel);
      
      RelativeLayout.LayoutParams p_middle=(RelativeLayout.LayoutParams)layout_middle.getLayoutParams(); 
      p_middle.height=(int) (100*r);
      
      RelativeLayout.LayoutParams p_imageView_title=(RelativeLayout.LayoutParams)imageView_title.getLayoutParams(); 
      p_imageView_title.width=(int) (609*r);
      p_imageView_title.height=(int) (74*r);
      
      RelativeLayout.LayoutParams p_phNumber=(RelativeLayout.LayoutParams)phNumber.getLayoutParams(); 
      p_phNumber.width=(int) (480*r);
      p_phNumber.leftMargin=(int) (20*r);
      // Text size is set in raw pixels. 50/2 is integer division giving 25, so with r = 1.5 the
      // text is 37.5 px.
      phNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50/2*r);
      
      RelativeLayout.LayoutParams p_btnSearch=(RelativeLayout.LayoutParams)btnSearch.getLayoutParams(); 
      p_btnSearch.width=(int) (62*r);
      p_btnSearch.height=(int) (59*r);
      p_btnSearch.leftMargin=(int) (20*r);
      
      RelativeLayout.LayoutParams p_btnCancel=(RelativeLayout.LayoutParams)btnCancel.getLayoutParams(); 
      p_btnCancel.width=(int) (r*302.0f);
      p_btnCancel.height=(int) (r*81.0f);
      
      RelativeLayout.LayoutParams p_btnSend=(RelativeLayout.LayoutParams)btnSend.getLayoutParams(); 
      p_btnSend.width=(int) (r*307.0f);
      p_btnSend.height=(int) (r*81.0f);
      
      // TYPE_CLASS_PHONE brings up the phone keypad, but the typed text is still checked by
      // isNumber on send.
      phNumber.setInputType(InputType.TYPE_CLASS_PHONE);
      alertDialog.show();
      
      btnSend.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// Only a string that passes isNumber is sent. Otherwise a format-error toast is shown
			// and the dialog stays open.
			if(isNumber(phNumber.getText().toString())){
				SmsManager smsManager = SmsManager.getDefault();
				try {
				    // The sent intent is an empty broadcast and the delivery intent is null. The
				    // success toast therefore reflects only that sendTextMessage returned without
				    // throwing, not that the message arrived.
				    smsManager.sendTextMessage(
				    	   phNumber.getText().toString(), 
				    	   null, 
				    	   "麻吉！智慧社區雲管家APP超方便的啦！周邊店家消費還有特別折扣，快跟你家的管委會推薦～http://share.example/app",  
				    	   PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0),
				    	   null);
				    	alertDialog.dismiss();
				    	Toast.makeText(context, "簡訊傳送成功", Toast.LENGTH_SHORT ).show(); 
				} catch (Exception e) {
				    e.printStackTrace();
				    // On any exception the dialog stays open, so the user can try again.
				    Toast.makeText(context, "簡訊傳送失敗", Toast.LENGTH_SHORT ).show(); 
				}
			}else{
				Toast.makeText(context, "電話號碼格式錯誤", Toast.LENGTH_SHORT ).show(); 
			}
		}
      	
      });
      
      btnSearch.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// Opens the system contact picker; the chosen contact's URI comes back in
			// onActivityResult under PICK_CONTACT.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);  
            startActivityForResult(intent, PICK_CONTACT); 
		}
      	
      });
      
      btnCancel.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			alertDialog.dismiss();
		}
      	
      });
      
}	
	/**
	 * Returns true only for exactly ten ASCII digits and nothing else. For example, 0123456789
	 * passes, while 012-345-6789, a nine-digit string or null fails.
	 */
	public boolean isNumber(String num) {
		if (null == num || !num.matches("[0-9]+") || num.length() != 10) { 			
				return false;

		} else {
				return true;
		}
	}

/**
 * Handles the contact-picker result. It looks up the picked contact and, if it has a phone number,
 * copies that number with spaces removed into the dialog's phone field.
 */
@Override
public void onActivityResult(int reqCode, int resultCode, Intent data) {  
    super.onActivityResult(reqCode, resultCode, data);  
    switch (reqCode) {  
        case PICK_CONTACT :  
            if (resultCode == Activity.RESULT_OK) {  
            Uri contactData = data.getData();  
            Cursor cursor =  getContentResolver().query(contactData, null, null, null, null);
            String contactId = "";  
            String phoneNumber = "";
            // The picker returns a single contact URI, so this loop normally visits one row;
            // contactId and phoneNumber keep the last values seen.
            while (cursor.moveToNext()) {  
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));  
                // HAS_PHONE_NUMBER is read as a string such as 1 or 0. It is mapped to true or
                // false so parseBoolean can test it; for example, 1 becomes true.
                if(hasPhone.equalsIgnoreCase("1"))
                { hasPhone = "true";  }  
                else
                { hasPhone = "false";  }  
                if (Boolean.parseBoolean(hasPhone))  
                {  
                 // The last phone number of the contact is kept
                 Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);  
                 while (phones.moveToNext())  
                 {  
                  phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));  
                 }  
                 phones.close();  
                }  
              }  
            cursor.close();  
            // Spaces are stripped so a stored number like 0123 456 789 can pass the digits-only
            // check in isNumber; other separators such as hyphens remain. If no phone was found,
            // phoneNumber stays empty and the field is cleared.
            phoneNumber = phoneNumber.replace(" ", "");  
            phNumber.setText(phoneNumber); 
            Log.i("TEDT", phoneNumber);
            }  
            else{  
            // A cancelled picker only logs, and the phone field keeps its current text.
            Log.e("PICK_CONTACT","PICK_CONTACT_ERROR");  
            }  
            break;  
   
      }  
} 
	
	/**
	 * Builds and shows a two-button yes/no dialog whose choice goes through the single listener
	 * below. Neither button finishes the activity.
	 */
	private void ShowAlertDialog(){
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this); 
        /*設定標頭標題*/
        MyAlertDialog.setTitle("下次不再出現"); 
        /*設定提示內容*/
        MyAlertDialog.setMessage("請選擇");
        /*設定對話框按鈕的處理*/
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
            	// Both buttons share this listener, and only "是" stores showWelcome as false.
            	if(which==DialogInterface.BUTTON_POSITIVE){
            		SharedPreferences set=getSharedPreferences("alert",Activity.MODE_PRIVATE);
                	set.edit().putBoolean("showWelcome", false).commit();
            	}
            }
        };                       
        /*建立並顯示警告對話方塊*/
        MyAlertDialog.setPositiveButton("是",OkClick);
        MyAlertDialog.setNegativeButton("否",OkClick );
        MyAlertDialog.show();
	}
}
