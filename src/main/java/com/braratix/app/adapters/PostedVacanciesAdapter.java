/*
 * Fills one row per vacancy the sponsor posted, showing the occupation, the counts for male,
 * female and either-gender openings, and the applied and self-rejected totals. Each field that is
 * null shows "-" instead. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.services.sponsor.vacancymodule.PostedVacanciesResponse;

import java.util.ArrayList;
import java.util.List;

public class PostedVacanciesAdapter extends ArrayAdapter<String> {

	/**
	 * Rows come only from this list, since getCount returns its size; fill it directly and notify
	 * the adapter after changes.
	 */
	public List<PostedVacanciesResponse.SponsorVacancy> objects = new ArrayList<PostedVacanciesResponse.SponsorVacancy>();
	LayoutInflater inflator;
	public final Context context;

	public PostedVacanciesAdapter(Context context) {
		super(context, R.layout.list_posted_vacancy_item);
		this.context = context;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_posted_vacancy_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.occupationTV = (TitleTextView) view
					.findViewById(R.id.occupationTextView);
			viewHolder.maleTV = (ContentTextView) view
					.findViewById(R.id.maleTV);
			viewHolder.bothTV = (ContentTextView) view
					.findViewById(R.id.bothTV);
			viewHolder.femaleTV = (ContentTextView) view
					.findViewById(R.id.femaleTV);
			viewHolder.appliedTV = (ContentTextView) view
					.findViewById(R.id.appliedTV);
			viewHolder.SelfRejectedTV = (ContentTextView) view
					.findViewById(R.id.SelfRejectedTV);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		PostedVacanciesResponse.SponsorVacancy obj = objects
				.get(position);

		// The applied column shows the valid total. A null total displays "-" rather than leaving
		// the previous row's value on a recycled view.
		holder.appliedTV
				.setText(obj.getTotalValid() != null ? obj.getTotalValid()
						: "-");

		holder.SelfRejectedTV
				.setText(obj.getTotalSelfRejected() != null ? obj
						.getTotalSelfRejected() : "-");

		holder.bothTV.setText(obj.getVacdbothgender() != null ? obj
				.getVacdbothgender() : "-");
		holder.maleTV.setText(obj.getVacdmale() != null ? obj.getVacdmale()
				: "-");
		holder.femaleTV.setText(obj.getVacdfemale() != null ? obj
				.getVacdfemale() : "-");

		// The occupation always uses the Arabic description whatever the app language, falling
		// back to "-" when it is null.
		holder.occupationTV.setText(obj.getOccupationdescarb() != null ? obj
				.getOccupationdescarb() : "-");

		return view;
	}

	/**
	 * One holder per inflated row, saved as its tag so later binds skip findViewById.
	 */
	public class ViewHolder {
		TitleTextView occupationTV;
		ContentTextView maleTV;
		ContentTextView bothTV;
		ContentTextView femaleTV;
		ContentTextView appliedTV;
		ContentTextView SelfRejectedTV;
	}

}
