/*
 * Holds one resource id given at construction and returns it unchanged.
 */
package com.dranelia.widget;

class ImageItem {
	private int mResId = 0;
	
	public ImageItem(int resId) {
		mResId = resId;
	}
	
	public int getResId() {
		return mResId;
	}
	
}
