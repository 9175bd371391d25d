/*
 * Keeps a set of string keys: put adds one, get reports whether it was added, and clear empties
 * the set.
 */
package com.dranelia.tools;

import java.util.HashSet;

public class ErrorCache {
	protected HashSet<String> cache = new HashSet<String>();

	public void put(String key) {
		cache.add(key);
	}

	public boolean get(String key) {
		return cache.contains(key);
	}

	public void clear() {
		cache.clear();
	}

}
