package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.fragments.RecentNewsPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per latest-news article. The pages come from the public datasource list, which the
 * main page replaces when the news arrive.
 */
public class RecentNewsViewPagerAdapter extends FragmentStatePagerAdapter {

	public List<RecentNewsResponse.Article> datasource = new ArrayList<RecentNewsResponse.Article>();
	Context context;
	FragmentManager fm;

	public RecentNewsViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.fm = fm;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return new RecentNewsPagerFragment(datasource.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE rebuilds every page on notifyDataSetChanged, so a new datasource replaces
		// the pages already shown.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return datasource.size();
	}
}
