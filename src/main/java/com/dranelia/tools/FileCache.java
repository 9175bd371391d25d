/*
 * Stores bitmaps as PNG files named by key in the app's internal cache directory and reads them
 * back by key, with a missing file reading as null. BitmapUtility also downloads its .tmp files
 * into this same directory.
 */
package com.dranelia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileCache {
	private static final String TAG = "FileCache";
	private File cacheDir;

	public FileCache(Context context) {
		this(context, "cache");
	}

	public FileCache(Context context, String subdir) {
		chDir(context, subdir);
	}

	public void chDir(Context context, String subdir) {

		String CACHE_DIR = context.getPackageName();
		if (subdir != null) {
			CACHE_DIR = String.format("%s/%s", CACHE_DIR, subdir);
			System.out.println(CACHE_DIR);
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = context.getCacheDir();
			System.out.println(cacheDir.getAbsolutePath());
		} else {
			cacheDir = context.getCacheDir();
			System.out.println(cacheDir.getAbsolutePath());
		}
		Log.d(TAG, "Image cache dir: " + cacheDir.getAbsolutePath());
		// The directory is created on demand so later writes don't fail on a missing parent.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public final File getCacheDir() {
		return cacheDir;
	}

	/**
	 * Returns null rather than a File when nothing is stored under key, which fromFile turns into
	 * a null bitmap.
	 */
	public File getFile(String key) {
		File f = new File(cacheDir, key);
		if (f.exists()) {
			Log.i(TAG, "the file (" + f.getAbsolutePath() + ") you wanted is exists ");
		} else {
			Log.w(TAG, "the file (" + f.getAbsolutePath() + ") you wanted does Not exists: ");
			f = null;
		}
		return f;
	}

	public Bitmap get(String key) {
		return BitmapUtility.fromFile(getFile(key));
	}

	/**
	 * Overwrites any existing file for key. A failed createNewFile is only logged and saveBitmap
	 * still tries to open the file; its result is logged but not returned.
	 */
	public void put(String key, Bitmap value) {
		File f = new File(cacheDir, key);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Log.w(TAG, " File.createNewFile() Failed !");
				Log.i(TAG, " File.createNewFile() Failed !");
				Log.d(TAG, " File.createNewFile() Failed !");
				Log.e(TAG, " File.createNewFile() Failed !");
				e.printStackTrace();
			} finally {
				Log.i(TAG, " File.createNewFile() doen ....");
			}
		}
		if (BitmapUtility.saveBitmap(f, value)) {
			Log.d(TAG, "Save file to sdcard successfully!");
		} else {
			Log.w(TAG, "Save file to sdcard failed!");
		}
	}

	public void clear() {
		// listFiles returns null when cacheDir is not a readable directory, so it must exist.
		// Files inside subdirectories are not removed, and the downloader's .tmp files are deleted
		// along with cached images.
		File[] files = cacheDir.listFiles();
		for (File f : files) {
			f.delete();
		}
	}
}
