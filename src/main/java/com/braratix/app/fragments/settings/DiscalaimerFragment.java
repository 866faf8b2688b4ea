/*
 * Shows the disclaimer screen: onCreateView inflates the layout, wires the navigation bar's toggle
 * button and fills the content view, and onResume logs an analytics open event on every resume.
 * The host activity reaches the fragment only through the two-argument constructor, so with the
 * empty one the toggle button does nothing.
 */
package com.braratix.app.fragments.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class DiscalaimerFragment extends SherlockFragment {

	public FragmentManager fm;
	BaseActivity base;

	// Needed by the framework, which recreates fragments with no arguments; fm and base then stay
	// null.
	public DiscalaimerFragment() {
	}

	public DiscalaimerFragment(FragmentManager fm, BaseActivity base) {
		this.fm = fm;
		this.base = base;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_discalaimer, null);
		initNavigationBar(v);

		ContentTextView text = (ContentTextView) v
				.findViewById(R.id.wordsContent);

		// The two string resources are joined with no separator, so any spacing between them must
		// be inside the resources.
		text.setText(getString(R.string.discalimer_line_1)
				+ getString(R.string.discalimer_line_2));
		return v;
	}

	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v
				.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (base != null) {
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		EasyTracker easyTracker = EasyTracker
				.getInstance(getSherlockActivity());

		easyTracker.send(MapBuilder
				.createEvent("App", "open", "Discalaimer", null).build());
	}

}
