/*
 * Backs an expandable list whose groups each hold a title and parallel lists of service names and
 * descriptions. Group rows show GroupName. Child rows show the name and description at the same
 * index and send taps on their background to the listener given at construction, tagged with the
 * service name. getChild and both id methods return placeholders, and ids are declared unstable.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.fragments.services.CompanyServicesFragment;

import java.util.ArrayList;
import java.util.List;

public class CompanyServicesAdapter extends BaseExpandableListAdapter {

	public final Context context;
	LayoutInflater inflator;
	/**
	 * Public and filled by the caller. A group's Desc needs at least as many entries as its Items,
	 * because child counts come from Items alone.
	 */
	public List<CompanyServicesFragment.Group> groups = new ArrayList<CompanyServicesFragment.Group>();
	public LaborLawResponse.Section section;
	View.OnClickListener listener;

	public CompanyServicesAdapter(Context context, View.OnClickListener listener) {
		this.context= context;
		this.listener = listener;
		this.inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null){

			row =  inflator.inflate(R.layout.list_company_services_item, null);
			ViewHolder holder = new ViewHolder();
			holder.background = row.findViewById(R.id.item_background);
			holder.title = (TitleTextView) row.findViewById(R.id.complaintTitle);
			holder.desc = (ContentTextView) row.findViewById(R.id.details);
			row.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		final CompanyServicesFragment.Group group = groups.get(groupPosition);
		// Name and description share the child index; for example, child 2 shows Items.get(2) with
		// Desc.get(2).
		String serviceName = group.Items.get(childPosition);
		String servicDesc = group.Desc.get(childPosition);
		
		holder.title.setText(serviceName);
		holder.desc.setText(servicDesc);
		
		holder.background.setOnClickListener(listener);
		// The service name is the only tag, so the shared listener tells services apart by name,
		// and children with equal names look the same to it.
		holder.background.setTag(group.Items.get(childPosition));
		
		return row;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).Items.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null){

			// Group rows use list_openclearances_group, whose complaintTitle view holds the group
			// name.
			row =  inflator.inflate(R.layout.list_openclearances_group, null);
			GroupViewHolder holder = new GroupViewHolder();
			holder.title = (TitleTextView) row.findViewById(R.id.complaintTitle);
			row.setTag(holder);
		}

		GroupViewHolder holder = (GroupViewHolder) row.getTag();

		CompanyServicesFragment.Group group = groups.get(groupPosition);

		holder.title.setText(group.GroupName);
		
		return row;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report themselves not selectable, so the list's own child click handling is off and
	 * taps go to the background listener set in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupViewHolder{

		TitleTextView title;
	}
	
	public class ViewHolder {
		
		View background;
		TitleTextView title;
		ContentTextView desc;
	}

}
