/*
 * Drives the app start and loginActivity against the backend that AppTestRunner waits for, then
 * checks started intents, alert dialogs, toasts, the Login and APID tables and the default
 * preferences. Most tests build a fresh login screen and fill its fields through typed(), which
 * first takes the welcome start out of the way. They then click and wait for the dialog or
 * activity that the backend's answer produces. Answers such as the resident's name and door number
 * come from the backend's reply for account a1234.
 */
package com.tw.telsaza.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** App start, version check, done(), login, forgotten password. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {

	/**
	 * Polls until the newest alert dialog's message contains the text, so it also catches a dialog
	 * raised after a background request ends, and returns that dialog.
	 */
	private static AlertDialog dialogSaying(final String text) {
		Support.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(text));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void appStartCopiesDataDbEnablesPushAndStoresTheApid() {
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());
		// The apid arrives some time after start-up, so the test waits for a non-empty APID row
		// before comparing it with the copy kept in the preferences.
		Support.waitUntil(() -> !"".equals(Support.query("SELECT apid FROM APID")));
		String apid = Support.query("SELECT apid FROM APID");
		assertEquals(apid, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("apid", null));
	}

	@Test
	public void openedNotificationOpensTheApp() {
		// An opened-notification broadcast must start the login screen; it is sent through the
		// application context, so the intent is read from the application's started list.
		new com.tw.telsaza.prince.push.IntentReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(PushManager.ACTION_NOTIFICATION_OPENED));
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(loginActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void sameVersionGoesOnToTheWelcomePages() {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals(WelcomeActivity.class.getName(), Support.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void newerVersionOffersTheStorePageAndLaterGoesOn() {
		// Lowering the installed versionCode to 1 makes the backend's version count as newer,
		// which is what raises the update dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.tw.telsaza.prince").versionCode = 1;
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		AlertDialog update = dialogSaying("新版本");
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent store = Support.nextStarted(login);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.tw.telsaza.prince", store.getDataString());
		// Declining continues to the welcome pages, as for an up-to-date version.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(WelcomeActivity.class.getName(), Support.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void doneLogsInByItselfWhenAutologinIsSet() {
		// Autologin "1" in the stored login lets the screen skip its fields and start MainActivity
		// directly.
		Support.loggedIn("a1234", "pass1234", "1", "", "");
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Support.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void doneOpensNothingOnceWelcomeIsSwitchedOff() {
		RuntimeEnvironment.getApplication().getSharedPreferences("alert", 0).edit().putBoolean("showWelcome", false).commit();
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		// With welcome switched off nothing may start. The test runs the main thread, waits 1.5 s
		// of real time and runs it again, giving any timed start a chance to appear before the
		// null check.
		Support.waitUntil(() -> true);
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Support.waitUntil(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private static loginActivity typed(String account, String password) {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		Support.nextStarted(login); // the welcome pages of a new user
		((EditText) login.findViewById(R.id.editAccount)).setText(account);
		EditText field = (EditText) login.findViewById(R.id.editPassword);
		field.setText(password);
		// Focus is left on the password field, as after a user typed into it.
		shadowOf(login).setCurrentFocus(field);
		return login;
	}

	@Test
	public void loginStoresTheAccountAndOpensTheMainScreen() {
		loginActivity login = typed("a1234", "pass1234");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals(MainActivity.class.getName(), Support.nextStarted(login).getComponent().getClassName());
		// The name and door number come from the backend's answer for a1234, and the building
		// preference is checked as "19". Autologin stays "0" because the box was never ticked.
		assertEquals("王小明", Support.query("SELECT name FROM Login"));
		assertEquals("A棟5樓", Support.query("SELECT doornumber FROM Login"));
		assertEquals("0", Support.query("SELECT autologin FROM Login"));
		assertEquals("a1234", PreferenceManager.getDefaultSharedPreferences(login).getString("account", null));
		assertEquals("19", PreferenceManager.getDefaultSharedPreferences(login).getString("building", null));
	}

	@Test
	public void uncheckingTheBoxAfterAFailedTryTurnsAutologinOff() {
		// A failed try with the box ticked, followed by a successful one with it unticked, must
		// leave autologin at "0", so the later choice wins.
		loginActivity login = typed("a1234", "nope");
		android.widget.CheckBox box = (android.widget.CheckBox) login.findViewById(R.id.checkBox);
		box.setChecked(true);
		login.findViewById(R.id.buttonLogin).performClick();
		dialogSaying("帳號或密碼錯誤");
		box.setChecked(false);
		((EditText) login.findViewById(R.id.editPassword)).setText("pass1234");
		login.findViewById(R.id.buttonLogin).performClick();
		assertEquals(MainActivity.class.getName(), Support.nextStarted(login).getComponent().getClassName());
		assertEquals("0", Support.query("SELECT autologin FROM Login"));
	}

	@Test
	public void wrongPasswordShowsTheLoginError() {
		loginActivity login = typed("a1234", "nope");
		login.findViewById(R.id.buttonLogin).performClick();
		AlertDialog error = dialogSaying("帳號或密碼錯誤");
		assertEquals("登入錯誤", shadowOf(error).getTitle());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void fieldChecksStopTheLoginWithTheirToasts() {
		// Each case is account, password, expected toast: an empty account, an empty password, an
		// underscore, 2 characters and 25 characters are all refused.
		String[][] cases = { { "", "x", "請輸入帳號" }, { "abc", "", "請輸入密碼" }, { "ab_c", "x", "帳號不可有特殊字元" },
				{ "ab", "x", "帳號長度必須介於3~25個字元" }, { "a234567890123456789012345", "x", "帳號長度必須介於3~25個字元" } };
		for (String[] c : cases) {
			loginActivity login = typed(c[0], c[1]);
			login.findViewById(R.id.buttonLogin).performClick();
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
			// The loading dialog staying hidden shows that no request went out; the account
			// doubles as the assertion label.
			assertFalse(c[0], loginActivity.loadingProgress.isShowing());
		}
		// 24 characters passes the field checks, so here the loading dialog does show.
		loginActivity login = typed("a23456789012345678901234", "x");
		login.findViewById(R.id.buttonLogin).performClick();
		assertTrue(loginActivity.loadingProgress.isShowing());
	}

	@Test
	public void forgottenPasswordShowsTheServersAnswer() {
		loginActivity login = typed("a1234", "");
		// Both textView1 and buttonForgetPassword open the same confirmation. After it, the
		// backend's reply is shown, for the known account and then for "nobody".
		login.findViewById(R.id.textView1).performClick();
		dialogSaying("社區管理中心領取新密碼").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(dialogSaying("王小明 您好，新密碼已送至社區管理中心"));
		((EditText) login.findViewById(R.id.editAccount)).setText("nobody");
		login.findViewById(R.id.buttonForgetPassword).performClick();
		dialogSaying("社區管理中心領取新密碼").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(dialogSaying("查無此帳號"));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = ShadowLostConnection.class)
	public void forgottenPasswordThreadSurvivesALostConnection() throws Exception {
		// Any exception escaping the forgotten-password thread lands in crash[0] through the
		// default handler; finally puts the earlier handler back for later tests.
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			loginActivity login = typed("a1234", "");
			login.findViewById(R.id.buttonForgetPassword).performClick();
			dialogSaying("社區管理中心領取新密碼").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// ShadowLostConnection fails every https connect. The toast marks that the request
			// began, and the 1.5 s sleep lets the thread reach its failure before the test asserts
			// nothing crashed.
			Support.waitUntil(() -> "確認資訊中，請稍後".equals(ShadowToast.getTextOfLatestToast()));
			Thread.sleep(1500);
			assertNull(crash[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
