/*
 * Shows services as rows of list_company_services_item, built from two parallel string lists,
 * titles and descs, that the caller fills. getView reuses rows through a ViewHolder in the row
 * tag. Each row's background forwards taps to the listener given at construction, with the row
 * position as a string tag.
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
import com.braratix.app.entities.mediacenter.PhotoAlbumResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ExpatServicesAdapter extends ArrayAdapter<PhotoAlbumResponse.Album> {
	
	public final Context context;
	/**
	 * The row count comes from titles, so descs needs at least as many entries or getView throws
	 * at the missing index.
	 */
	public List<String> titles = new ArrayList<String>();
	public List<String> descs = new ArrayList<String>();
	LayoutInflater inflator;
	View.OnClickListener listener;
	
	public ExpatServicesAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_company_services_item);
		this.context = context;
		inflator = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	public int getCount() {
		return titles.size();
	}

	@SuppressLint("NewApi") 
	public View getView(int position, View convertView, ViewGroup parent) {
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

		String obj = titles.get(position);
		String desc = descs.get(position);

		holder.title.setText(obj);
		holder.desc.setText(desc);
		
		holder.background.setOnClickListener(listener);
		// Concatenating with "" turns the index into text; for example, position 3 gives the tag
		// "3", which tells the shared listener which row was tapped.
		holder.background.setTag(position+"");
		
		return row;
	}
	
	public class ViewHolder {
		
		View background;
		TitleTextView title;
		ContentTextView desc;
	}

}
