/*
 * Toggles the processbar and processbartext views inside v; hiding uses INVISIBLE, so they keep
 * their layout space.
 */
package com.dranelia.tools;

import android.view.View;

import com.tw.telsaza.mall.R;

public class ImageLoading {
	public static void download_hint(View v, boolean visibile) {
		v.findViewById(R.id.processbar).setVisibility((visibile) ? View.VISIBLE : View.INVISIBLE);
		v.findViewById(R.id.processbartext).setVisibility((visibile) ? View.VISIBLE : View.INVISIBLE);
	}
}
