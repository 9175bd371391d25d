/*
 * A Gallery the user cannot drag: touch moves are dropped, and while stuck is true scrolling and
 * key navigation are refused, so the shown item changes only from code. imageViewAniamtion slides
 * the visible children by hand, moving the outgoing view off to the left while the incoming one
 * comes in from the right.
 */
package com.dranelia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class AutoShowGallery extends Gallery
{
    public final static int START = 1;
    public final static int STOP  = 2;
    
    /**
     * Starts true. While it is set, onScroll and onKeyDown return false without letting Gallery
     * move the selection.
     */
    public boolean stuck = true;
    
    AutoShowGallery self;
    
    public AutoShowGallery(Context context)
    {
        super(context);
        this.setSoundEffectsEnabled(false);
        self = this;
    }
    
    public AutoShowGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setSoundEffectsEnabled(false);
        self = this;
    }
    
    public AutoShowGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setSoundEffectsEnabled(false);
        self = this;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false for MOVE and SCROLL keeps them from Gallery, so dragging never scrolls;
        // down, up and other actions still reach Gallery.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
            		return false;
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return stuck?false:super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return stuck?false:super.onKeyDown(keyCode, event);
    }
    
    public Handler handler = new Handler()
	{
    	int position;

		@Override
		public void handleMessage(Message m)
		{
		}
	};
	
	/**
	 * Chooses which visible children to animate. At position 0 it uses the first and second
	 * children, at the last adapter position it animates nothing, and otherwise it uses the second
	 * and third.
	 */
	public void imageViewAniamtion(int position)
	{
		try
		{
			View exit = null;
			View enter = null;
			
			if(position==0){
				exit  = self.getChildAt(0);
				enter = self.getChildAt(1);
				Log.e("position = " + position, "exit = null" );
				Log.d("getChildAt(0) ", "" + getChildAt(0) );
				Log.d("getChildAt(1) ", "" + getChildAt(1) );
				Log.d("getChildAt(2) ", "" + getChildAt(2) );
				Log.d("getChildAt(3) ", "" + getChildAt(3) );
			}
			else if( position == getAdapter().getCount()-1)
			{
				return;
			}
			else{
				exit  =  self.getChildAt(1);
				enter =  self.getChildAt(2);
				Log.e("position = " + position, "exit = null" );
				Log.d("getChildAt(0) ", "" + getChildAt(0) );
	    		Log.d("getChildAt(1) ", "" + getChildAt(1) );
	    		Log.d("getChildAt(2) ", "" + getChildAt(2) );
	    		Log.d("getChildAt(3) ", "" + getChildAt(3) );
			}
			
			if(exit != null){

			}
			else{
				Log.e("position = " + position, "exit = null" );
				Log.w("getChildAt(0) ", "" + getChildAt(0) );
				Log.w("getChildAt(1) ", "" + getChildAt(1) );
				Log.w("getChildAt(2) ", "" + getChildAt(2) );
				Log.w("getChildAt(3) ", "" + getChildAt(3) );
			}
			
			if(enter!=null){

			}
			else{
				Log.e("position = " + position, "enter = null" );
				Log.w("getChildAt(0) ", "" + getChildAt(0) );
	    		Log.w("getChildAt(1) ", "" + getChildAt(1) );
	    		Log.w("getChildAt(2) ", "" + getChildAt(2) );
	    		Log.w("getChildAt(3) ", "" + getChildAt(3) );
			}
			

			// The outgoing view is reset to x 0 and slid to -800 over 500 ms, while the incoming
			// one starts at x 800 and is animated back toward 0. A missing child throws here, and
			// the empty catch below ends the method quietly.
			exit.setX(0);
			enter.setX(800);
           
            exit.animate().x(-800).setDuration(500);
            enter.animate().x(100).setDuration(500);
            enter.animate().x(0).setDuration(700);
            
		}
		catch(Exception ex)
		{
			
		}
		
		
	}

}
