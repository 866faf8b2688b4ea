/*
 * Shows the FAQ as an expandable list with every entry already opened. The questions come in
 * through the constructor, and onCreateView turns each one into a group: the title is the header
 * and the answer is the single child row. It then hands the groups to FAQPageListViewAdapter and
 * expands all of them. onResume sends an analytics "open" event for the FAQ each time the page is
 * shown.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.adapters.FAQPageListViewAdapter;
import com.braratix.app.custom.VerticalExpandableListView2;
import com.braratix.app.entities.FAQResponse;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class FAQPageFragment extends SherlockFragment implements View.OnClickListener{
	VerticalExpandableListView2 listView;
	FAQPageListViewAdapter adapter;
	ArrayList<FAQResponse.FAQQuesition> quesitions;
	public FAQPageFragment(){}
	/**
	 * onCreateView reads this list without a null check, so it must be set before the view is
	 * built.
	 */
	public FAQPageFragment(ArrayList<FAQResponse.FAQQuesition> data){
		quesitions=data;
	}
	/**
	 * Holds a group header with two parallel lists, Items and Desc, where each item has a
	 * description at the same index.
	 */
	public static class Group {
		public String GroupName;
		public ArrayList<String> Items;
		public ArrayList<String> Desc;
		public Group() {
			Items = new ArrayList<String>();
			Desc = new ArrayList<String>();
		}
		
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	
	View v = inflater.inflate(R.layout.sub_fragment_company_services,null);
	listView = (VerticalExpandableListView2) v.findViewById(R.id.listView);
	listView.setGroupIndicator(null);
	adapter = new FAQPageListViewAdapter(getSherlockActivity(), this);
	
	ArrayList<com.braratix.app.fragments.services.CompanyServicesFragment.Group>grps=new ArrayList<com.braratix.app.fragments.services.CompanyServicesFragment.Group>();
	// Each question becomes one group with one child, so 3 questions give 3 groups of one answer
	// each.
	for (int i=0;i<quesitions.size();i++){
		com.braratix.app.fragments.services.CompanyServicesFragment.Group grp=new com.braratix.app.fragments.services.CompanyServicesFragment.Group();
		grp.GroupName=quesitions.get(i).getQuestionTitle();
		grp.Items=new ArrayList<String>();
		grp.Items.add(quesitions.get(i).getQuestionAnswer());
		grp.Desc=new ArrayList<String>();
		// An empty description is added so Desc stays the same length as Items.
		grp.Desc.add("");
		grps.add(grp);
	}
	adapter.groups=grps;
	listView.setAdapter(adapter);
	
	// The group count comes from the adapter's groups set above, so this must run after
	// setAdapter; expanding every group shows all answers without a tap.
	int count = adapter.getGroupCount();
    for (int position = 0; position < count; position++)
        listView.expandGroup(position);
	
		return v;
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		EasyTracker.getInstance(getSherlockActivity()).send(MapBuilder.createEvent("App",     // Event category (required)
		          "open",  // Event action (required)
		          "FAQ",   // Event label
		          null)            // Event value
		         .build());
	}
	@Override
	public void onClick(View v) {
	
		
	}
	
	
}
