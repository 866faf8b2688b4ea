/*
 * Shows a caller-filled list of clearances in rows of list_clearance_item. Each row holds the
 * number, application date, an optional collection date, a status in the app's current language
 * and three counts. getView reuses rows through a ViewHolder in the row tag. Each row's background
 * carries the clearance number as its tag and passes taps to the listener given at construction.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.services.sponsor.ClearanceResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ClearancesAdapter extends ArrayAdapter<String> {
	
	public final Context context;
	/**
	 * Row data lives in this public list rather than in ArrayAdapter's storage, and getCount reads
	 * its size. The list updates only after a refresh such as notifyDataSetChanged.
	 */
	public List<ClearanceResponse.Clearance> objects = new ArrayList<ClearanceResponse.Clearance>();
	LayoutInflater inflator;
	View.OnClickListener listener;
	
	public ClearancesAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_clearance_item);
		this.context = context;
		inflator = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	public int getCount() {
		return objects.size();
	}

	@SuppressLint("NewApi") 
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null){

			// Views are looked up once per inflated row and cached in the ViewHolder, so recycled
			// rows skip findViewById.
			row =  inflator.inflate(R.layout.list_clearance_item, null);
			ViewHolder holder = new ViewHolder();
			holder.clearanceNo = (TitleTextView) row.findViewById(R.id.clearanceNo);
			holder.applicationDate = (ContentTextView) row.findViewById(R.id.applicationDate);
			holder.collectDate = (ContentTextView) row.findViewById(R.id.collectionDate);
			holder.statusTextView = (ContentTextView) row.findViewById(R.id.clearanceStatusTextView);
			holder.granted = (TextView) row.findViewById(R.id.grantedTextView);	
			holder.arrived = (TextView) row.findViewById(R.id.arrivedTextView);	
			holder.rest = (TextView) row.findViewById(R.id.restTextView);	
			holder.background = row.findViewById(R.id.item_background);	
			row.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		ClearanceResponse.Clearance obj = objects.get(position);

		holder.clearanceNo.setText(String.format(context.getString(R.string.clearanceNo_label_template), obj.getClearanceNo()));
		holder.applicationDate.setText(String.format(context.getString(R.string.application_date_label_template), obj.getApplicationDate()));
		
		// A collection date of "Nan", in any letter case, hides the line. Otherwise the line is
		// made visible again, which a recycled row needs after an earlier hide.
		if(obj.getCollectDate().equalsIgnoreCase("Nan")){
			holder.collectDate.setVisibility(View.GONE);
		}else{
			holder.collectDate.setVisibility(View.VISIBLE);
			holder.collectDate.setText(String.format(context.getString(R.string.collect_date_label_template), obj.getCollectDate()));
		}
		// Config.isArabic picks the Arabic status text when set and the English one otherwise.
		if(Config.isArabic){
			holder.statusTextView.setText(obj.getStatus());
		}else{
			holder.statusTextView.setText(obj.getStatusEn());
		}
		holder.granted.setText(obj.getGrantedCount());
		holder.arrived.setText(obj.getArrivedCount());
		holder.rest.setText(obj.getRestCount());
		
		// With the clearance number as tag, the one listener shared by all rows can tell which
		// clearance was tapped.
		holder.background.setTag(obj.getClearanceNo());
		holder.background.setOnClickListener(listener);
		
		return row;
	}
	
	public class ViewHolder{
		TitleTextView clearanceNo;
		ContentTextView applicationDate;
		ContentTextView collectDate;
		ContentTextView statusTextView;
		
		TextView granted;
		TextView arrived;
		TextView rest;
		View background;
	}			

}
