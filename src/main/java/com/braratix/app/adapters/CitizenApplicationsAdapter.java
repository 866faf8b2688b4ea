/*
 * Binds a caller-filled list of vacancy applications to rows of list_citizen_application_item.
 * getView reuses rows through a ViewHolder kept in the row tag and fills the text fields. It then
 * uses the interview flag and the rejection description to decide whether the cancel control and
 * the rejection note show. The cancel control carries its application as its tag and passes taps
 * to the listener given at construction.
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
import com.braratix.app.entities.omani.AppliedVacanciesResponse;

import java.util.ArrayList;
import java.util.List;

public class CitizenApplicationsAdapter extends ArrayAdapter<AppliedVacanciesResponse.VacancyCitizenApplication> {
	
	public final Context context;
	/**
	 * Rows come from this public list, not from ArrayAdapter's own storage. Changes appear once
	 * the list asks getCount and getView again, as after notifyDataSetChanged.
	 */
	public List<AppliedVacanciesResponse.VacancyCitizenApplication> objects = new ArrayList<AppliedVacanciesResponse.VacancyCitizenApplication>();
	LayoutInflater inflator;
	View.OnClickListener listener;
	
	public CitizenApplicationsAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_citizen_application_item);
		this.context = context;
		inflator = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	public int getCount() {
		return objects.size();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {

			row = inflator.inflate(R.layout.list_citizen_application_item, null);
			ViewHolder holder = new ViewHolder();
			holder.occupation = (TitleTextView) row.findViewById(R.id.occupationTTV);
			holder.sponsor = (ContentTextView) row.findViewById(R.id.sponsorCTV);
			holder.date = (ContentTextView) row.findViewById(R.id.dateCTV);
			holder.status = (ContentTextView) row.findViewById(R.id.statusCTV);
			holder.rejectionReason = (ContentTextView) row.findViewById(R.id.rejReasonCTV);
			holder.rejectionNote = (ContentTextView) row.findViewById(R.id.rejNoteCTV);
			holder.cancel = row.findViewById(R.id.cancelAppView);
			row.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		AppliedVacanciesResponse.VacancyCitizenApplication obj = objects.get(position);

		holder.occupation.setText(obj.getOccupationDescription());
		holder.sponsor.setText(obj.getSponsorName());
		holder.date.setText(String.format(context.getString(R.string.application_date_label_template), obj.getRecDate()));
		// Status "1" shows the fixed submitted text; any other value, null included, goes into the
		// status template.
		if(obj.getJsStatus() != null && obj.getJsStatus().equalsIgnoreCase("1")){
			holder.status.setText(context.getString(R.string.application_submitted));
		}else{
			holder.status.setText(String.format(context.getString(R.string.vacancy_status_template), obj.getJsStatus()));
		}		
		// Visibility is reset on every bind, because a recycled row still holds the previous
		// application's visibility.
		holder.cancel.setVisibility(View.VISIBLE);
		holder.rejectionNote.setVisibility(View.GONE);
		if(obj.getInterFlag() != null && obj.getInterFlag().equalsIgnoreCase("J")){
			holder.cancel.setVisibility(View.GONE);			
			holder.rejectionNote.setText(String.format(context.getString(R.string.sponsor_rejection_template), obj.getRejDescription()));
			holder.rejectionNote.setVisibility(View.VISIBLE);
		}
		if(obj.getInterFlag() != null && (obj.getInterFlag().equalsIgnoreCase("R") || obj.getInterFlag().equalsIgnoreCase("S"))){
			holder.cancel.setVisibility(View.GONE);	
		}	
		// Later checks win. With flag "J" and a description, the note shows the raw description
		// instead of the template text, and cancel turns from GONE to INVISIBLE, which keeps its
		// space. Without "J", the note text is set but stays hidden.
		if(obj.getRejDescription() != null){
			holder.rejectionNote.setText(obj.getRejDescription());
			holder.cancel.setVisibility(View.INVISIBLE);	
		}
		// The shared listener can read this tag to find which application's cancel was tapped.
		holder.cancel.setTag(obj);
		holder.cancel.setOnClickListener(listener);
		
		return row;
	}
	
	public class ViewHolder{
		TitleTextView occupation;
		ContentTextView sponsor;
		ContentTextView date;
		ContentTextView status;
		ContentTextView rejectionReason;
		ContentTextView rejectionNote;
		View cancel;
	}			

}
