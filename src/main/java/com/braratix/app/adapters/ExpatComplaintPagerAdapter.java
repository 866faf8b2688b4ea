/*
 * Supplies a two-page ViewPager with the new-complaint and complaint-tracking fragments from the
 * expat package. Pages are titled from string resources in the same order, and the page-change
 * callbacks are empty.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.R;
import com.braratix.app.eservices.expat.ComplaintTrackingFragment;
import com.braratix.app.eservices.expat.NewComplaintFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpatComplaintPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	FragmentManager fm;

	public ExpatComplaintPagerAdapter(FragmentManager fm, Context c) {
		super(fm);
		
		this.context = c;
		this.fm = fm;
		
		this.fragmentsTitles.add(c.getString(R.string.complaint_new));
		this.fragmentsTitles.add(c.getString(R.string.complaint_track));
	}
	
	public void onPageScrollStateChanged(int arg0) {
		
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public void onPageSelected(int arg0) {
		
	}

	/**
	 * A new fragment is built each time the pager asks. Position 0 and any position past 1 give
	 * the new-complaint page.
	 */
	public Fragment getItem(int position) {
		SherlockFragment fragment;
		switch (position) {
		case 0:
			fragment = new NewComplaintFragment();
			break;
		case 1:
			fragment = new ComplaintTrackingFragment();
			break;

		default:
			fragment = new NewComplaintFragment();
			break;
		}
		return fragment;
	}

	/**
	 * POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is called.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public int getCount() {
		return 2;
	}	
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles follow page order, so position 0 gets the new-complaint title and 1 the tracking
		// title.
		return fragmentsTitles.get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}	
}
