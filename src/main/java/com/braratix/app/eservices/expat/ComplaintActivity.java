/*
 * Hosts a tabbed complaint screen. onCreate sets the layout, stores the support fragment manager
 * in fm, makes the back button close the activity, then builds the pager. initPager gives fm and
 * this activity to the adapter and attaches the adapter to the ViewPager and the tab indicator.
 * The adapter is registered as page-change listener on both of them. The indicator's tab font is
 * taken from the assets, chosen by Config.isArabic.
 */
package com.braratix.app.eservices.expat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ExpatComplaintPagerAdapter;
import com.braratix.app.settings.Config;
import com.viewpagerindicator.TabPageIndicator;

public class ComplaintActivity extends SherlockFragmentActivity {

	public FragmentManager fm;

	ViewPager mPager;

	TabPageIndicator mIndicator;

	BaseActivity base;

	ExpatComplaintPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		// fm must be set before initPager runs, because the adapter is built with it.
		fm = getSupportFragmentManager();
		initNavigationBar();
		initPager();
	}

	private void initPager() {
		mAdapter = new ExpatComplaintPagerAdapter(fm, this);
		mPager = (ViewPager) findViewById(R.id.pager1);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(mAdapter);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator1);
		Typeface typeface;
		if (Config.isArabic)
			typeface = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		else
			typeface = Typeface.createFromAsset(getAssets(), Config.EnTitleFont);
		mIndicator.setTypeFace(typeface);
		// TabPageIndicator.setViewPager installs the indicator as the pager's own page-change
		// listener, replacing the adapter set on the pager above; the next line routes page events
		// back to the adapter through the indicator, so it must come after this call.
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(mAdapter);

		// Opens on the first tab without a scroll animation.
		mPager.setCurrentItem(0, false);
	}

	private void initNavigationBar() {
		// The back button only finishes this activity; no result is set for the caller.
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
