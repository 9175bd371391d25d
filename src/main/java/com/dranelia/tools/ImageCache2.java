/*
 * Caches drawables behind soft references in two maps, one keyed by URL string and one by integer
 * id. A get returns null when nothing was stored or the drawable has been collected, and collected
 * entries stay in the map until overwritten.
 */
package com.dranelia.tools;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class ImageCache2 {

	HashMap<String, SoftReference<Drawable>> myCache = new HashMap<String, SoftReference<Drawable>>();
	HashMap<Integer, SoftReference<Drawable>> myCache2 = new HashMap<Integer, SoftReference<Drawable>>();

	public void putImage(String url, Drawable image) {
		myCache.put(url, new SoftReference<Drawable>(image));
	}

	public void putImage(int id, Drawable image) {
		myCache2.put(id, new SoftReference<Drawable>(image));
	}

	public Drawable getImage(String url) {
		SoftReference<Drawable> softImg = myCache.get(url);
		return (softImg != null) ? softImg.get() : null;
	}

	public Drawable getImage(int id) {
		SoftReference<Drawable> softImg = myCache2.get(id);
		return (softImg != null) ? softImg.get() : null;
	}

}
