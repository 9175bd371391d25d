/*
 * Shows the bottom bar: onCreateView inflates four image buttons, sizes them from Size constants
 * scaled by ScreenUtility.ratio, chains them left to right along the bottom, and wires each to a
 * click handler shared from LeftFragment. A number badge on the fourth button is kept in a static
 * field, so other code, such as CartFragment or a message to the static handler, can show, hide or
 * set it without holding the fragment. That field is set in onCreateView, so badge calls made
 * before the view exists find it null.
 */
package com.tw.telsaza.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dranelia.widget.LeftFragment;
import com.dranelia.widget.ScreenUtility;

public class ButtomFragment extends Fragment
{
  /**
   * Holds the badge from the most recently created view; each onCreateView replaces it.
   */
  static Button redPoint;
  /**
   * The no-argument Handler binds to the Looper of the thread that first loads this class, and
   * handleMessage changes views, so that thread must be the UI thread.
   */
  public static Handler mHandler = new Handler()
  {
    // Refreshes the cart badge from MainFragmentActivity's flag and total on any message.
    public void handleMessage(Message message) {
      Log.e("Buttom mHandler", " Red point");

      ButtomFragment.RedPoint(MainFragmentActivity.cartflag);
      ButtomFragment.setRedPoint(MainFragmentActivity.cart_total);
    }
  };

  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
  {
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View v = inflater.inflate(R.layout.buttom_layout, container, false);
    ResizeLayout(v);
    return v;
  }
  
  private void ResizeLayout(View v) {
		// All four buttons share one size; at ratio 1.35 a width of 200 becomes 270 px.
		int width = (int) (Size.Buttom_Button_Width * ScreenUtility.ratio);
		int height = (int) (Size.Buttom_Height * ScreenUtility.ratio);
		int redRct = (int) (Size.Buttom_RedPoint * ScreenUtility.ratio);
		ImageButton sale = (ImageButton) v.findViewById(R.id.index_button1);
		ImageButton news = (ImageButton) v.findViewById(R.id.index_button2);
		ImageButton info = (ImageButton) v.findViewById(R.id.index_button3);
		ImageButton car = (ImageButton) v.findViewById(R.id.index_button4);

		redPoint = (Button) v.findViewById(R.id.red_btn);
        ButtomFragment.RedPoint(false);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
  			  (width, height);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		    sale.setLayoutParams(params);
		    // Uses the same static click handlers as the left menu, so both bars trigger the same
		    // actions.
		    sale.setOnClickListener(LeftFragment.preferential_c);
		    
		    
		    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
					(width, height);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// Each later button is placed RIGHT_OF the one before it, so the four form a row
				// starting at the left edge.
				params1.addRule(RelativeLayout.RIGHT_OF, R.id.index_button1);
			
				news.setLayoutParams(params1);
				news.setOnClickListener(LeftFragment.news_c);
				
			 
				
				 RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams
					    (width, height);
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params2.addRule(RelativeLayout.RIGHT_OF, R.id.index_button2);
					
					info.setLayoutParams(params2);
					info.setOnClickListener(LeftFragment.message_c);
					
					
					 RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams
							    (width, height);
							params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							params3.addRule(RelativeLayout.RIGHT_OF, R.id.index_button3);
					car.setLayoutParams(params3);
					car.setOnClickListener(LeftFragment.cart_c);
					
          
            	  RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(redRct, redRct);
      		       // The badge square sits on the top-right corner of the fourth button.
      		       rlp3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.index_button4);
      		       rlp3.addRule(RelativeLayout.ALIGN_TOP, R.id.index_button4);
      		       redPoint.setLayoutParams(rlp3);
      		       // Text size is half the badge side in pixels, halved with integer division: 75
      		       // px gives 37, which is about 12.3 sp at scaledDensity 3.0.
      		       redPoint.setTextSize(ScreenUtility.pixelsToSp(getActivity(), Float.valueOf(redRct / 2)));
		
	}

  public void onDestroyView()
  {
    super.onDestroyView();
  }

  public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
  {
    super.onInflate(activity, attrs, savedInstanceState);
  }

  static void RedPoint(boolean data)
  {
    // INVISIBLE keeps the badge's space.
    if (data)
      redPoint.setVisibility(View.VISIBLE);
    else
      redPoint.setVisibility(View.INVISIBLE);
  }

  /**
   * Caps the shown count at 99: 120 shows 99, and 7 shows 7.
   */
  static void setRedPoint(int num) {
    if (num >= 99)
      redPoint.setText("99");
    else
      redPoint.setText("" + num);
  }
}
