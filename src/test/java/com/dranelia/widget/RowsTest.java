/*
 * Builds menu rows in a bare activity and checks that a click listener and a red badge act only on
 * the row they belong to.
 */
package com.dranelia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.prince.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The left menu's rows: each keeps its own views, listener and badge. */
@RunWith(AppTestRunner.class)
public class RowsTest {

	private static String badge(View row) {
		return ((Button) row.findViewById(R.id.red_number)).getText().toString();
	}

	@Test
	public void eachRowActsOnItsOwnViews() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Item first = new Item(a, "一", R.drawable.left_icon01, null, false);
		new Item(a, "二", R.drawable.left_icon02, null, false);
		// An array holds the tap count because the anonymous listener can only capture final
		// variables.
		final int[] taps = { 0 };
		first.SetClickListener(new Click(R.color.item_p, R.color.item) {
			public void onClick(View v) {
				taps[0]++;
			}
		});
		first.findViewById(R.id.item_touch).performClick();
		assertEquals(1, taps[0]);

		// The last argument sets the starting badge. A row built without it shows 1, and
		// setRedPoint on another row, or on a bare Item2, leaves it at 1.
		Item2 cart = new Item2(a, "購物車", R.drawable.left_icon06, null, false, 7);
		assertEquals("7", badge(cart));
		Item2 other = new Item2(a, "其他", R.drawable.left_icon06, null, false);
		cart.setRedPoint(3);
		assertEquals("3", badge(cart));
		assertEquals("1", badge(other));
		new Item2(a).setRedPoint(5);
		assertEquals("1", badge(other));
	}
}
