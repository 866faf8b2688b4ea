/*
 * Shows a fixed title and a message on an about page, the message being two string resources
 * joined directly, and reports an analytics event on every resume.
 */
package com.braratix.app.fragments.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;

public class WordsFragment extends SherlockFragment {
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.sub_fragment_words, null);

		TitleTextView wordTitles=(TitleTextView) v.findViewById(R.id.wordTitle);
		wordTitles.setText(R.string.hm_words_title);
		
		TitleTextView wordsContentLabel=(TitleTextView) v.findViewById(R.id.wordsContent);
		// The two strings are concatenated with nothing between them, so any space or line break
		// between them has to be inside the resources themselves.
		wordsContentLabel.setText(getString(R.string.hm_sub_title) + getString(R.string.hm_words_msg));
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		EasyTracker tracker=EasyTracker.getInstance(getSherlockActivity());
		tracker.send(MapBuilder.createEvent("About", "open", "Words", null).build());
	}
}
