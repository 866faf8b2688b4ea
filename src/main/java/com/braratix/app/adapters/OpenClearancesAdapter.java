/*
 * Feeds an expandable list: each group is one clearance headed by its clearance number, and its
 * children are the occupations under that clearance, each with arrived and granted counts. Both
 * levels read straight from the public clearances list. That list must be set before the list view
 * asks for counts, since getGroupCount and getChildrenCount dereference it. getGroup and getChild
 * return null and every id is 0, so callers cannot fetch data objects or ids through the adapter;
 * hasStableIds reports false to match.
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
import com.braratix.app.entities.services.sponsor.OpenClearancesResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class OpenClearancesAdapter extends BaseExpandableListAdapter {

	LayoutInflater inflator;
	public final Context context;
	/**
	 * Group i maps to clearances.get(i), and child j of that group to that clearance's
	 * getClearanceOccupations().get(j).
	 */
	public ArrayList<OpenClearancesResponse.OpenClearance> clearances;
	public LaborLawResponse.Section section;

	public OpenClearancesAdapter(Context context) {
		this.context = context;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_openclearance_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.occupation = (TitleTextView) view
					.findViewById(R.id.occupationTextView);
			viewHolder.arrived = (ContentTextView) view
					.findViewById(R.id.arrivedTextView);
			viewHolder.granted = (ContentTextView) view
					.findViewById(R.id.grantedTextView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		OpenClearancesResponse.OpenClearanceOccupation clearance = clearances.get(groupPosition)
				.getClearanceOccupations().get(childPosition);

		// The occupation text follows the app language. Arrived and granted are concatenated with
		// an empty string so setText receives a string rather than whatever type the getters
		// return.
		if (Config.isArabic) {
			holder.occupation.setText(clearance.getOccupation());
		} else {
			holder.occupation.setText(clearance.getOccupationEnglish());
		}
		holder.arrived.setText(clearance.getArrived() + "");
		holder.granted.setText(clearance.getGranted() + "");

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return clearances.get(groupPosition).getClearanceOccupations().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return clearances.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_openclearances_group, null);
			final GroupViewHolder viewHolder = new GroupViewHolder();

			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.complaintTitle);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		OpenClearancesResponse.OpenClearance clearance = clearances.get(groupPosition);

		// The group header shows only the clearance number placed in a localized template; the
		// expanded state is not reflected in the row.
		holder.title.setText(String.format(
				context.getString(R.string.clearanceNo_label_template),
				clearance.getClearanceNo()));

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are display-only; returning false keeps occupation rows from being selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Holders are stored as row tags. Child and group rows use different layouts and different
	 * holder types.
	 */
	class ViewHolder {
		TitleTextView occupation;
		ContentTextView arrived;
		ContentTextView granted;
	}

	class GroupViewHolder {
		TitleTextView title;
	}

}
