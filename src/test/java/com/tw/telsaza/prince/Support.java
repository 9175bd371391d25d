package com.tw.telsaza.prince;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Helpers of the tests: waiting for the app's threads, following its intents, reading screens. */
public class Support {

	/** Runs the main looper until the condition holds; background work runs meanwhile. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) return;
				if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next activity the given one starts and returns its intent. */
	public static Intent nextStarted(final Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and shows the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(c, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The texts of a screen, in view order: text views, hints of empty fields, image descriptions. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0 && v instanceof EditText) t = "[" + ((EditText) v).getHint() + "]";
			if (t != null && t.length() > 0) out.add(t.toString());
		} else if (v instanceof ImageView && v.getContentDescription() != null) {
			out.add("<" + v.getContentDescription() + ">");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** A layout pass, as the next frame would make (Robolectric's clock stands still). */
	public static void layout(View root) {
		boolean sized = root.getWidth() > 0; // a window not laid out yet, such as a new dialog's, wraps its content
		int mode = sized ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
		root.measure(View.MeasureSpec.makeMeasureSpec(sized ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels, mode),
				View.MeasureSpec.makeMeasureSpec(sized ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels, mode));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
	}

	/** Prints which activity shows and its texts, and writes a PNG of it under target/. */
	public static File report(Activity a, String name) throws Exception {
		return report(a.getClass().getName(), a.getWindow().getDecorView(), name);
	}

	/** The same for any window, such as a dialog's. */
	public static File report(String what, View root, String name) throws Exception {
		layout(root);
		System.out.println("Showing " + what + ": " + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screenshot-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		return png;
	}

	/** The Login row as an earlier login left it. */
	public static void loggedIn(String account, String password, String autologin, String name, String door) {
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(MainActivity.DATABASE, null);
		db.execSQL("UPDATE Login SET account=?,password=?,autologin=?,name=?,doornumber=?",
				new Object[] { account, password, autologin, name, door });
		db.close();
	}

	/** One value of data.db. */
	public static String query(String sql) {
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(MainActivity.DATABASE, null);
		android.database.Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String v = c.getString(0);
		c.close();
		db.close();
		return v;
	}
}
