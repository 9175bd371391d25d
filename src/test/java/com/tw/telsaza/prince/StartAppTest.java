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

		// the mall from the menu: hot products, and the server's categories in its left menu
		main.findViewById(R.id.buttonR2).performClick();
		Activity mall = Support.open(Support.nextStarted(main));
		final android.widget.Gallery hot1 = (android.widget.Gallery) mall.findViewById(R.id.gallery1);
		Support.waitUntil(() -> hot1.getCount() > 0);
		Support.waitUntil(() -> {
			Support.layout(mall.getWindow().getDecorView()); // the galleries ask for their pictures
			android.view.ViewGroup hot2 = (android.view.ViewGroup) mall.findViewById(R.id.gallery2);
			return hot1.getChildAt(0).findViewById(R.id.load_view).getVisibility() == View.VISIBLE
					&& hot2.getChildAt(0).findViewById(R.id.load_view).getVisibility() == View.VISIBLE;
		});
		Support.report(mall, "mall");
		mall.findViewById(R.id.title_menu).performClick();
		Support.waitUntil(() -> Support.texts(mall.findViewById(R.id.left_layer_Linear)).contains("在地美食"));
		Support.report(mall, "mall-categories");
	}
}
