/*
 * A RelativeLayout that inflates R.layout.cube and adds it as its child. The one-argument form
 * makes an empty, transparent, full-width strip. The word form makes a colored block of left-panel
 * size, with its text sized to half the block height. All sizes go through Px, which scales a
 * design size by the screen ratio.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.Size;

public class Cube extends RelativeLayout{
	TextView Word ;
	Context context;
	View self;
	float ratio = ScreenUtility.ratio;
	public Cube(Context context) {
		super(context);
		// The inflater comes from the context cast to Activity, so any other kind of Context
		// throws ClassCastException.
		this.self = ((Activity) context).getLayoutInflater().inflate(R.layout.cube, null);
        Word = (TextView) self.findViewById(R.id.cube_text);
        
        RelativeLayout bar = (RelativeLayout)self.findViewById(R.id.cube_layout);
        
        Word.setText("");
        
        // 設定 word Layer 的寬度 和 高度
		RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				Px(Size.Center_Cube_Height));
		self.setLayoutParams(rlp);
        
        bar.setBackgroundColor(Color.TRANSPARENT);
		
        addView(self);
	}
	public Cube(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Cube(Context context, String word, int cubeColor, int wordColor) {
		super(context);
		this.self = ((Activity) context).getLayoutInflater().inflate(R.layout.cube, null);
        Word = (TextView) self.findViewById(R.id.cube_text);

        // 設定 word Layer 的寬度 和 高度
		RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(
				Px(Size.Left_Width),
				Px(Size.Left_Cube_Height));
		self.setLayoutParams(rlp);
        
        self.setBackgroundColor(cubeColor);
        
        // Half the height is taken in integer pixels before conversion to sp, so an odd height
        // such as 75 gives 37.
        Word.setTextSize(ScreenUtility.pixelsToSp(context, Float.valueOf(Px(Size.Left_Cube_Height)/2)));
        
        Word.setText(word);
        Word.setTextColor(wordColor);
		
        addView(self);

	}

	public int Px(int specSize) { return (int) (specSize * ratio); }

}
