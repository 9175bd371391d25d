/*
 * Stand-in for the SlidingMenu library (not served by any registry): the menu (behind) view and the
 * content (above) view both live in the activity's window; showMenu shows the menu and keeps the
 * behind offset of the content in view, showContent hides the menu, toggle switches. No gestures.
 */
package slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place();
	}

	/** Puts a new SlidingMenu into the activity's window. */
	public static SlidingMenu attach(Activity activity) {
		SlidingMenu menu = new SlidingMenu(activity);
		activity.getWindow().setContentView(menu);
		return menu;
	}

	public void setContent(int layoutResID) {
		above.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, above, true);
	}

	public void setMenu(int layoutResID) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, behind, true);
	}

	/** Only the LEFT mode is offered, so a secondary menu is never shown. */
	public void setSecondaryMenu(int layoutResID) {
	}

	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	/** The width of the content that stays in view beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		behind.requestLayout();
		place();
	}

	public void setAboveOffset(int offset) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setTouchModeBehind(int mode) {
	}

	public void setTouchmodeMarginThreshold(int threshold) {
	}

	public void showMenu() {
		menuShowing = true;
		place();
	}

	public void showContent() {
		menuShowing = false;
		place();
	}

	public void toggle() {
		if (menuShowing) showContent();
		else showMenu();
	}

	private void place() {
		behind.setVisibility(menuShowing ? VISIBLE : GONE);
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadow != null) {
			int left = (int) above.getTranslationX();
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}
}
