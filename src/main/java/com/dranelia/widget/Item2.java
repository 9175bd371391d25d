/*
 * Builds a list row by inflating one layout, looking up its text, icon, arrow, touch layer and
 * number badge, and sizing them in code from Size constants scaled by the screen ratio. Every
 * constructor follows the same order: inflate, find the children, fill in text, icon and listener,
 * call SetSize, then add the inflated view as the only child. The scale factor is copied from
 * ScreenUtility when the row is created, so ScreenUtility.init must have run first. After
 * construction, SetClickListener swaps the listener, and RedPoint and setRedPoint drive the badge.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.Size;

public class Item2 extends RelativeLayout {
	
	Context context;
	RelativeLayout.LayoutParams params;
	RelativeLayout layout_2;
	TextView Word;
	ImageView icon;
	ImageView arrow;
	ImageView TouchLayer;
	Button redPoint;
	
	public boolean SelectForcuse;
	/**
	 * Copied once per instance; if ScreenUtility.init has not run yet this is 0, and every size Px
	 * computes is 0.
	 */
	float ratio = ScreenUtility.ratio;
	View self;
	
	/**
	 * The context is cast to Activity to get its inflater, so it must be an Activity; here the
	 * badge starts at 1 and the text is empty.
	 */
	public Item2(Context context, AttributeSet attrs) { super(context, attrs);
		this.context = context;
		SelectForcuse = false;
		// Inflated with no parent, so the root's layout attributes from XML are not applied;
		// SetSize supplies the root's size before addView.
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item2, null);
		Word = (TextView) self.findViewById(R.id.item_text);
		icon = (ImageView) self.findViewById(R.id.item_icon);
		arrow = (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer = (ImageView) self.findViewById(R.id.item_touch);
		redPoint = (Button) self.findViewById(R.id.red_number);
        redPoint.setText("1");
		
		Word.setText("");
		Word.setTextColor(Color.rgb(0, 0, 0));
		SetSize();
		addView(self);
	}

	public Item2(Context context) {
		this(context, (AttributeSet) null);
	}
	
	/**
	 * The listener is registered for both clicks and touches on the touch layer, so Click must
	 * serve as both listener types.
	 */
	public Item2(Context context, String word, int iconResId, Click listener, boolean ForcuseOn) { super(context);
		this.context = context;
		SelectForcuse = ForcuseOn;

		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item2, null);
		Word = (TextView) self.findViewById(R.id.item_text);
		icon = (ImageView) self.findViewById(R.id.item_icon);
		arrow = (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer = (ImageView) self.findViewById(R.id.item_touch);
		redPoint = (Button) self.findViewById(R.id.red_number);
        redPoint.setText("1");
		
		icon.setBackgroundResource(iconResId);
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
		Word.setText(word);
		Word.setTextColor(Color.rgb(0, 0, 0));
		SetSize();
		addView(self);
	}
	
	
	public Item2(Context context, String word, int iconResId, Click listener, boolean ForcuseOn, int redNumber) { super(context);
		this.context = context;
		SelectForcuse = ForcuseOn;
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item2, null);
		Word = (TextView) self.findViewById(R.id.item_text);
		icon = (ImageView) self.findViewById(R.id.item_icon);
		arrow = (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer = (ImageView) self.findViewById(R.id.item_touch);
		redPoint = (Button) self.findViewById(R.id.red_number);
        // Unlike the other constructors, the badge shows redNumber, capped at 99.
        setRedPoint(redNumber);
		icon.setBackgroundResource(iconResId);
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
		Word.setText(word);
		Word.setTextColor(Color.rgb(0, 0, 0));
		SetSize();
		addView(self);
	}
	
	
	private void SetSize(){
		// The badge is a square 55 units wide: at ratio 1.35 this is (int) 74.25 = 74 px.
		int redRct = (int) (55 * ScreenUtility.ratio);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Px(Size.Left_Width), Px(Size.Left_Item_Height));
		self.setLayoutParams(rlp);
		
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(Px(Size.Left_Item_Icon_Height), Px(Size.Left_Item_Icon_Height));
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlp1.leftMargin = Px(Size.Left_Item_Icon_MarginLeft);
		rlp1.rightMargin = Px(Size.Left_Item_Icon_MarginRight);
		icon.setLayoutParams(rlp1);
		
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(Px(Size.Left_Item_Arrow_Height), Px(Size.Left_Item_Arrow_Height));
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp2.rightMargin = Px(Size.Left_Item_Arrow_MarginRight);
		arrow.setLayoutParams(rlp2);
		
		// Text size is half the scaled row height, halved with integer division and converted to
		// sp: a 135 px row gives 67, which is about 22.3 sp at scaledDensity 3.0.
		Word.setTextSize(ScreenUtility.pixelsToSp(context, Float.valueOf(Px(Size.Left_Item_Height) / 2)));
		redPoint.setTextSize(ScreenUtility.pixelsToSp(context, Float.valueOf(Px(55) / 2)));
		
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(redRct, redRct);
		// Pins the badge's top-right corner to the text's top-right corner, so the badge follows
		// the text rather than the row edge.
		rlp3.addRule(RelativeLayout.ALIGN_RIGHT, R.id.item_text);
		rlp3.addRule(RelativeLayout.ALIGN_TOP, R.id.item_text);
		redPoint.setLayoutParams(rlp3);
	}
	
	/**
	 * Scales a design size by ratio and truncates toward zero, e.g. 100 at ratio 1.35 gives 135.
	 */
	public int Px(int specSize) {
		return (int) (specSize * ratio);
	}

	public View getItemlayout() {
		return layout_2;
	}
	
	public void SetClickListener(Click listener){
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
	}
	
	  public void RedPoint(boolean visible) {
	    	if (visible)
	    		redPoint.setVisibility(View.VISIBLE);
	    	else
	    		redPoint.setVisibility(View.INVISIBLE);
	    }
	    
	    public void setRedPoint(int num) {
	    	// Values at or above 99 show as 99 (150 shows 99); lower values, negatives included,
	    	// are shown as they are, and visibility is not changed.
	    	if (num >= 99)
	    		redPoint.setText("99");
	    	else 
	    		redPoint.setText("" + num);
	    }
}
