package com.tw.telsaza.mall;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tw.telsaza.prince.Support;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the mall as the community app does, and finds its rows. */
public class MallSupport {

	/** MainActivity's preferences for the account, then the mall at home ("0") or group items ("1"). */
	public static MainFragmentActivity open(String account, String shopping) throws Exception {
		// a new process: no center fragment is left from an earlier mall
		java.lang.reflect.Field center = MainFragmentActivity.class.getDeclaredField("CENTER");
		center.setAccessible(true);
		center.set(null, null);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("account", account).putString("building", "19").putString("shopping", shopping).commit();
		MainFragmentActivity mall = Robolectric.buildActivity(MainFragmentActivity.class).setup().visible().get();
		Support.waitUntil(() -> true);
		return mall;
	}

	public static Fragment center(MainFragmentActivity mall) {
		return mall.getSupportFragmentManager().findFragmentById(R.id.center_container);
	}

	/** Waits until the center shows a fragment of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T centerOf(final MainFragmentActivity mall, final Class<T> c) {
		Support.waitUntil(() -> c.isInstance(mall.getSupportFragmentManager().findFragmentById(R.id.center_container)));
		return (T) center(mall);
	}

	/** The left menu row that shows the text, or null; the menu opens first. */
	public static View row(MainFragmentActivity mall, String text) {
		if (!mall.findViewById(R.id.left_container).isShown()) mall.findViewById(R.id.title_menu).performClick();
		ViewGroup rows = (ViewGroup) mall.findViewById(R.id.left_layer_Linear);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			if (Support.texts(r).contains(text)) return r;
		}
		return null;
	}

	/** Taps the row: its touch layer takes the click. */
	public static void tap(MainFragmentActivity mall, String text) {
		View r = row(mall, text);
		View touch = r.findViewById(R.id.item_touch);
		if (touch == null) touch = r.findViewById(R.id.sort_item_touch_layer);
		touch.performClick();
		Support.waitUntil(() -> true);
	}

	public static String title() {
		return ((TextView) MainFragmentActivity.Title).getText().toString();
	}
}
