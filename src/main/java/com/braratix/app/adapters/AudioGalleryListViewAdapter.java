/*
 * Lists audio files as rows titled in the current language. The row whose id matches selected is
 * drawn in white and the rest in black. Each row's background carries its AudioFile as a tag and
 * sends clicks to the caller's listener, which can read the clicked file from that tag. Rows come
 * from the public objects list, so callers fill it and call notifyDataSetChanged.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.mediacenter.AudioFilesResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class AudioGalleryListViewAdapter extends
		ArrayAdapter<AudioFilesResponse.AudioFile> {

	public List<AudioFilesResponse.AudioFile> objects = new ArrayList<AudioFilesResponse.AudioFile>();
	public final Context context;
	LayoutInflater inflator;
	View.OnClickListener listener;
	public AudioFilesResponse.AudioFile selected;

	public AudioGalleryListViewAdapter(Context context,
			View.OnClickListener listener) {
		super(context, R.layout.list_audio_item);
		this.context = context;
		this.listener = listener;
		inflator = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// The count comes from objects, not from ArrayAdapter's own storage, which getView does
		// not read.
		return objects.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating layout for each row
		View view;
		ViewHolder viewHolder = null;
		// A holder is made only when a view is first inflated; a recycled view brings its holder
		// in its tag.
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_audio_item, null);
			viewHolder = new ViewHolder();
			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.titleTextView);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		viewHolder = (ViewHolder) view.getTag();

		AudioFilesResponse.AudioFile obj = objects.get(position);
		if (Config.isArabic)
			viewHolder.title.setText(obj.getTitleArbic());
		else
			viewHolder.title.setText(obj.getTitleEnglish());

		// While selected is null the text colour is left alone, so a recycled row keeps the colour
		// from its last use.
		if (selected != null) {
			if (obj.getId() == selected.getId()) {
				viewHolder.title.setTextColor(Color.parseColor("#ffffff"));
			} else
				viewHolder.title.setTextColor(Color.parseColor("#000000"));
		}
		// The tag is set on every bind because a recycled view moves between rows.
		viewHolder.background.setTag(obj);
		viewHolder.background.setOnClickListener(listener);
		return view;
	}

	public class ViewHolder {
		View background;
		TitleTextView title;
	}
}
