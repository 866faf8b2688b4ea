/*
 * Shows the media center as a swipeable pager of pages from MediaCenterViewPagerAdapter, under a
 * styled title strip. It also has a toggle button for the activity's sliding menu. The adapter
 * receives page-change events through the indicator, and the pager opens on its second page.
 * onResume sends an analytics "open" event each time the screen is shown.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.MediaCenterViewPagerAdapter;
import com.braratix.app.settings.Config;
import com.viewpagerindicator.TitlePageIndicator;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class MediaCenterFragment extends SherlockFragment{
	public FragmentManager fm;
	BaseActivity base;
	ViewPager mPager;
	MediaCenterViewPagerAdapter mAdapter;
	TitlePageIndicator mIndicator;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_media_center, null);
		base = (BaseActivity) getSherlockActivity();
		// The activity's fragment manager, not a child manager, is passed to the pager adapter.
		fm = base.getSupportFragmentManager();
		initPager(v);
		initNavigationBar(v);
		return v;	
		
	}
	@Override
	public void onResume(){
		super.onResume();
		  
	    EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder
	            .createEvent("MediaCenter",     // Event category (required)
	                         "open",  // Event action (required)
	                         null,   // Event label
	                         null)            // Event value
	            .build());
	}
	private void initPager(View v) {
		
		mAdapter = new MediaCenterViewPagerAdapter(fm, getSherlockActivity());
	    mPager = (ViewPager)v.findViewById(R.id.pager1);
	    mPager.setAdapter(mAdapter);
	    mPager.setOnPageChangeListener(mAdapter);
	    
	    mIndicator = (TitlePageIndicator)v.findViewById(R.id.indicator1);
	    mIndicator.setViewPager(mPager);
	    // Loads the title font from the assets path in Config.TitleFont.
	    Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), Config.TitleFont);
		mIndicator.setTypeface(typeface);
	    // setViewPager above makes the indicator the pager's listener, replacing the one set on
	    // the pager, so the adapter gets page changes through this call.
	    mIndicator.setOnPageChangeListener(mAdapter);
	    mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
	    mIndicator.setFooterColor(Color.parseColor("#11305e"));
	    mIndicator.setTextColor(Color.GRAY);
	    mIndicator.setSelectedColor(Color.BLACK); 
	    // Opens on index 1, the second page, without animation; this runs after the indicator is
	    // attached so the strip shows the same page.
	    mPager.setCurrentItem(1, false);
		
	}
	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(base != null){
					// Sliding is enabled before toggling so the menu can open and then be swiped.
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
	}
	
}
