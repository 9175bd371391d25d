/*
 * A fragment whose view holds two galleries, each followed by a bar of page-indicator dots.
 * onCreateView inflates the layout, and ReSize finds the galleries and bars and sizes them by
 * ScreenUtility.ratio. Ten dot views are then made per bar, and SetUIPageController lays them out
 * with the fifth dot highlighted. ReSize must run before SetUIPageController because it assigns
 * bar1 and bar2.
 */
package com.dranelia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tw.telsaza.mall.R;
import com.tw.telsaza.mall.Size;

import java.util.ArrayList;

public class CenterFragment extends Fragment{
	/**
	 * Pager adapter whose count and pages come straight from its mFragments list; getItem expects
	 * a position below the list size.
	 */
	public class ColorPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	    
	    public ColorPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
		
	    @Override
	    public int getCount() {
	        return mFragments.size();
	    }

	    @Override
	    public Fragment getItem(int position) {
	        return mFragments.get(position);
	    }
	}
	
	
	Gallery gallery1;
	Gallery gallery2;
	LinearLayout listview;
	RelativeLayout bar1;
	RelativeLayout bar2 ;
	ImageView bar1_point[];
	ImageView bar2_point[];
	
	Context context;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity() already returns the activity attached in onAttach, so context is set
		// before any view is built from it.
		context = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.center_main, container, false);
		
		Toast.makeText(getActivity(), "Center Fragment relpace", Toast.LENGTH_LONG).show();
		
		ReSize(v);
		
		// The dot arrays are remade on each onCreateView, so each new view hierarchy gets fresh
		// ImageViews that have no earlier parent.
		bar1_point = new ImageView[10];
		for (int i = 0; i < 10; i++)
		{
			bar1_point[i] = new ImageView(context);
		}

		bar2_point = new ImageView[10];
		for (int i = 0; i < 10; i++)
		{
			bar2_point[i] = new ImageView(context);
		}
		
		SetUIPageController(bar1, bar1_point, 4);
		SetUIPageController(bar2, bar2_point, 4);

		
		return v;
	}
	
	private void ReSize(View v)
	{
		// Each dimension is a design size from Size multiplied by ScreenUtility.ratio and
		// truncated to int. For example, a design width of 400 at ratio 1.5 gives 600 pixels.
		int width = (int) (Size.Center_Width * ScreenUtility.ratio);
		int height;

		this.gallery1 = (Gallery) v.findViewById(R.id.gallery1);
		this.gallery2 = (Gallery) v.findViewById(R.id.gallery2);
		
		this.bar1 = (RelativeLayout) v.findViewById(R.id.bar1);
		this.bar2 = (RelativeLayout) v.findViewById(R.id.bar2);
		
		height = (int) (Size.Center_Gallery_Height * ScreenUtility.ratio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		// gallery1 is pinned to the top and bar1 placed below it using RelativeLayout rules, while
		// gallery2 and bar2 get LinearLayout params with no rules.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.gallery1.setLayoutParams(params);

		height = (int) (Size.Center_Bar1_Height * ScreenUtility.ratio);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				width, height);
		params1.addRule(RelativeLayout.BELOW, R.id.gallery1);
		this.bar1.setLayoutParams(params1);

		height = (int) (Size.Center_AutoSwitch_Height * ScreenUtility.ratio);
		LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(
				width, height);
		this.gallery2.setLayoutParams(linear_params);

		height = (int) (Size.Center_Bar2_Height * ScreenUtility.ratio);
		LinearLayout.LayoutParams linear_params1 = new LinearLayout.LayoutParams(
				width, height);
		this.bar2.setLayoutParams(linear_params1);

	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs,Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}
	
	void SetUIPageController(RelativeLayout bar, ImageView [] point, int index)
	{
		// Dots are spaced evenly: the width is split into total + 1 parts and dot i sits (i + 1)
		// parts from the left edge. With 10 dots the width splits into 11, so the first dot is at
		// 1/11 and the last at 10/11, leaving equal gaps at both ends.
		final int total = point.length;
		final int Denominator = total + 1;
		int size = (int) (Size.Center_BarPoint * ScreenUtility.ratio);
		
		// Clearing the bar first stops repeated calls from stacking a second set of dots.
		bar.removeAllViews();
		
		for (int i = 0; i < total; ++i)
		{			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.leftMargin = (int) ((Size.Center_Width / Denominator * (i + 1) * ScreenUtility.ratio));
			bar.addView(point[i], params);
			point[i].setBackgroundResource(R.drawable.gray_point);
		}
		// index must be below point.length. onCreateView passes 4, so the fifth dot is drawn white
		// and the rest gray.
		point [index].setBackgroundResource(R.drawable.white_point);
	}

}
