/*
 * Checks two ImageUtil picture helpers on real pixel buffers. The native graphics mode supplies
 * these buffers, so sizes and setPixel/getPixel return true values.
 */
package com.tw.telsaza.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The picture rules the web page bridge rests on. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {
	private final ImageUtil util = new ImageUtil();

	@Test
	public void shrinkKeepsTheLongerSideWithinTheSize() {
		// Capping 2000x1000 at 500 scales both sides by a quarter, giving 500x250. 300x400 already
		// fits and keeps its size, and a size of 1 must hand back the very same Bitmap.
		Bitmap wide = util.shrinkBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 500);
		assertEquals(500, wide.getWidth());
		assertEquals(250, wide.getHeight());
		Bitmap small = util.shrinkBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 500);
		assertEquals(300, small.getWidth());
		assertEquals(400, small.getHeight());
		Bitmap any = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		assertSame(any, util.shrinkBitmap(any, 1));
	}

	@Test
	public void cutTakesTheCentredSquareOfFourFifths() {
		// The square is four-fifths of the shorter side (800 → 640), centred at ((1000-640)/2,
		// (800-640)/2) = (180, 80). The red mark must land at (0,0), and the green one a pixel to
		// its left must fall outside the cut.
		Bitmap picture = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		picture.setPixel(180, 80, Color.RED);
		picture.setPixel(179, 80, Color.GREEN);
		Bitmap cut = util.cutImg(picture);
		assertEquals(640, cut.getWidth());
		assertEquals(640, cut.getHeight());
		assertEquals(Color.RED, cut.getPixel(0, 0));
	}
}
