/*
 * Builds a sort-option row like Item2 but with only text, an arrow and a touch layer. It inflates
 * one layout, looks up those children, sets the text, sizes them from Size constants scaled by the
 * screen ratio, then adds the inflated view as its child. ScreenUtility.init must run before
 * construction, because ratio is copied when the row is made.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.Size;

public class SortItem extends RelativeLayout{
	
	Context context;
	RelativeLayout.LayoutParams params;
	static RelativeLayout layout_2;
	TextView Word;
	ImageView icon;
	ImageView arrow;
	ImageView TouchLayer;
	public boolean SelectForcuse;
	float ratio = ScreenUtility.ratio;
	View self;
	
	public SortItem(Context context, AttributeSet attrs) { super(context, attrs);
		this.context = context;
		SelectForcuse = false;
		// The context is cast to Activity, and the layout is inflated without a parent, so SetSize
		// sets the root's size before addView.
		self = ((Activity) context).getLayoutInflater().inflate(R.layout.sort_item, null);
		Word = (TextView) self.findViewById(R.id.sort_item_text);
		Word.setTextColor(Color.rgb(0, 0, 0));
		arrow = (ImageView) self.findViewById(R.id.sort_item_arrow);
		TouchLayer = (ImageView) self.findViewById(R.id.sort_item_touch_layer);
		SetSize();
		addView(self);
	}

	/**
	 * Only stores the context: nothing is inflated and the child fields stay null, so methods that
	 * use them need one of the other constructors.
	 */
	public SortItem(Context context) { super(context);
		this.context = context;
	}
	
	public SortItem(Context context, String word, int iconResId, boolean ForcuseOn) { super(context);
		this.context = context;
		SelectForcuse = ForcuseOn;

		self = ((Activity) context).getLayoutInflater().inflate(R.layout.sort_item, null);
		Word = (TextView) self.findViewById(R.id.sort_item_text);
		Word.setTextColor(Color.rgb(0, 0, 0));
		arrow = (ImageView) self.findViewById(R.id.sort_item_arrow);
		TouchLayer = (ImageView) self.findViewById(R.id.sort_item_touch_layer);
		Word.setText(word);
		SetSize();
		addView(self);
	}
	
	private void SetSize(){
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(Px(Size.Left_Width), Px(Size.Left_Item_Height));
		self.setLayoutParams(rlp);
		
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(Px(Size.Left_Item_Arrow_Weight), Px(Size.Left_Item_Arrow_Height));
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp2.rightMargin = Px(Size.Left_SortItem_MarginRight);
		arrow.setLayoutParams(rlp2);
		
		// Text size is half the scaled row height, halved with integer division and then converted
		// to sp.
		Word.setTextSize(ScreenUtility.pixelsToSp(context, Float.valueOf(Px(Size.Left_Item_Height) / 2)));
	}
	
	public int Px(int specSize) {
		return (int) (specSize * ratio);
	}

	public View getItemlayout() {
		return layout_2;
	}
	
	/**
	 * Click is registered for both clicks and touches on the touch layer.
	 */
	public void SetClickListener(Click listener){
		TouchLayer.setOnClickListener(listener);
		TouchLayer.setOnTouchListener(listener);
	}

	public void OnSelect(View view) {
	}

}
