/*
 * Backs a four-page pager for an app overview dialog, keeping the FragmentManager and the
 * DialogFragment it was built with. It also defines Slide, a fragment that shows one image
 * resource.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.Log;
import com.braratix.app.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class AppOverviewPagerAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {

	FragmentManager fm;
	DialogFragment df;
	// Starts empty and this class never adds to it, so getPageTitle returns null for every
	// position unless other code fills it.
	List<String> fragmentsTitles = new ArrayList<String>();

	public AppOverviewPagerAdapter(FragmentManager fm, DialogFragment df) {
		super(fm);
		this.fm = fm;
		this.df = df;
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

	public Fragment getItem(int arg0) {
		Log.e("called");
		return null;
	}

	// Forces all pages to be rebuilt on each notifyDataSetChanged.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An out-of-range position yields null instead of throwing, for example position 2 while
		// the list is empty.
		if (position < 0 || position >= this.fragmentsTitles.size()) {
			return null;
		}
		return this.fragmentsTitles.get(position);

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	// Keeps the drawable resource id given to its constructor in a field and shows it in
	// R.id.slideImage.
	class Slide extends SherlockFragment {
		int image;

		public Slide(int i) {
			this.image = i;
		}

		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			// Inflating with no parent means the XML root's layout attributes are not resolved
			// against the container.
			View v = inflater.inflate(R.layout.dialog_app_overview_slide, null);
			ImageView img = (ImageView) v.findViewById(R.id.slideImage);
			img.setImageResource(this.image);
			return v;
		}

	}
}
