/*
 * Supplies a view pager with one FAQ page fragment per category, titled by the category title.
 * Titles are copied from the categories list in the constructor, so the page count is fixed at
 * that point.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braratix.app.entities.FAQResponse;
import com.braratix.app.fragments.FAQPageFragment;

import java.util.ArrayList;
import java.util.List;

public class FAQPagesAdapter extends FragmentStatePagerAdapter {

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	FragmentManager fm;

	ArrayList<FAQResponse.FAQCategory> categories;

	public FAQPagesAdapter(
			FragmentManager fm, Context c, ArrayList<FAQResponse.FAQCategory> categories) {
		super(fm);
		this.context = c;
		this.fm = fm;
		this.categories = categories;
		for(int i = 0; i < categories.size(); i++){
			fragmentsTitles.add(categories.get(i).getCategoryTitle());
		}

	}

	@Override
	public Fragment getItem(int position) {
		 // Builds a fresh fragment holding the question list of the category at this position.
		 return new FAQPageFragment(categories.get(position).getCategoryQuesitions());
	}

	/**
	 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged instead
	 * of keeping the existing fragments.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragmentsTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return fragmentsTitles.get(position);
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
