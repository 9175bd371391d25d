/*
 * Drives mall helpers directly on an opened MainFragmentActivity. It covers the cart badge's
 * handling of ReadCartTask answers, ApidCancellation online and offline, the centre and news
 * fragments, LoadingDialog's cancelling and Debug's version code.
 */
package com.tw.telsaza.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dranelia.tools.Debug;
import com.dranelia.tools.LoadingDialog;
import com.dranelia.widget.CenterFragment;
import com.tw.telsaza.prince.AppTestRunner;
import com.tw.telsaza.prince.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The helpers other code may call, and the cart badge's reading of the server. */
@RunWith(AppTestRunner.class)
public class MallHelpersTest {

	@Test
	public void cartBadgeReadsTheCountAfterLeadingTextCapsAt99AndClearsAtZero() throws Exception {
		MainFragmentActivity mall = MallSupport.open("c9012", "0");
		Button badge = (Button) mall.findViewById(R.id.red_btn);
		// Text before the JSON is skipped, so ok{...} shows 3.
		mall.new ReadCartTask().onPostExecute("ok{\"rows\":[{\"count\":3}]}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// An empty answer leaves the badge as it was, and counts above 99 show as 99. Zero hides
		// the badge, and an HTML page hides it too, even right after a count of 7.
		mall.new ReadCartTask().onPostExecute("");
		assertEquals(View.VISIBLE, badge.getVisibility());
		mall.new ReadCartTask().onPostExecute("{\"rows\":[{\"count\":120}]}");
		assertEquals("99", badge.getText().toString());
		mall.new ReadCartTask().onPostExecute("{\"rows\":[{\"count\":0}]}");
		assertEquals(View.INVISIBLE, badge.getVisibility());
		mall.new ReadCartTask().onPostExecute("{\"rows\":[{\"count\":7}]}");
		mall.new ReadCartTask().onPostExecute("<html>error</html>");
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void apidCancellationSendsTheApidOnlyWhenOnline() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		// The stored apid is what unRegist sends. Online it returns 0 and loads the delete URL
		// with the apid and user; with no active network it returns 1 and shows a not-connected
		// alert.
		PreferenceManager.getDefaultSharedPreferences(mall).edit().putString("apid", "A-1").commit();
		ApidCancellation cancel = new ApidCancellation(mall, mall);
		assertEquals(0, cancel.unRegist());
		assertEquals("https://www.mallservice.example/MallShop/api/query1.php?gettype=phonekeyDelete&phonekey=A-1"
				+ "&user=a1234&lifeStyleID=19", shadowOf((WebView) cancel).getLastLoadedUrl());
		shadowOf((ConnectivityManager) mall.getSystemService(MainFragmentActivity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(1, new ApidCancellation(mall, mall).unRegist());
		assertEquals("目前沒有連線\n請檢查網路是否正常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void centerAndNewsListFragmentsShowTheirContent() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		mall.switchContent(new CenterFragment(), new Bundle());
		Support.waitUntil(() -> MallSupport.center(mall) instanceof CenterFragment);
		// The centre page builds ten dots in bar1, with the one at index 4 white and the one at
		// index 3 gray. A fresh ColorPagerAdapter has no pages.
		ViewGroup dots = (ViewGroup) MallSupport.center(mall).getView().findViewById(R.id.bar1);
		assertEquals(10, dots.getChildCount());
		assertEquals(R.drawable.white_point, shadowOf(dots.getChildAt(4).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gray_point, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
		CenterFragment center = (CenterFragment) MallSupport.center(mall);
		assertEquals(0, center.new ColorPagerAdapter(mall.getSupportFragmentManager()).getCount());

		mall.switchContent(new NewsListFragment(), new Bundle());
		NewsListFragment news = MallSupport.centerOf(mall, NewsListFragment.class);
		// The news list loads one fixed URL with no user in it.
		assertEquals("http://menu.example/Shop/tshirt/sys/NEWS/new.php",
				shadowOf((WebView) news.getView().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void loadingDialogCancelsItsTaskAndDebugKnowsTheVersion() throws Exception {
		MainFragmentActivity mall = MallSupport.open("a1234", "0");
		// A task that does nothing; it exists only so the test can see dismissal cancel it.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}
		};
		ProgressDialog dialog = LoadingDialog.getProcessDialog(mall, R.string.search, task);
		// The message comes from the string resource passed in, and dismissing the dialog cancels
		// the task.
		dialog.show();
		assertEquals("搜尋", shadowOf(dialog).getMessage());
		dialog.dismiss();
		Support.waitUntil(task::isCancelled);
		// The test app's installed version code is 2.
		assertEquals(2, Debug.getCurrentVersionCode(mall));
	}
}
