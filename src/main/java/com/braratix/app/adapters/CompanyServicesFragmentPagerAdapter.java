/*
 * Supplies a two-page ViewPager with a dashboard page and a services page. Each page is built for
 * the sponsor and activity given at construction and is titled from string resources in the same
 * order. The page-change callbacks are empty.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.fragments.services.CompanyDashboardFragment;
import com.braratix.app.fragments.services.CompanyServicesFragment;

import java.util.ArrayList;
import java.util.List;

public class CompanyServicesFragmentPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	FragmentManager fm;
	LoginResponse.Sponsor sponsor;
	BaseActivity baseActivity;
	
	public CompanyServicesFragmentPagerAdapter(FragmentManager fm, Context c,
			LoginResponse.Sponsor sponsor, BaseActivity baseActivity) {
		super(fm);
		
		this.context = c;
		this.fm = fm;
		this.sponsor = sponsor;
		
		this.fragmentsTitles.add(c.getString(R.string.dashboard_label));
		this.fragmentsTitles.add(c.getString(R.string.services_label));
		
		this.baseActivity = baseActivity;
	}
	
	public void onPageScrollStateChanged(int arg0) {
		
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public void onPageSelected(int arg0) {
		
	}

	/**
	 * A new fragment is built whenever the pager asks for a page. Position 0 is the dashboard; 1
	 * or any other position is the services page.
	 */
	public Fragment getItem(int position) {
		Fragment fragment;
		
		switch (position) {
		case 0:
			fragment = new CompanyDashboardFragment(sponsor, baseActivity);
			break;
		case 1:
			fragment = new CompanyServicesFragment(sponsor, baseActivity);
			break;
		default:
			fragment = new CompanyServicesFragment(sponsor, baseActivity);
			break;
		}
		
		
		return fragment;
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public int getCount() {
		return 2;
	}	
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are indexed by position, so they must stay in page order; positions beyond 1 have
		// no title.
		return fragmentsTitles.get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
