/*
 * Pages a labor-law viewer: an intro page first when Config.isArabic is set, then one section
 * fragment per entry in the public sections list. Titles drive the page count, so the caller fills
 * sections and then calls notifyDataSetChanged, which appends each section title. The adapter also
 * listens for page changes and releases the media players of the section fragments it still
 * tracks. getItem adds those fragments to the tracked list and destroyItem removes them.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.fragments.laborlaw.LaborLawIntroFragment;
import com.braratix.app.fragments.laborlaw.LaborLawSectionFragment;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class LaborLawPagerAdapter extends FragmentStatePagerAdapter implements
		ViewPager.OnPageChangeListener {

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	FragmentManager fm;
	/**
	 * Handed to every section fragment in getItem, so it is set before the pager asks for pages.
	 */
	public BaseActivity base ;
	ArrayList<LaborLawSectionFragment> sectionFragments = new ArrayList<LaborLawSectionFragment>(); ;
	public  List<LaborLawResponse.Section> sections = new ArrayList<LaborLawResponse.Section>();
	/**
	 * This releases the media player of every section fragment created so far. It runs on each
	 * page change so that audio stops when the user swipes.
	 */
	public void cleanMediaPlayerFromFragments(){
        for(int i = 0; i< sectionFragments.size(); i++){
    		LaborLawSectionFragment sectionFragment = sectionFragments.get(i);
    		if(sectionFragment!=null){
    			Log.e("onPageSelected", "selected");
    			if (sectionFragment.mediaPlayer != null) {
    				Log.e("mediaPlayer", "released");
    				sectionFragment.mediaPlayer.release();
    				sectionFragment.mediaPlayer = null;
    			}

    		}
    	}

    }
	

	public LaborLawPagerAdapter(FragmentManager fm, Context c) {
		super(fm);
		this.context = c;
		this.fm = fm;
		if(Config.isArabic) {
			fragmentsTitles.add(context.getString(R.string.labor_law_title));
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		cleanMediaPlayerFromFragments();
	
	}
	

	
	@Override
	public Fragment getItem(int position) {
		SherlockFragment fragment= null;
		
		// For example, in Arabic with three sections the titles are the intro plus three, the
		// count is 4, and position 2 maps to sections.get(1). In English, position 2 maps to
		// sections.get(2).
		if(position == 0 && Config.isArabic){
			fragment = new LaborLawIntroFragment();
		} else {
			LaborLawSectionFragment sectionFragment =  new LaborLawSectionFragment();
			fragment = sectionFragment;
			sectionFragment.selectedSection = sections.get(position- (Config.isArabic?1:0));
			sectionFragment.base = base;
			sectionFragments.add(sectionFragment);		}
		
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Dropping the destroyed fragment keeps cleanMediaPlayerFromFragments from touching
		// fragments the pager no longer holds. Removing the intro fragment finds nothing and
		// changes nothing.
		sectionFragments.remove(object);
		super.destroyItem(container, position, object);
	}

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
		// Each call appends all section titles after the titles already present, so the count
		// grows by sections.size().
		for (int i = 0; i < sections.size(); i++) {
			fragmentsTitles.add(sections.get(i).getTitle() );

		}
		super.notifyDataSetChanged();
		
	}

}
