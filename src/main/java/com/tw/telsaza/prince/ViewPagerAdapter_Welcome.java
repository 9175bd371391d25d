/*
 * Pages through a fixed list of views. Each page's key object is the view itself, so
 * isViewFromObject is an identity check, and instantiateItem and destroyItem add and remove that
 * same view on the ViewPager.
 */
package com.tw.telsaza.prince;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows each of the given views as one page.
 */
public class ViewPagerAdapter_Welcome extends PagerAdapter {
	private ArrayList<View> views;

	public ViewPagerAdapter_Welcome(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
