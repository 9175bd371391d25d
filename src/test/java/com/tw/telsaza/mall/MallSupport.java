package com.tw.telsaza.mall;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tw.telsaza.prince.Support;

import java.util.concurrent.CountDownLatch;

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
		// the tasks started on the way (the category download among them) run once the mall is built,
		// as behind a phone's network; they must not close the menu's cursor before its view reads it
		final CountDownLatch built = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				built.await();
			} catch (InterruptedException e) {
			}
		});
		MainFragmentActivity mall = Robolectric.buildActivity(MainFragmentActivity.class).setup().visible().get();
		built.countDown();
		drainTasks();
		return mall;
	}

	/** Waits until every AsyncTask queued so far has run and its result has reached the main thread. */
	private static void drainTasks() {
		final CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Support.waitUntil(() -> done.getCount() == 0);
		Support.waitUntil(() -> true);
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
