/*
 * Shows complaints in a tabbed screen: a ViewPager filled by ComplaintPagerAdapter, a
 * TabPageIndicator for the tabs, and a back button that closes the activity. onCreate sets the
 * layout, then stores the support FragmentManager in fm, which initPager hands to the adapter, so
 * fm must be set before initPager runs. The adapter also receives page-change events from the
 * pager.
 */
package com.braratix.app.eservices.omani;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ComplaintPagerAdapter;
import com.braratix.app.settings.Config;
import com.viewpagerindicator.TabPageIndicator;

public class ComplaintActivity extends SherlockFragmentActivity {

	ComplaintPagerAdapter mAdapter;
	ViewPager mPager;
	TabPageIndicator mIndicator;
	public FragmentManager fm;
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complaint);

		fm = getSupportFragmentManager();

		initNavigationBar();
		initPager();
	}

	private void initPager() {

		// Depends on fm having been assigned in onCreate.
		mAdapter = new ComplaintPagerAdapter(fm, this, 1, null);

		mPager = (ViewPager) findViewById(R.id.pager1);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(mAdapter);

		mIndicator = (TabPageIndicator) findViewById(R.id.indicator1);
		Typeface typeface;
		// The tab titles use the Arabic or English title font according to Config.isArabic.
		if (Config.isArabic) {
			typeface = Typeface.createFromAsset(getAssets(), Config.TitleFont);
		} else {
			typeface = Typeface.createFromAsset(getAssets(), Config.EnTitleFont);
		}
		mIndicator.setTypeFace(typeface);
		mIndicator.setViewPager(mPager);
		// setViewPager makes the indicator the pager's page-change listener, replacing the one set
		// on the pager above, so from here on the adapter gets page events forwarded by the
		// indicator.
		mIndicator.setOnPageChangeListener(mAdapter);
		// Opens on the first tab without a scroll animation.
		mPager.setCurrentItem(0, false);
	}

	private void initNavigationBar() {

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
