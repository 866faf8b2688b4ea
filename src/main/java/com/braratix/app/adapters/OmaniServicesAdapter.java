/*
 * Shows one row per entry of two parallel string lists, with a title and a description at the same
 * index, and hands every row's tap to the listener given by the caller. The tapped row's
 * background carries its title as the view tag, so that listener can tell which entry was chosen
 * by reading the tag of the clicked view.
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

public class OmaniServicesAdapter extends ArrayAdapter<PhotoAlbumResponse.Album> {

	/**
	 * titles decides the row count. descs must hold at least as many entries, since getView reads
	 * descs at the same position.
	 */
	public List<String> titles = new ArrayList<String>();
	public List<String> descs = new ArrayList<String>();
	LayoutInflater inflator;
	public final Context context;
	View.OnClickListener listener;

	public OmaniServicesAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_company_services_item);
		this.context = context;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_company_services_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.complaintTitle);
			viewHolder.desc = (ContentTextView) view
					.findViewById(R.id.details);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		String obj = titles.get(position);
		String desc = descs.get(position);

		holder.title.setText(obj);
		holder.desc.setText(desc);
		// The listener and tag are set on every bind so a recycled row reports its current title,
		// not the one it showed before.
		holder.background.setOnClickListener(listener);
		holder.background.setTag(obj);

		return view;
	}

	public class ViewHolder {
		View background;
		TitleTextView title;
		ContentTextView desc;
	}
}
