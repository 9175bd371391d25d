/*
 * Stand-in for the SlidingMenu library's SlidingActivity: an Activity whose content and behind
 * (menu) views sit in one SlidingMenu.
 */
package slidingmenu.lib.app;

import android.app.Activity;

import slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {
	private SlidingMenu menu;

	public SlidingMenu getSlidingMenu() {
		if (menu == null) menu = SlidingMenu.attach(this);
		return menu;
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}
}
