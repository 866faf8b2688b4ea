package com.braratix.app.fragments.laborlaw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;

/**
 * First page of the labour law pager, shown only in Arabic: the law's title and its introduction,
 * ahead of the section pages.
 */
@SuppressLint("InflateParams")
public class LaborLawIntroFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sub_fragment_laborlaw_intro, null);

		TitleTextView title = (TitleTextView) v.findViewById(R.id.introTitle);
		title.setText(R.string.labor_law_intro_title);

		ContentTextView text = (ContentTextView) v.findViewById(R.id.introContent);
		text.setText(R.string.labor_law_intro_text);

		return v;
	}
}
