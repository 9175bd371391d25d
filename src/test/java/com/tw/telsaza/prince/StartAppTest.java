package com.tw.telsaza.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as a new user starts it from the launcher: Application app, then loginActivity. Also the
 * README's start command; with -Dlogin=account:password it logs in and shows the main screen.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void launcherShowsLoginScreenWithItsFields() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tw.telsaza.prince");
		loginActivity login = Support.open(launch);
		Support.report(login, "login");
		assertTrue(login.findViewById(R.id.editAccount).isShown());
		assertTrue(login.findViewById(R.id.editPassword).isShown());
		assertTrue(login.findViewById(R.id.buttonLogin).isShown());

		// a new user gets the welcome pages over the login screen; their login button leads back
		Activity welcome = Support.open(Support.nextStarted(login));
		assertEquals(WelcomeActivity.class, welcome.getClass());
		((android.support.v4.view.ViewPager) welcome.findViewById(R.id.viewPager_Welcome)).setCurrentItem(1, false);
		Support.report(welcome, "welcome");
		welcome.findViewById(R.id.button_login).performClick();
		assertTrue(welcome.isFinishing());

		String credentials = System.getProperty("login");
		if (credentials == null) return;
		((EditText) login.findViewById(R.id.editAccount)).setText(credentials.split(":")[0]);
		EditText password = (EditText) login.findViewById(R.id.editPassword);
		org.robolectric.Shadows.shadowOf(login).setCurrentFocus(password); // the field being typed in
		password.setText(credentials.split(":")[1]);
		login.findViewById(R.id.buttonLogin).performClick();
		Activity main = Support.open(Support.nextStarted(login));
		Support.report(main, "main");
		View title = main.findViewById(R.id.mainTextTitle);
		assertTrue(title.isShown());
	}
}
