/*
 * Fills an about screen from string resources. Two helpers join numbered resource strings into
 * small HTML lists, and onCreateView renders them with Html.fromHtml and a custom tag handler. The
 * first list is always shown with its styling spans kept; the second is shown only when
 * Config.isArabic is set, and then as plain text. The helpers call getString, so they need the
 * fragment attached to its activity, which holds inside onCreateView. onResume reports an
 * analytics event each time the fragment comes back to the foreground.
 */
package com.braratix.app.fragments.about;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.CustomHtmTagHandler;
import com.braratix.app.settings.Config;

public class OverviewFragment extends SherlockFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= inflater.inflate(R.layout.sub_fragment_overview, null);
		
		ContentTextView aboutText=(ContentTextView) v.findViewById(R.id.about_text);
		String about=loadMinistryPrivilages();
		StringBuilder stringBuilder = loadMinistryMissions();
		String mission=stringBuilder.toString();
		
		// Tags that fromHtml does not handle itself are passed to CustomHtmTagHandler, and this
		// Spanned goes to the view as it is, so its spans are kept.
		Spanned s = Html.fromHtml(about, null, new CustomHtmTagHandler());
		String temp=s.toString().replaceAll("\n\n", "");
		aboutText.setText(s);
		
		// The mission view is filled only in the Arabic configuration; otherwise it keeps what the
		// layout gives it. Here toString drops the spans and every pair of newlines left by the
		// rendering is removed.
		if(Config.isArabic) {
			ContentTextView missionText=(ContentTextView) v.findViewById(R.id.mission_text);
			missionText.setText(Html.fromHtml(mission, null, new CustomHtmTagHandler()).toString().replaceAll("\n\n", ""));
		}
		
		return v;
	}
	
	private StringBuilder loadMinistryMissions()	{
		StringBuilder stringBuilder=new StringBuilder();
		
		stringBuilder.append(getString(R.string.about_ministry_mission_line_1));
		stringBuilder.append("<ol dir='rtl'>");
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_2));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_3));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_4));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_5));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_6));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_7));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_8));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_9));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_10));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_11));
		stringBuilder.append("<li >");
		stringBuilder.append(getString(R.string.about_ministry_mission_line_12));
		stringBuilder.append("</ol>");
		return stringBuilder;
	}
	private String loadMinistryPrivilages()	{
		String about="";
		about+=getString(R.string.about_ministry_line_1);
		about+="<ol dir='rtl'>";
		about+="<li >";
		about+=getString(R.string.about_ministry_line_2);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_3);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_4);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_5);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_6);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_7);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_8);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_9);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_10);
		about+="<li >";
		about+=getString(R.string.about_ministry_line_11);
		about+="</ol>";
		return about;
	}
	/**
	 * Sends an About/open/Overview event on every resume, so each return to this page is counted
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		EasyTracker tracker=EasyTracker.getInstance(getSherlockActivity());
		tracker.send(MapBuilder.createEvent("About", "open", "Overview", null).build());
	}
}
