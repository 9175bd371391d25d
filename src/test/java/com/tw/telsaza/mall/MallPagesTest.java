/*
 * Exercises the mall's web-backed pages for an account. It covers search with encoded input, each
 * menu page's URL and title, the cart badges driven by static handlers, and the shopping flag with
 * the offline fallback. It also covers the hot-two gallery's wrapping, the service centre's
 * actions and the native dialog shown for a page's JavaScript alert.
 */
package com.tw.telsaza.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import com.dranelia.widget.LeftFragment;
import com.tw.telsaza.prince.AppTestRunner;
import com.tw.telsaza.prince.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search, the web pages, the service centre and page alerts. */
@RunWith(AppTestRunner.class)
public class MallPagesTest {

	/**
	 * Waits until the page's WebView under R.id.webview has loaded something, then returns that
	 * URL.
	 */
	private static String loaded(final Fragment page) {
		final WebView web = (WebView) page.getView().findViewById(R.id.webview);
		Support.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void searchOpensTheResultsOfTheEncodedText() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		mall.findViewById(R.id.title_menu).performClick();
		mall.findViewById(R.id.searchbar).performClick();
		EditSearchFragment edit = MallSupport.centerOf(mall, EditSearchFragment.class);
		((EditText) edit.getView().findViewById(R.id.input_text)).setText("芒果 & 乾");
		// The input is UTF-8 percent-encoded, with the space as %20 and & as %26, so it cannot
		// split the query; the page title becomes 搜尋.
		edit.getView().findViewById(R.id.input_check).performClick();
		SearchFragment results = MallSupport.centerOf(mall, SearchFragment.class);
		assertEquals("https://www.mall-service.example/Shop/api/query1.php?gettype=Search&input="
				+ "%E8%8A%92%E6%9E%9C%20%26%20%E4%B9%BE&user=a1234&lifeStyleID=19", loaded(results));
		assertEquals("搜尋", MallSupport.title());
	}

	@Test
	public void menuPagesLoadForTheAccountWithTheirTitles() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		// Pairs each menu row's label with the fragment it opens. Every page URL must carry the
		// account and lifeStyleID 19, and the title must equal the label.
		Object[][] pages = { { "最新消息", NewsFragment.class }, { "限時搶購", TimeLimitFragment.class },
				{ "優惠專區", PreferentialFragment.class }, { "訊息通知", MessageFragment.class },
				{ "訂單查詢", CheckOrderFragment.class }, { "團購商品", GroupItemFragment.class },
				{ "團購訂單", GroupOrderFragment.class }, { "團購須知", GroupKnowFragment.class }, { "設定", SettingFragment.class },
				{ "購物車", CartFragment.class } };
		for (Object[] p : pages) {
			MallSupport.tap(mall, (String) p[0]);
			@SuppressWarnings("unchecked")
			Fragment page = MallSupport.centerOf(mall, (Class<Fragment>) p[1]);
			assertTrue(p[0] + " " + loaded(page), loaded(page).contains("user=a1234&lifeStyleID=19"));
			assertEquals(p[0], MallSupport.title());
		}
		// The cart page, opened last, still shows its loading layout.
		assertEquals(View.VISIBLE, MallSupport.center(mall).getView().findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void badgesRefreshOnTheirHandlersAndTheCartClearsBoth() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		final View badge = mall.findViewById(R.id.red_btn);
		Support.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		MallSupport.row(mall, "購物車");
		// Both badges read the static cart_total when their handler gets message 0, so setting 5
		// and posting the messages shows 5 on the bottom bar and on the menu row.
		MainFragmentActivity.cart_total = 5;
		ButtomFragment.mHandler.sendEmptyMessage(0);
		com.dranelia.widget.LeftFragment.mHandler.sendEmptyMessage(0);
		Support.waitUntil(() -> true);
		assertEquals("5", ((android.widget.Button) badge).getText().toString());
		assertEquals("5", ((android.widget.Button) mall.findViewById(R.id.red_number)).getText().toString());
		// Opening the cart from its row hides both badges.
		MallSupport.row(mall, "購物車").findViewById(R.id.item_touch).performClick();
		mall.getSupportFragmentManager().executePendingTransactions();
		assertTrue(MallSupport.center(mall) instanceof CartFragment);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals(View.INVISIBLE, mall.findViewById(R.id.red_number).getVisibility());
	}

