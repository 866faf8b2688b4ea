/*
 * Supplies a two-page ViewPager for complaints: a new-complaint form at position 0 and complaint
 * tracking at position 1. Titles come from string resources in that order. Both pages get the
 * fragment manager, and the page-change callbacks are empty.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.R;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.eservices.omani.ComplaintTrackingFragment;
import com.braratix.app.eservices.omani.NewComplaintFragment;

import java.util.ArrayList;
import java.util.List;

public class ComplaintPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	FragmentManager fm;
	LoginResponse.Citizen citizen;

	public ComplaintPagerAdapter(FragmentManager fm, Context c, int audianceType, LoginResponse.Citizen base) {
		super(fm);
		
		this.context = c;
		this.fm = fm;
		this.citizen = base;
		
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
	 * Each call builds a new fragment with null as its second argument. Positions past 1 fall back
	 * to a new-complaint fragment made with the no-argument constructor.
	 */
	public Fragment getItem(int position) {
		SherlockFragment fragment;
		switch (position) {
		case 0:
			fragment = new NewComplaintFragment(fm, null);
			break;
		case 1:
			fragment = new ComplaintTrackingFragment(fm, null);
			break;

		default:
			fragment = new NewComplaintFragment();
			break;
		}
		return fragment;
	}

	/**
	 * Returning POSITION_NONE has every page recreated when notifyDataSetChanged runs.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Fixed at two to match the two titles added in the constructor.
	 */
	public int getCount() {
		return 2;
	}	
	
	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentsTitles.get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}	
}
