/*
 * Checks DatabaseHelper against hand-written answers. updata and updataNoID load a table from a
 * {"rows":[...]} string, and the cursor queries read it back in a set order.
 */
package com.tw.telsaza.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.tw.telsaza.prince.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules of the mall's local copy of the server's tables. */
@RunWith(AppTestRunner.class)
public class DatabaseHelperTest {
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	/**
	 * Builds one category row with every value quoted as a string.
	 */
	private static String category(int id, String c1, int mid, String c2, int top, String c3) {
		return "{\"ID\":\"" + id + "\",\"class1\":\"" + c1 + "\",\"ID_mid\":\"" + mid + "\",\"class2\":\"" + c2
				+ "\",\"ID_top\":\"" + top + "\",\"class3\":\"" + c3 + "\"}";
	}

	/**
	 * Collects column i of every row and then closes the cursor, so callers need not close it.
	 */
	private static List<String> column(Cursor c, int i) {
		List<String> out = new ArrayList<String>();
		while (c.moveToNext()) out.add(c.getString(i));
		c.close();
		return out;
	}

	@Test
	public void updataReplacesTheTableAndKeepsItOnABadAnswer() {
		// Rows inserted as 3, 1, 2 come back as 3, 2, 1. The leading x is skipped, and both the
		// text "null" and an empty string are stored as SQL NULL.
		db.updata("x" + "{\"rows\":[" + category(3, "茶葉", 2, "飲品", 1, "食品") + "," + category(1, "餅乾", 1, "零食", 1, "食品")
				+ "," + category(2, "null", 3, "", 2, "用品") + "]}", DatabaseHelper.CATEGORY);
		assertEquals(List.of("3", "2", "1"), column(db.getCursor(DatabaseHelper.CATEGORY), 0));
		Cursor nulls = db.getClassCursor(2);
		nulls.moveToFirst();
		assertTrue(nulls.isNull(0));
		nulls.close();
		assertEquals(java.util.Arrays.asList((String) null), column(db.getClassMidCursor("用品"), 0));

		// A new good answer replaces the whole table, while an HTML page or JSON without rows
		// keeps the last copy.
		db.updata("{\"rows\":[" + category(9, "茶包", 8, "茶", 7, "飲料") + "]}", DatabaseHelper.CATEGORY);
		assertEquals(List.of("9"), column(db.getCursor(DatabaseHelper.CATEGORY), 0));
		db.updata("<html>busy</html>", DatabaseHelper.CATEGORY);
		db.updata("{\"data\":[]}", DatabaseHelper.CATEGORY);
		assertEquals(List.of("9"), column(db.getCursor(DatabaseHelper.CATEGORY), 0));
	}

	@Test
	public void tablesAreMadeWithoutTheDownloadFolder() {
		// With the download folder and its files gone, opening the database still yields an empty
		// PRODUCT table.
		java.io.File download = new java.io.File(DatabaseHelper.DATABASE_PATH);
		for (java.io.File f : download.listFiles()) f.delete();
		download.delete();
		Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM PRODUCT", null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void updataNoIdLeavesTheIdEmpty() {
		// updataNoID leaves the ID column NULL even when the row carries an ID.
		db.updataNoID("{\"rows\":[{\"ID\":\"5\",\"servicePhone\":\"021\",\"serviceEmail\":\"a@b\"}]}", DatabaseHelper.SERVICE);
		Cursor c = db.getServiceCursor();
		c.moveToFirst();
		assertTrue(c.isNull(0));
		assertEquals("021", c.getString(1));
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void classQueriesGoTopMidLast() {
		db.updata("{\"rows\":[" + category(12, "糕點", 1, "名產", 1, "美食") + "," + category(11, "果乾", 1, "名產", 1, "美食") + ","
				+ category(13, "茶葉", 2, "飲品", 1, "美食") + "," + category(21, "香氛", 3, "雜貨", 2, "居家") + "]}", DatabaseHelper.CATEGORY);
		// Top levels come in ID_top order and middle levels in ID_mid order. Third-level rows come
		// by ascending ID, so 11 comes before 12 although 12 was inserted first.
		assertEquals(List.of("美食", "居家"), column(db.getClassTopCursor(), 0));
		assertEquals(List.of("名產", "飲品"), column(db.getClassMidCursor("美食"), 0));
		assertEquals(List.of("果乾", "糕點"), column(db.getClassThdCursor("名產"), 1));
		assertEquals(List.of("11", "12"), column(db.getClassThdCursor("名產"), 0));
	}

	@Test
	public void showQueryFlattensTheRowsInShowOrder() {
		String p = "{\"ID\":\"%s\",\"ID_CATEGORY\":\"11\",\"PRODUCTNAME\":\"%s\",\"PRICE\":\"1.5\",\"INVENTORY\":\"1\","
				+ "\"PICTURE\":\"u\",\"EXPLAIN\":\"e\",\"PMORE\":null,\"SELL\":\"1\",\"SHOW\":\"%s\",\"showOrder\":\"%s\"}";
		db.updata("{\"rows\":[" + String.format(p, 1, "b", "hot1", 2) + "," + String.format(p, 2, "a", "hot1", 1) + ","
				+ String.format(p, 3, "c", "hot2", 1) + "]}", DatabaseHelper.PRODUCT);
		// Only rows whose SHOW is hot1 are kept, ordered by showOrder and flattened to eleven
		// values each. Product 2 fills indexes 0 to 10 with its name at 2, and product 1 starts at
		// 11 with its name at 13.
		List<String> hot1 = db.getShowCursor(DatabaseHelper.PRODUCT, "hot1");
		assertEquals(11, db.getColumnCount(DatabaseHelper.PRODUCT, "hot1"));
		assertEquals(22, hot1.size());
		assertEquals("2", hot1.get(0));
		assertEquals("a", hot1.get(2));
		assertEquals("1", hot1.get(11));
		assertEquals("b", hot1.get(13));
		Cursor c = db.getProductClassCursor(3);
		c.moveToFirst();
		assertEquals(11, c.getInt(0));
		c.close();
	}
}
