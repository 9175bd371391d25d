/*
 * Base listener for item views. onTouch paints the touched view's background in the press color on
 * down and clears it to transparent on up, cancel or any other action except move. Subclasses must
 * supply onClick.
 */
package com.dranelia.widget;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public abstract class Click implements View.OnTouchListener, View.OnClickListener {
	
	private int PressColor, PopColor;
	public int position = 0;
	private View change;
	
	Click(int onPressColor, int onPopColor) {
		PressColor = onPressColor;
		PopColor = onPopColor;
	}
	
	Click(int onPressColor, int onPopColor, int pos) {
		PressColor = onPressColor;
		PopColor = onPopColor;
		position = pos;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent m) {
		switch (m.getAction()) {
		case MotionEvent.ACTION_DOWN : {
			v.setBackgroundColor(PressColor);
			break;
		}
		case MotionEvent.ACTION_MOVE : {
			break;
		}
		case MotionEvent.ACTION_UP : {
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		default : {
			v.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		}
		
		// Returning false leaves the touch unconsumed, so the view still detects the click and
		// calls onClick.
		return false;
	}
	
	public void setChangeView(View changeView) {
		change = changeView;
	}
	
	public void setPostiton(int position) {
		this.position = position;
	}
}
