/*
 * Builds the About screen: a ViewPager of about pages with a title indicator above it, plus a
 * button that opens the sliding menu. onCreateView gets the host activity and its support fragment
 * manager first, because initPager hands the manager to the adapter and the toggle button relies
 * on base.
 */
package com.braratix.app.fragments.about;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.AboutViewPagerAdapter;
import com.braratix.app.settings.Config;
import com.viewpagerindicator.TitlePageIndicator;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class AboutFragment extends SherlockFragment {
	TitlePageIndicator mIndicator;
	ViewPager mPager;
	AboutViewPagerAdapter mAdapter;
	BaseActivity base;
	public FragmentManager fm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, null);
		// The host activity must be a BaseActivity, or this cast throws.
		base = (BaseActivity) getSherlockActivity();
		fm = base.getSupportFragmentManager();
		initPager(v);
		initNavigationBar(v);
		return v;
	}

	// The adapter also acts as the page-change listener for both the pager and the indicator. The
	// indicator's font is loaded from the asset named by Config.TitleFont.
	private void initPager(View v) {
		mAdapter = new AboutViewPagerAdapter(fm, getSherlockActivity());
		mPager = (ViewPager) v.findViewById(R.id.pager1);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(mAdapter);
		mIndicator = (TitlePageIndicator) v.findViewById(R.id.indicator1);
		mIndicator.setViewPager(mPager);
		Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), Config.TitleFont);
		mIndicator.setTypeface(typeface);
		mIndicator.setOnPageChangeListener(mAdapter);
		mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		mIndicator.setFooterColor(Color.parseColor("#11305e"));
		mIndicator.setTextColor(Color.GRAY);
		mIndicator.setSelectedColor(Color.BLACK);
		// Opens on the page at index 1 rather than 0, with no scroll animation.
		mPager.setCurrentItem(1, false);
	}

	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (base != null) {
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
	}
}
