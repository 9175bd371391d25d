/*
 * Provides two in-memory bitmap maps keyed by string. The outer class holds keys weakly, so an
 * entry can vanish once nothing else references its key string. Cache2 holds bitmaps through soft
 * references, so the collector can reclaim them under memory pressure, and its clear recycles the
 * bitmaps it still holds. Both ignore puts with a null or empty key or a null bitmap.
 */
package com.dranelia.tools;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ImageCache {
	private final static String TAG = "ImageCache";
	/**
	 * Weak on keys, strong on values.
	 */
	private WeakHashMap<String, Bitmap> cache1 = new WeakHashMap<String, Bitmap>();

	public Bitmap get(String key) {
		return (key == null) ? null : cache1.get(key);
	}

	public void put(String key, Bitmap value) {
		if (key == null || "".equals(key) || value == null) {
			return;
		}
		cache1.put(key, value);
		Log.d(TAG, "size of memory cache: " + cache1.size());
	}

	public void clear() {
		cache1.clear();
	}

	public static class Cache2 {
		private HashMap<String, SoftReference<Bitmap>> cache2 = new HashMap<String, SoftReference<Bitmap>>();

		public Bitmap get(String key) {
			Bitmap bitmap = null;
			if (key != null) {
				SoftReference<Bitmap> sb = cache2.get(key);
				// Drop entries whose bitmap has been collected
				if (sb != null && sb.get() == null) {
					cache2.remove(key);
				}
				bitmap = (sb == null) ? null : sb.get();
			}
			return bitmap;
		}

		public void put(String key, Bitmap bitmap) {
			if (key == null || "".equals(key) || bitmap == null) {
				return;
			}
			cache2.put(key, new SoftReference<Bitmap>(bitmap));
			Log.d(TAG, "size of memory cache: " + cache2.size());
		}

		public void clear() {
			for (SoftReference<Bitmap> b : cache2.values()) {
				if (b.get() != null) {
					// Recycling frees pixel memory at once, so any view still drawing one of these
					// bitmaps must be given another first.
					b.get().recycle();
				}
			}
			cache2.clear();
		}
	}
}
