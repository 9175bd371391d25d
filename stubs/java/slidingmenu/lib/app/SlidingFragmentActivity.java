/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity whose content and behind
 * (menu) views sit in one SlidingMenu.
 */
package slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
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
