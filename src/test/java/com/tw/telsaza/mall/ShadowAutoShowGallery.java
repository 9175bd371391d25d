package com.tw.telsaza.mall;

import android.view.KeyEvent;

import com.dranelia.widget.AutoShowGallery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's clock stands still, so a Gallery's scroll animation, which reposts itself until its
 * time is up, would never end: here the home banner's key step does not scroll.
 */
@Implements(AutoShowGallery.class)
public class ShadowAutoShowGallery extends org.robolectric.shadows.ShadowAbsSpinner {

	@Implementation
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
