/*
 * Tests WelcomeActivity's welcome pages under AppTestRunner. They cover the two-page pager, whose
 * buttons show only on the second page; the toggle button and the login button, which stores the
 * showWelcome flag; the contact-us call; and the share dialog. The share test puts the nested
 * Contacts provider under the contacts authority, so a picked contact resolves to one number. It
 * checks that a bad number is refused with a toast and no SMS, and that a picked number is sent
 * without its spaces and closes the dialog.
 */
package com.tw.telsaza.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The welcome pager, its buttons and the share dialog. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WelcomeJobsTest {

	/** The phone's contacts: one person with the number 0912 345 678. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers two lookups. A URI under the phone-number table gets a NUMBER column, with a row
		 * only when the first selection argument is "7". Any other URI gets the single contact 7,
		 * marked as having a phone number. So picking contact 7 yields "0912 345 678".
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				if ("7".equals(args[0])) c.addRow(new Object[] { "0912 345 678" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			c.addRow(new Object[] { "7", "1" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void buttonsShowOnPageTwoAndLoginStoresDontShowAgain() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager_Welcome);
		View buttons = welcome.findViewById(R.id.relativeLayout_buttons);
		assertEquals(2, pager.getAdapter().getCount());
		// Passing false switches pages at once, with no scroll animation to wait for, so the
		// buttons' visibility can be read right after.
		pager.setCurrentItem(1, false);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		pager.setCurrentItem(0, false);
		assertEquals(View.GONE, buttons.getVisibility());

		View known = welcome.findViewById(R.id.button_known);
		known.performClick();
		// Each click swaps the button's background between bt04_n and bt04.
		assertEquals(R.drawable.bt04_n, shadowOf(known.getBackground()).getCreatedFromResId());
		known.performClick();
		assertEquals(R.drawable.bt04, shadowOf(known.getBackground()).getCreatedFromResId());
		// A third click toggles once more before login, and the preference checked below must then
		// be false.
		known.performClick();
		welcome.findViewById(R.id.button_login).performClick();
		assertTrue(welcome.isFinishing());
		assertFalse(welcome.getSharedPreferences("alert", 0).getBoolean("showWelcome", true));
	}

	@Test
	public void contactUsDialsTheCommunity() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.button_contactUs).performClick();
		Intent call = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-55501234", call.getDataString());
	}

	@Test
	public void shareSendsAnSmsToTenDigitsOnlyAndThePickerFillsTheNumber() throws Exception {
		// The provider is set up before the activity is built, so the picker's result below can be
		// resolved through it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.button_Share).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		EditText number = (EditText) dialog.findViewById(R.id.dialog_number);
		Support.report("the share dialog", dialog.getWindow().getDecorView(), "share");

		// Has a dash and only nine digits, so the ten-digit check refuses it: a toast, and no SMS.
		number.setText("02-5550123");
		dialog.findViewById(R.id.dialog_send).performClick();
		assertEquals("電話號碼格式錯誤", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		dialog.findViewById(R.id.dialog_search).performClick();
		Intent pick = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back the picker's answer, contact 7's URI, as a successful result. The activity
		// then fills the field with that contact's number, without spaces.
		shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("0912345678", number.getText().toString());

		// Sending a valid number shows the success toast and dismisses the dialog.
		dialog.findViewById(R.id.dialog_send).performClick();
		assertEquals("0912345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("簡訊傳送成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void isNumberTakesExactlyTenDigits() {
		// isNumber needs no window, so a bare instance is enough.
		WelcomeActivity welcome = new WelcomeActivity();
		assertTrue(welcome.isNumber("0912345678"));
		assertFalse(welcome.isNumber("091234567"));
		assertFalse(welcome.isNumber("09123456789"));
		assertFalse(welcome.isNumber("0912-45678"));
		// A null number counts as not a number.
		assertFalse(welcome.isNumber(null));
	}
}
