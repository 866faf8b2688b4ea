/*
 * Fills rows from objects with each IdTitle's title, reusing row views through a ViewHolder tag.
 * Every row's background gets the item as its tag and the same listener, so the listener reads the
 * tapped item from the view it receives. The count comes only from objects.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.ServicesDirectory.IdTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Services directory rows: the categories, or the services of one category. Each row carries its
 * item as the tag and reports taps to the listener, which tells the two kinds apart by class.
 */
public class ServiceDirectoryListAdapter extends ArrayAdapter<IdTitle> {

	/**
	 * Filled by the owner; the constructor gives ArrayAdapter no items.
	 */
	public List<IdTitle> objects = new ArrayList<IdTitle>();
	LayoutInflater inflator;
	public final Context context;
	/**
	 * One listener shared by all rows.
	 */
	View.OnClickListener listener;

	public ServiceDirectoryListAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_sd_item);
		this.context = context;
		this.listener = listener;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_sd_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.title = (TitleTextView) view.findViewById(R.id.titleTextView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		IdTitle item = objects.get(position);
		holder.title.setText(item.getTitle());

		// Tag and listener are set on every bind, so a recycled row reports the item it now shows.
		holder.background.setTag(item);
		holder.background.setOnClickListener(listener);

		return view;
	}

	public class ViewHolder {
		View background;
		TitleTextView title;
	}
}
