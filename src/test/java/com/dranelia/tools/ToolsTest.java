/*
 * Runs the tools' static helpers under Robolectric with native graphics, so real bitmaps can be
 * created and decoded. It checks expected values for each helper and the order in which the image
 * downloader looks in its error, memory and file caches and then the network.
 */
package com.dranelia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.tw.telsaza.prince.AppTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the mall's helpers: keys, checks, JSON, sizes and the image caches. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

	@Test
	public void cycleQueueWrapsAndReadsTheOldest() {
		// With room for two, values come back oldest first: after a and b, a read gives a, and
		// after c is added the next read gives b.
		CycleQueue q = new CycleQueue(2);
		q.add("a");
		q.add("b");
		assertEquals("a", q.read());
		q.add("c");
		assertEquals("b", q.read());
	}

	@Test
	public void urlKeyJoinsTheLastTwoSegments() {
		// The last two path segments are joined and a trailing slash is ignored; text with no
		// slash comes back unchanged, and null stays null.
		assertEquals("Department50", StringUtility.Url2Key("http://shop.example/Department/50"));
		assertEquals("Department50", StringUtility.Url2Key("http://shop.example/Department/50/"));
		assertEquals("abc", StringUtility.Url2Key("abc"));
		assertNull(StringUtility.Url2Key(null));
	}

	@Test
	public void emailAndPasswordChecks() {
		assertTrue(StringUtility.checkEmail("a@b"));
		assertFalse(StringUtility.checkEmail("ab"));
		assertFalse(StringUtility.checkEmail(null));
		// In these cases, five to eight letters, digits or underscores pass; four or nine
		// characters, or a hyphen, are refused.
		assertTrue(StringUtility.checkPassword("ab_12"));
		assertTrue(StringUtility.checkPassword("abcd1234"));
		assertFalse(StringUtility.checkPassword("abcd"));
		assertFalse(StringUtility.checkPassword("abcd12345"));
		assertFalse(StringUtility.checkPassword("ab-12"));
	}

	@Test
	public void jsonValuesSkipLeadingTextAndFailToNull() {
		// Text before the JSON is skipped. A missing key, a non-JSON string or null give null, and
		// a totalRecord that is not a number gives 0.
		assertEquals("ok", JsonUtility.getMessage("HTTP 200 {\"message\":\"ok\"}"));
		assertNull(JsonUtility.getMessage("{\"status\":1}"));
		assertNull(JsonUtility.getMessage("no json"));
		assertNull(JsonUtility.getMessage(null));
		assertEquals(12, JsonUtility.getTotalRecord("{\"totalRecord\":\"12\"}"));
		assertEquals(0, JsonUtility.getTotalRecord("{\"totalRecord\":\"many\"}"));
	}

	@Test
	public void insideTouchFitsTheTargetIntoTheRectangle() {
		BitmapUtility.Rectangle r = new BitmapUtility.Rectangle(100, 100);
		// Inside the 100 by 100 rectangle, a 200 by 300 target comes back unchanged, while 200 by
		// 50 and 50 by 200 both come back as 50 by 50.
		BitmapUtility.Rectangle big = r.InsideTouch(200, 300);
		assertEquals(200, big.mWidth);
		assertEquals(300, big.mHeight);
		BitmapUtility.Rectangle wide = r.InsideTouch(200, 50);
		assertEquals(50, wide.mWidth);
		assertEquals(50, wide.mHeight);
		BitmapUtility.Rectangle tall = r.InsideTouch(50, 200);
		assertEquals(50, tall.mWidth);
		assertEquals(50, tall.mHeight);
	}

	@Test
	public void imageDownloaderLooksInErrorMemoryFileThenNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		String url = "https://mall.example/shop/pic/mango.png";
		String key = StringUtility.Url2Key(url);
		// Each case starts from emptied caches, so an earlier case cannot answer for it.
		BitmapUtility.clearCache();

		BitmapUtility.getErrorCacheInstance().put(key);
		// A key in the error cache returns null before any other lookup.
		assertNull(new BitmapUtility.AsyncImageDownloader(context, key, null).doInBackground(url));
		BitmapUtility.clearCache();

		Bitmap inMemory = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		BitmapUtility.getMemoryCacheInstance().put(key, inMemory);
		assertSame(inMemory, new BitmapUtility.AsyncImageDownloader(context, key, null).doInBackground(url));
		BitmapUtility.clearCache();

		BitmapUtility.getFileCacheInstance(context).put(key, Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
		// A bitmap found only in the file cache is returned and also copied into the memory cache.
		assertEquals(5, new BitmapUtility.AsyncImageDownloader(context, key, null).doInBackground(url).getWidth());
		assertNotNull(BitmapUtility.getMemoryCacheInstance().get(key));
		BitmapUtility.clearCache();

		// Deleting the stored file forces the next lookup out to the network.
		new File(BitmapUtility.getFileCacheInstance(context).getCacheDir(), key).delete();
		Bitmap downloaded = new BitmapUtility.AsyncImageDownloader(context, key, null).doInBackground(url);
		assertEquals(160, downloaded.getWidth());
		assertSame(downloaded, BitmapUtility.getMemoryCacheInstance().get(key));
		assertNotNull(BitmapUtility.getFileCacheInstance(context).get(key));
		assertFalse(BitmapUtility.getErrorCacheInstance().get(key));

		String missing = "https://mall.example/shop/nothing/here";
		assertNull(new BitmapUtility.AsyncImageDownloader(context, "herekey", null).doInBackground(missing));
		assertTrue(BitmapUtility.getErrorCacheInstance().get("herekey"));
	}
}
