/*
 * Lists awards as rows with a title and an image loaded from a URL. Tapping a row opens
 * AwardDetailsActvity with that award's title, description, image URL and year as extras. Rows
 * come from the public objects list, which callers fill before calling notifyDataSetChanged.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.braratix.app.AwardDetailsActvity;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.AwardsResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class AwarsListViewAdapter extends
		ArrayAdapter<AwardsResponse.Award> {

	public List<AwardsResponse.Award> objects = new ArrayList<AwardsResponse.Award>();
	public final Context context;
	LayoutInflater inflator;

	public AwarsListViewAdapter(Context context) {
		super(context, R.layout.list_photo_album_item);
		this.context = context;
		inflator = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// Counts objects rather than ArrayAdapter's own storage.
		return objects.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating layout for each row
		View view;
		ViewHolder viewHolder = null;
		// Views and their holder lookups are reused; only a new view is inflated and searched
		// once.
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_photo_album_item, null);
			viewHolder = new ViewHolder();
			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.articleImage);
			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.articleTitle);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		viewHolder = (ViewHolder) view.getTag();

		final AwardsResponse.Award obj = objects.get(position);
		viewHolder.title.setText(obj.getTitle());

		// The placeholder goes in first so a recycled row does not show the previous award's
		// picture while the new image loads.
		viewHolder.imageView.setImageDrawable(context.getResources()
				.getDrawable(R.drawable.ministry_placeholder));
		Config.imageLoader.displayImage(obj.getImageUrl(), viewHolder.imageView);
		// A new listener is attached on each bind so it holds this row's award and not the award
		// from the view's previous row.
		viewHolder.background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starting without FLAG_ACTIVITY_NEW_TASK requires the adapter's context to be an
				// Activity.
				Intent i = new Intent(context,
						AwardDetailsActvity.class);
				i.putExtra("title", obj.getTitle());
				i.putExtra("desc", obj.getDescription());
				i.putExtra("imageUrl", obj.getImageUrl());
				i.putExtra("year", obj.getYear());
				context.startActivity(i);
			}
		});
		return view;
	}

	public class ViewHolder {
		View background;
		ImageView imageView;
		TitleTextView title;
	}
}
