/*
 * Opens the mall for an account and walks its screens. It covers the shell with its title, hidden
 * left menu and cart badge, and the home page's hot product lists and their product pages. It also
 * covers the left menu's three-level category drill-down, which ends in a product page.
 */
package com.tw.telsaza.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tw.telsaza.prince.AppTestRunner;
import com.tw.telsaza.prince.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The mall's shell, home and left menu. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallJobsTest {

	@Test
	public void shellHasTitleMenuBottomBarAndCartBadge() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		assertEquals("購物商城", MallSupport.title());
		View left = mall.findViewById(R.id.left_container);
		// The left menu stays hidden until the title's menu button is pressed.
		assertFalse(left.isShown());
		mall.findViewById(R.id.title_menu).performClick();
		assertTrue(left.isShown());
		Support.report(mall, "mall-menu");
		final Button badge = (Button) mall.findViewById(R.id.red_btn);
		// The badge turns visible only once the cart count arrives; here it reads 2.
		Support.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		// Choosing a menu row closes the menu and puts NewsFragment in the centre, and all four
		// bottom buttons stay shown.
		MallSupport.tap(mall, "最新消息");
		assertFalse(left.isShown());
		assertNotNull(MallSupport.centerOf(mall, NewsFragment.class));
		for (int id : new int[] { R.id.index_button1, R.id.index_button2, R.id.index_button3, R.id.index_button4 }) {
			assertTrue(mall.findViewById(id).isShown());
		}
	}

	@Test
	public void homeShowsTheServersHotProductsAndOpensOne() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		final HomeFragment home = MallSupport.centerOf(mall, HomeFragment.class);
		// Waits for three hot-one products and six children in the home layout before reading the
		// galleries.
		Support.waitUntil(() -> home.listCount == 3 && home.linearLayout.getChildCount() == 6);
		Gallery hot1 = (Gallery) mall.findViewById(R.id.gallery1);
		assertEquals(3, hot1.getAdapter().getCount());
		assertEquals(2, home.list3Count);
		final ImageView picture = (ImageView) home.viewSet3[0].findViewById(R.id.load_view);
		Support.waitUntil(() -> picture.getDrawable() != null);
		Support.report(mall, "mall-home");
		// Tapping the second hot-one item opens HomeProduct for product 102. The title changes
		// afterwards, so the test waits for it.
		hot1.performItemClick(hot1.getAdapter().getView(1, null, hot1), 1, 0);
		HomeProduct product = MallSupport.centerOf(mall, HomeProduct.class);
		assertEquals(102, product.productID);
		Support.waitUntil(() -> "傳統糕點".equals(MallSupport.title()));
		// Opening a hot-three product from a product page pushes exactly one more back-stack
		// entry.
		int entries = mall.getSupportFragmentManager().getBackStackEntryCount();
		home.viewSet3[0].performClick();
		Support.waitUntil(() -> MallSupport.center(mall) != product && MallSupport.center(mall) instanceof HomeProduct);
		assertEquals(home.HotThreeProductID[0], ((HomeProduct) MallSupport.center(mall)).productID);
		assertEquals(entries + 1, mall.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void leftMenuDrillsDownThroughTheServersCategories() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		// Rows appear only after the categories arrive. Each tap on a row goes one level down, and
		// the back button goes one level up.
		Support.waitUntil(() -> MallSupport.row(mall, "在地美食") != null);
		assertNull(MallSupport.row(mall, "美食特產"));
		MallSupport.tap(mall, "在地美食");
		assertNotNull(MallSupport.row(mall, "飲品"));
		MallSupport.tap(mall, "名產零嘴");
		assertNotNull(MallSupport.row(mall, "傳統糕點"));
		mall.findViewById(R.id.back_button).performClick();
		assertNotNull(MallSupport.row(mall, "飲品"));
		MallSupport.tap(mall, "名產零嘴");
		MallSupport.tap(mall, "果乾蜜餞");
		// A third-level row opens ProductFragment with that row's ID, and its web page URL carries
		// the ID, the user and lifeStyleID 19.
		ProductFragment product = MallSupport.centerOf(mall, ProductFragment.class);
		assertEquals(11, product.getArguments().getInt("ID"));
		Support.waitUntil(() -> "https://mall.example/Shop/sys/SHOP/index2.php?ID=11&user=a1234&lifeStyleID=19"
				.equals(shadowOf(product.web).getLastLoadedUrl()));
		mall.findViewById(R.id.back_button).performClick();
		// Two backs return to the top level, and back from the search editor then finishes the
		// activity.
		mall.findViewById(R.id.back_button).performClick();
		assertNotNull(MallSupport.row(mall, "在地美食"));
		mall.findViewById(R.id.searchbar).performClick();
		assertNotNull(MallSupport.centerOf(mall, EditSearchFragment.class));
		mall.findViewById(R.id.back_button).performClick();
		assertTrue(mall.isFinishing());
	}
}
