/*
 * Feeds the About screen's pager, building a new fragment whenever a page is requested and taking
 * tab titles from string resources loaded once in the constructor. The page-change callbacks do
 * nothing.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.R;
import com.braratix.app.fragments.about.AwardsFragment;
import com.braratix.app.fragments.about.CallCenterFragment;
import com.braratix.app.fragments.about.OverviewFragment;
import com.braratix.app.fragments.about.WordsFragment;

import java.util.ArrayList;
import java.util.List;

public class AboutViewPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    Context context;
    FragmentManager fm;
    List<String> fragmentsTitles = new ArrayList<String>();

    /**
     * Titles are looked up by page position, so index 0 is the title of the overview page.
     */
    public AboutViewPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.context = ctx;
        this.fm = fm;
        fragmentsTitles.add(ctx.getString(R.string.about_item_1));
        fragmentsTitles.add(ctx.getString(R.string.about_item_2));
        fragmentsTitles.add(ctx.getString(R.string.about_item_3));
        fragmentsTitles.add(ctx.getString(R.string.about_item_4));
        fragmentsTitles.add(ctx.getString(R.string.about_item_5));
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int page) {

    }

    /**
     * Position 0 is overview, 1 words, 2 call center and 3 awards; any other position falls back
     * to a new overview page.
     */
    public Fragment getItem(int position) {
        SherlockFragment fragment;
        switch (position) {
            case 0:
                fragment = new OverviewFragment();
                break;
            case 1:
                fragment = new WordsFragment();
                break;

            case 2:
                fragment = new CallCenterFragment();
                break;
            case 3:
                fragment = new AwardsFragment();
                break;

            default:
                fragment = new OverviewFragment();
                break;
        }
        return fragment;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages instead of
     * keeping the current fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // getPageTitle indexes fragmentsTitles with no bounds check, so this count must not exceed
        // that list's size.
        return 4;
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