	@Test
	public void shoppingFlagRedirectsAndOfflinePagesShowNotConnected() throws Exception {
		// Opened with "1", the mall starts at the group items. Once the stored shopping flag is
		// "0", switching to the time-limited page lands on home instead.
		MainFragmentActivity mall = MallSupport.open("a1234", "1");
		MallSupport.centerOf(mall, GroupItemFragment.class); // the mall entered at its group items
		PreferenceManager.getDefaultSharedPreferences(mall).edit().putString("shopping", "0").commit();
		Bundle args = new Bundle();
		args.putString("User", "a1234");
		args.putString("building", "19");
		mall.switchContent(new TimeLimitFragment(), args);
		MallSupport.centerOf(mall, HomeFragment.class);

		// With no active network, a page loads the bundled notconnect.html asset instead of its
		// URL.
		shadowOf((ConnectivityManager) mall.getSystemService(MainFragmentActivity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MallSupport.tap(mall, "最新消息");
		assertEquals("file:///android_asset/notconnect.html", loaded(MallSupport.centerOf(mall, NewsFragment.class)));
	}

	@Test
	public void hotTwoWrapsItsPositionsOntoTheProducts() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		final HomeFragment home = MallSupport.centerOf(mall, HomeFragment.class);
		Support.waitUntil(() -> home.list2Count == 3 && home.HotTwoProductID.length == 3);
		Gallery hot2 = (Gallery) mall.findViewById(R.id.gallery2);
		// The hot-two gallery reports Integer.MAX_VALUE items, so it scrolls without end. Position
		// 7 maps to product 7 mod 3 = 1, which is 202.
		assertEquals(Integer.MAX_VALUE, hot2.getAdapter().getCount());
		View seventh = hot2.getAdapter().getView(7, null, hot2);
		assertEquals(202, home.HotTwoProductID[1]);
		assertEquals("帆布包", home.HotTwoProductName[1]);
		hot2.performItemClick(seventh, 7, 0);
		assertEquals(202, MallSupport.centerOf(mall, HomeProduct.class).productID);
	}

	@Test
	public void serviceCentreCallsTheServersNumberAndOpensEmailAndGuide() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		MallSupport.tap(mall, "客服中心");
		ServiceFragment service = MallSupport.centerOf(mall, ServiceFragment.class);
		// The phone and email are static fields filled from the server, so the test waits for them
		// before pressing the buttons.
		Support.waitUntil(() -> "0287654321".equals(ServiceFragment.phone) && "service@mall.example".equals(ServiceFragment.email));
		service.getView().findViewById(R.id.send_phone_btn).performClick();
		// The call button starts ACTION_CALL with a tel: URI, and the email button opens a
		// service-centre page with class=1.
		Intent call = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0287654321", call.getDataString());
		service.getView().findViewById(R.id.send_email_btn).performClick();
		assertEquals("https://www.mall-service.example/Shop/sys/serviceCenter.php?class=1&user=a1234&lifeStyleID=19",
				loaded(MallSupport.centerOf(mall, EmailFragment.class)));
		mall.getSupportFragmentManager().popBackStackImmediate();
		// The fragment is looked up again after popping back, before the guide button is pressed.
		service = MallSupport.centerOf(mall, ServiceFragment.class);
		service.getView().findViewById(R.id.cart_introduce_btn).performClick();
		assertEquals("https://www.mall-service.example/Shop/api/query1.php?gettype=ShopInfo",
				loaded(MallSupport.centerOf(mall, ReadFragment.class)));
	}

	@Test
	public void pageAlertShowsANativeDialogAndRefreshesTheCartBadge() throws Exception {
		MainFragmentActivity mall = MallSupport.open("b5678", "0");
		final Button badge = (Button) mall.findViewById(R.id.red_btn);
		Support.waitUntil(() -> badge.getVisibility() == View.VISIBLE); // the count read on opening
		// Both badges are hidden first, so that only the alert's refresh can show them again.
		LeftFragment.Cart_I.RedPoint(false);
		ButtomFragment.RedPoint(false);
		final boolean[] confirmed = new boolean[1];
		// The callback records whether the alert was confirmed or cancelled.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		// onJsAlert handles the alert itself and confirms it, and it shows a native dialog titled
		// 購物商城 with the page's text.
		boolean handled = new ChromeClient().onJsAlert(new WebView(mall), "https://mall.example/", "已加入購物車", result);
		assertTrue(handled);
		assertTrue(confirmed[0]);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("購物商城", shadowOf(alert).getTitle());
		assertEquals("已加入購物車", shadowOf(alert).getMessage());
		// The refresh rereads this account's cart, which shows 99, and the menu row's badge
		// becomes visible as well.
		Support.waitUntil(() -> badge.getVisibility() == View.VISIBLE && "99".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, mall.findViewById(R.id.red_number).getVisibility());
	}
}
