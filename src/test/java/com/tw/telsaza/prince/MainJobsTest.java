/*
 * Exercises MainActivity after a stored login: its title and the portal pages in webView1, the
 * side and settings lists, the letter badge and the push switches. It also covers logout, the back
 * key, both JavaScript bridges, the offline page and the two ways into the mall. Each test starts
 * through main() and then checks the WebView's last loaded URL, started intents, view visibility
 * or the push preferences. Expected URLs are PORTAL plus the exact query the action should build,
 * with lifeStyleID=19 and usually the account.
 */
package com.tw.telsaza.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tw.telsaza.mall.MainFragmentActivity;
import com.urbanairship.push.PushManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The main screen, its menu, badge, push rows, logout, back key, bridge, offline page, mall entry. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MainJobsTest {
	/**
	 * Every expected page URL starts with this endpoint, and tests append the query in its exact
	 * order, so a reordered parameter fails the match.
	 */
	private static final String PORTAL = "https://www.community-portal.example/portal/api/query1.php?";

	/**
	 * Waits for the app start to store the apid, then builds the activity resumed and visible, so
	 * isShown and clicks behave as on screen.
	 */
	private static MainActivity main(String account) {
		Support.loggedIn(account, "x", "0", "王小明", "A棟5樓");
		Support.waitUntil(() -> !"".equals(Support.query("SELECT apid FROM APID")));
		return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	private static ShadowWebView web(MainActivity main) {
		return shadowOf((WebView) main.findViewById(R.id.webView1));
	}

	/**
	 * Asks the adapter for a fresh view of the position instead of the on-screen child, so the row
	 * reflects the adapter's data at that moment whatever is scrolled into view.
	 */
	private static View row(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.listMenu);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The position also serves as the id passed to the item-click listener.
	 */
	private static void clickRow(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.listMenu);
		list.performItemClick(row(main, position), position, position);
	}

	@Test
	public void mainScreenShowsTheResidentHomePageGroupsAndCards() {
		MainActivity main = main("a1234");
		// The title joins name and door number with a slash. The lists and card pictures come from
		// the backend, and the pictures only after a wait.
		assertEquals("王小明/A棟5樓", ((TextView) main.findViewById(R.id.mainTextTitle)).getText().toString());
		assertEquals(PORTAL + "gettype=home&lifeStyleID=19&lifeStyle=normal&account=a1234", web(main).getLastLoadedUrl());
		assertEquals(2, main.classList.size());
		assertEquals("游泳池", main.facilityList.get(1).get("name"));
		assertEquals(1, main.knowlegeList.size());
		Support.waitUntil(() -> main.imageView_vip_card.getDrawable() != null && main.imageView_barcode.getDrawable() != null);
	}

	@Test
	public void sideMenuButtonsAndSubListsLoadTheirPages() {
		MainActivity main = main("a1234");
		// buttonL2 loads the payment page directly, while buttonL1 opens the sub-menu list instead
		// of a page.
		main.findViewById(R.id.buttonL2).performClick();
		assertEquals(PORTAL + "gettype=payment&lifeStyleID=19&account=a1234", web(main).getLastLoadedUrl());

		main.findViewById(R.id.buttonL1).performClick();
		assertEquals(View.VISIBLE, main.subMenu.getVisibility());
		assertEquals("住戶專區", ((TextView) row(main, 1).findViewById(R.id.textTitle)).getText().toString());
		clickRow(main, 7); // 社區課程: the fetched class groups
		assertEquals("兒童美術", ((TextView) row(main, 3).findViewById(R.id.textTitle)).getText().toString());
		// Row 3 of the class list loads that class with classID=2; row 0 steps back a level each
		// time, and two clicks reach the main index.
		clickRow(main, 3);
		assertEquals(PORTAL + "gettype=lifeStyle&getgroup=class&lifeStyleID=19&classID=2", web(main).getLastLoadedUrl());
		clickRow(main, 0);
		clickRow(main, 0);
		assertEquals(View.VISIBLE, main.mainInedex.getVisibility());
	}

	@Test
	public void letterBadgeShowsTheCountCappedAt99AndHidesAtZero() {
		MainActivity main = main("a1234");
		Button badge = (Button) main.findViewById(R.id.red_number);
		main.findViewById(R.id.buttonMenu).performClick();
		// Opening the menu fetches the count, which is 3 letters for a1234.
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		main.account = "b5678"; // 120 letters
		main.getRedPoint();
		assertEquals("99", badge.getText().toString());
		main.account = "c9012"; // no letters
		main.getRedPoint();
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// Switching back to a1234 first makes the badge visible again, so hiding it afterwards can
		// only come from the status-0 reply for nobody.
		main.account = "a1234";
		main.getRedPoint();
		main.account = "nobody"; // status 0
		main.getRedPoint();
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void pushAndSoundRowsSwitchThePushPreferences() {
		MainActivity main = main("a1234");
		// buttonR4 shows the settings list; row 2 is the push switch and row 3 the sound switch.
		main.findViewById(R.id.buttonR4).performClick();
		ToggleButton push = (ToggleButton) row(main, 2).findViewById(R.id.toggleButton);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(PushManager.shared().getPreferences().isPushEnabled());
		ToggleButton sound = (ToggleButton) row(main, 3).findViewById(R.id.toggleButton);
		sound.performClick();
		assertFalse(PushManager.shared().getPreferences().isSoundEnabled());
		// Rows rebuilt after both clicks must show both switches off, matching the push
		// preferences; clicking push once more re-enables it.
		assertFalse(((ToggleButton) row(main, 2).findViewById(R.id.toggleButton)).isChecked());
		assertFalse(((ToggleButton) row(main, 3).findViewById(R.id.toggleButton)).isChecked());
		((ToggleButton) row(main, 2).findViewById(R.id.toggleButton)).performClick();
		assertTrue(PushManager.shared().getPreferences().isPushEnabled());
	}

	@Test
	public void logoutClearsAutologinAndReturnsToLogin() {
		MainActivity main = main("a1234");
		// Autologin is set to "1" after the screen is built, so the "0" checked afterwards can
		// only come from the logout path.
		Support.loggedIn("a1234", "x", "1", "王小明", "A棟5樓");
		main.findViewById(R.id.buttonR4).performClick();
		// Row 7 of the settings list is logout; confirming starts the login screen and finishes
		// this one.
		clickRow(main, 7);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("按確認後登出，歡迎您再度使用", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(loginActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("0", Support.query("SELECT autologin FROM Login"));
		assertTrue(main.isFinishing());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = ShadowLostConnection.class)
	public void badgeAndLogoutGoOnWhenTheConnectionIsLost() {
		// With every https connect failing, the badge stays hidden, and logout still clears
		// autologin and returns to login.
		MainActivity main = main("a1234");
		main.findViewById(R.id.buttonMenu).performClick();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.red_number).getVisibility());
		Support.loggedIn("a1234", "x", "1", "王小明", "A棟5樓");
		main.findViewById(R.id.buttonR4).performClick();
		clickRow(main, 7);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(loginActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("0", Support.query("SELECT autologin FROM Login"));
	}

	@Test
	public void onlyThePortalsHttpsPagesOpenInTheBridgedWebView() {
		MainActivity main = main("a1234");
		WebView view = (WebView) main.findViewById(R.id.webView1);
		String page = "https://www.community-portal.example/portal/app/letter.php";
		// Only an https page on the portal host loads in place. The same page over http, or any
		// other host, leaves the last URL unchanged and goes out as an ACTION_VIEW intent instead.
		web(main).getWebViewClient().shouldOverrideUrlLoading(view, page);
		assertEquals(page, web(main).getLastLoadedUrl());
		for (String outside : new String[] { "http://www.community-portal.example/portal/app/letter.php", "https://elsewhere.example/" }) {
			web(main).getWebViewClient().shouldOverrideUrlLoading(view, outside);
			assertEquals(page, web(main).getLastLoadedUrl());
			Intent opened = Support.nextStarted(main);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(outside, opened.getDataString());
		}
	}

	@Test
	public void backKeyFollowsThePageShown() {
		MainActivity main = main("a1234");
		WebView view = (WebView) main.findViewById(R.id.webView1);
		view.loadUrl(PORTAL + "viewMessage=3");
		// A message detail (viewMessage) goes back to the message list, and a service page goes
		// back to the house-service list.
		main.onBackPressed();
		assertEquals(PORTAL + "gettype=lifeStyle&getgroup=message&lifeStyleID=19&account=a1234", web(main).getLastLoadedUrl());
		view.loadUrl("https://www.community-portal.example/portal/app/service/a.php");
		main.onBackPressed();
		assertEquals(PORTAL + "gettype=houseService&getgroup=service&lifeStyleID=19", web(main).getLastLoadedUrl());
		view.loadUrl(PORTAL + "gettype=lifeStyle&getgroup=message");
		View menu = main.findViewById(R.id.mainIndex);
		boolean shown = menu.isShown();
		main.onBackPressed(); // a message list: the menu toggles
		assertEquals(!shown, menu.isShown());

		view.loadUrl("https://www.community-portal.example/portal/app/newtest.php");
		view.loadUrl("https://www.community-portal.example/portal/app/push.php");
		// On other pages the hidden relativeLayout1 is shown again and the WebView steps back once
		// when it can. When it cannot, a HOME-category intent sends the user to the launcher.
		main.relativeLayout1.setVisibility(View.GONE);
		web(main).setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, web(main).getGoBackInvocations());
		assertEquals(View.VISIBLE, main.relativeLayout1.getVisibility());
		web(main).setCanGoBack(false);
		main.onBackPressed();
		assertTrue(Support.nextStarted(main).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void cameraAndFileChooserReachThePageAsBase64() throws Exception {
		MainActivity main = main("a1234");
		MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) web(main).getJavascriptInterface("Android");
		// The camera returns a small thumbnail in the data extra; receiving it must call take2()
		// in the page and leave a Base64 string for the page to fetch.
		bridge.takePicture();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals("javascript:take2()", web(main).getLastLoadedUrl());
		assertNotNull(bridge.getTakePictureBase());

		// The chooser answers with a file Uri, so a real 1000x800 PNG is written to the cache. The
		// page is told through take() and can read both the full and the cut Base64 strings.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap picture = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		bridge.openFileChooser();
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals("javascript:take()", web(main).getLastLoadedUrl());
		assertNotNull(bridge.getBase());
		assertNotNull(bridge.getBase_cutimg());
	}

	@Test
	public void pageBridgeFun1OpensTheMallAtItsGroupItems() {
		MainActivity main = main("a1234");
		// The lower-case "android" bridge is a different object from "Android"; its fun1 opens the
		// mall with shopping set to "1".
		JavaScriptInterface android = (JavaScriptInterface) web(main).getJavascriptInterface("android");
		android.fun1();
		assertEquals(MainFragmentActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("shopping", null));
	}

	@Test
	public void mallButtonsOpenTheMallAtHomeOrGroupItems() {
		MainActivity main = main("a1234");
		// buttonR2 opens the mall at home ("0") and button_middleTop at its group items ("1"),
		// each choice read back from the default preferences.
		main.findViewById(R.id.buttonR2).performClick();
		assertEquals(MainFragmentActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("0", PreferenceManager.getDefaultSharedPreferences(main).getString("shopping", null));
		main.button_middleTop.performClick();
		assertEquals(MainFragmentActivity.class.getName(), Support.nextStarted(main).getComponent().getClassName());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("shopping", null));
	}

	@Test
	public void offlineMainScreenShowsTheNoInternetPageUntilOnline() throws Exception {
		MainActivity main = main("a1234");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A null active network makes a newly built MainActivity start NoInternetActivity. That
		// activity is not kept, so its intent is read from the application's started list.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup(); // resumed offline
		Intent offline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoInternetActivity.class.getName(), offline.getComponent().getClassName());
		// The offline page loads the bundled 404 page and stays open while there is no network.
		NoInternetActivity page = Robolectric.buildActivity(NoInternetActivity.class, offline).setup().visible().get();
		Support.report(page, "no-internet");
		assertEquals("file:///android_asset/404/web/404.html",
				shadowOf((WebView) page.findViewById(R.id.webView404)).getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// Once a connected Wi-Fi network is reported, resuming the page starts the login screen
		// and finishes the page.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		page.onResume();
		assertEquals(loginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}
