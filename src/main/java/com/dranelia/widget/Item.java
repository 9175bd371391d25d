/*
 * A left-panel menu row. Each constructor inflates R.layout.customiz_item, finds its text, icon,
 * arrow and touch layer, and fills them in. SetSize then sizes them by ScreenUtility.ratio before
 * the row view is added as the child. Touches and clicks are handled on the touch layer by a Click
 * listener, either passed to a constructor or set later with SetClickListener.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.Size;

public class Item extends RelativeLayout {
	TextView Word;
	ImageView TouchLayer, icon, arrow;
	Context context;
	public boolean SelectForcuse;
	RelativeLayout.LayoutParams params;
	View self;
	RelativeLayout layout_2;
	/**
	 * The ratio is copied when the Item is created, so a later change to ScreenUtility.ratio does
	 * not alter an existing Item's Px results.
	 */
	float ratio = ScreenUtility.ratio;

	public Item(Context context) {
		this(context, (AttributeSet) null);
	}

	public Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.SelectForcuse = false;
		// The inflater comes from the context cast to Activity, so the context must be an
		// Activity.
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item, null);
		Word 		= (TextView) self.findViewById(R.id.item_text);
		icon 		= (ImageView) self.findViewById(R.id.item_icon);
		arrow 		= (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer	= (ImageView) self.findViewById(R.id.item_touch);

		Word.setText("");
		Word.setTextColor(Color.rgb(0, 0, 0));

		// SetSize reads the views, so it must run after they are assigned above.
		SetSize();

		addView(self);
	}

	public Item(Context context, String word, int iconResId, Click listener,
			boolean ForcuseOn) {
		super(context);
		this.context = context;
		this.SelectForcuse = ForcuseOn;
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item, null);
		Word 		= (TextView) self.findViewById(R.id.item_text);
		icon 		= (ImageView) self.findViewById(R.id.item_icon);
		arrow 		= (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer	= (ImageView) self.findViewById(R.id.item_touch);

		icon.setBackgroundResource(iconResId);
		// One Click serves as both click and touch listener. It tints the touch layer on press and
		// still receives the click, because its onTouch leaves events unconsumed.
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
		Word.setText(word);
		Word.setTextColor(Color.rgb(0, 0, 0));
		SetSize();

		addView(self);
	}
	
	public Item(Context context, String word, int iconResId, Click listener,
			boolean ForcuseOn, int redNumber) {
		super(context);
		this.context = context;
		this.SelectForcuse = ForcuseOn;
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.customiz_item, null);
		Word 		= (TextView) self.findViewById(R.id.item_text);
		icon 		= (ImageView) self.findViewById(R.id.item_icon);
		arrow 		= (ImageView) self.findViewById(R.id.item_arrow);
		TouchLayer	= (ImageView) self.findViewById(R.id.item_touch);

		icon.setBackgroundResource(iconResId);
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
		Word.setText(word);
		Word.setTextColor(Color.rgb(0, 0, 0));
		SetSize();

		addView(self);
	}

	/**
	 * Makes the row Left_Width by Left_Item_Height. The icon is a square of Left_Item_Icon_Height,
	 * centered vertically at the left with its margins, and the arrow is a square centered
	 * vertically at the right. The text size is half the row height in pixels, converted to sp.
	 */
	private void SetSize() 
	{

		Log.e("ScreenUtility", "" + Px(Size.Left_Width));
		Log.e("ScreenUtility", "" + Px(Size.Left_Item_Icon_MarginLeft));
		// 設定 CustomItem Layer 的寬度 和 高度
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				Px(Size.Left_Width), Px(Size.Left_Item_Height));
		self.setLayoutParams(rlp);

		// 設定 Icon Layer 的寬度 和 高度
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				Px(Size.Left_Item_Icon_Height), Px(Size.Left_Item_Icon_Height));
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlp1.leftMargin = Px(Size.Left_Item_Icon_MarginLeft);
		rlp1.rightMargin = Px(Size.Left_Item_Icon_MarginRight);
		icon.setLayoutParams(rlp1);

		// 設定 Arrow Layer 的寬度 和 高度
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				Px(Size.Left_Item_Arrow_Height), Px(Size.Left_Item_Arrow_Height));
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp2.rightMargin = Px(Size.Left_Item_Arrow_MarginRight);
		arrow.setLayoutParams(rlp2);

		// For example, with Left_Item_Height 80 and ratio 1.5, Px gives 120, and half of that, 60
		// pixels, is passed to pixelsToSp for the text size.
		Word.setTextSize(ScreenUtility.pixelsToSp(context, Float.valueOf(Px(Size.Left_Item_Height) / 2)));
	}

	/**
	 * The cast truncates toward zero, so 25 at ratio 1.5 gives 37, not 38.
	 */
	public int Px(int specSize) {
		return (int) (specSize * ratio);
	}

	public View getItemlayout() {
		return layout_2;
	}

	/**
	 * Replaces both listeners on the touch layer with the given one, as the listener-taking
	 * constructors do.
	 */
	public void SetClickListener(Click listener) {
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
	}
	
}
