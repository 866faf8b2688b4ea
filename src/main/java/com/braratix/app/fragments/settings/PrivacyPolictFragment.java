/*
 * Shows the privacy policy screen: the layout is inflated, the toggle button opens the host
 * activity's sliding menu, the content view shows privacy_text, and each resume sends an analytics
 * open event. base is set only by the two-argument constructor.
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

@SuppressLint("ValidFragment")
public class PrivacyPolictFragment extends SherlockFragment {

	public FragmentManager fm;
	BaseActivity base;

	public PrivacyPolictFragment() {
	}

	public PrivacyPolictFragment(FragmentManager fm, BaseActivity base) {
		this.fm = fm;
		this.base = base;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not applied; the
		// framework attaches the returned view to the container itself.
		View v = inflater.inflate(R.layout.fragment_privacy, null);
		initNavigationBar(v);

		ContentTextView text = (ContentTextView) v
				.findViewById(R.id.wordsContent);
		text.setText(R.string.privacy_text);
		return v;
	}

	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v
				.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// base is null after the empty constructor, which the framework uses when it
				// recreates the fragment, so the click is ignored then.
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
				.createEvent("App", "open", "PrivacyPolicy", null).build());
	}
}
