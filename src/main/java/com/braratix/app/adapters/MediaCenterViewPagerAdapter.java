/*
 * Supplies the three media-center pages (video, photo, audio) to a ViewPager, titled from string
 * resources in that order. The audio page is one fragment instance kept for the adapter's lifetime
 * so its media player can be reached from onPageSelected. When the user moves off the audio page
 * while it is playing, playback stops and the data set is marked changed. Because getItemPosition
 * returns POSITION_NONE, that refresh makes the pager discard and rebuild its pages. The page
 * callbacks only fire if this adapter is also registered as the pager's OnPageChangeListener.
 */
package com.braratix.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.R;
import com.braratix.app.fragments.mediacenter.AudioGalleryFragment;
import com.braratix.app.fragments.mediacenter.PhotoGalleryFragment;
import com.braratix.app.fragments.mediacenter.VideoGalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaCenterViewPagerAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {

	List<String> fragmentsTitles = new ArrayList<String>();
	Context context;
	AudioGalleryFragment audioFragment;
	FragmentManager fm;
	public MediaCenterViewPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		// Created once here so getItem hands back the same instance, and onPageSelected can reach
		// its mediaPlayer.
		audioFragment=new AudioGalleryFragment();
		this.context = context;
		this.fm=fm;
		fragmentsTitles.add(context.getString(R.string.video_gallery));
		fragmentsTitles.add(context.getString(R.string.photo_gallery));
		fragmentsTitles.add(context.getString(R.string.audio_gallery));

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// leaving the audio page stops any playing audio
		if(position != 2){
			if(audioFragment != null && audioFragment.mediaPlayer != null && audioFragment.mediaPlayer.isPlaying() ){
				audioFragment.mediaPlayer.stop();
				// With POSITION_NONE below, this makes the pager recreate every page.
				notifyDataSetChanged();	
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		SherlockFragment fragment;

		switch (position) {
		case 0: {
			fragment = new VideoGalleryFragment();
			break;
		}
		case 1: {
			fragment = new PhotoGalleryFragment();
			break;
		}
		case 2:{
			// Unlike the other two pages, which are new instances on each call, this reuses the
			// shared fragment.
			fragment = audioFragment;
			break;
		}
		default:
			fragment = new VideoGalleryFragment();
			break;
		}

		return fragment;

	}

	@Override
	public int getItemPosition(Object object)
	{
	    // Telling the pager that every page is gone forces full recreation on each
	    // notifyDataSetChanged.
	    return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		// Three titles are added in the constructor, so positions run 0 to 2.
		return fragmentsTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentsTitles.get(position);
	}
	@Override
	public void notifyDataSetChanged ()
	{
	    super.notifyDataSetChanged();
	}
	
	
}
