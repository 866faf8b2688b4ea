package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.CodeName;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

/**
 * Pick-one list of CodeName items shown by their name in the current language. The row whose name
 * equals selectedId shows the check mark; each row carries its item as the tag for the listener.
 */
public class SingleItemSelectionAdapter extends ArrayAdapter<CodeName> {

	public ArrayList<CodeName> objects = new ArrayList<CodeName>();
	/**
	 * Name (not code) of the selected item, compared in the current language.
	 */
	public String selectedId;
	LayoutInflater inflator;
	public final Context context;
	View.OnClickListener listener;

	public SingleItemSelectionAdapter(Context context, View.OnClickListener listener, String selectedId) {
		super(context, R.layout.list_single_selection_item);
		this.context = context;
		this.listener = listener;
		this.selectedId = selectedId;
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
			view = inflator.inflate(R.layout.list_single_selection_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.name = (TitleTextView) view.findViewById(R.id.nameTextView);
			viewHolder.checkmark = (ImageView) view.findViewById(R.id.checkmarkImage);

			// The row's root is item_background, whose plain tag is the item, so the holder is
			// kept under a key.
			view.setTag(R.id.nameTextView, viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag(R.id.nameTextView);

		CodeName item = objects.get(position);
		String name = item.getName(Config.isArabic);
		holder.name.setText(name);
		holder.checkmark.setVisibility(name != null && name.equals(selectedId) ? View.VISIBLE : View.INVISIBLE);

		holder.background.setTag(item);
		holder.background.setOnClickListener(listener);

		return view;
	}

	public class ViewHolder {
		View background;
		TitleTextView name;
		ImageView checkmark;
	}
}
