/*
 * Binds news articles to list rows: each row shows the article's title, its date and a thumbnail,
 * and tapping the row opens the article details screen with the article's id. Rows come from the
 * public objects list rather than the ArrayAdapter's own storage. Views are reused through a
 * ViewHolder kept in each row's tag.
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

import com.braratix.app.ArticleDetailsActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.entities.mediacenter.YoutubeChannelResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewAdapter extends ArrayAdapter<YoutubeChannelResponse.VideoItem> {

	/**
	 * Backing list read by getCount and getView. Callers fill it directly, since ArrayAdapter.add
	 * would not reach it, and must call notifyDataSetChanged for the list to redraw.
	 */
	public List<RecentNewsResponse.Article> objects = new ArrayList<RecentNewsResponse.Article>();
	LayoutInflater inflator;
	public final Context context;

	public NewsListViewAdapter(Context context) {
		super(context, R.layout.list_news_item);
		this.context = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_news_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.titleTextView);
			viewHolder.viewCount = (ContentTextView) view
					.findViewById(R.id.viewCountTextView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		final RecentNewsResponse.Article selectedArticle = objects.get(position);

		holder.title.setText(selectedArticle.getTitle());
		holder.viewCount.setText(selectedArticle.getDate());
		// The placeholder is set on every bind so a recycled row does not keep the previous
		// article's image; when the thumbnail URL is null, the placeholder is what stays.
		holder.imageView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.list_image_placeholder));

		if (selectedArticle.getThumbnailUrl() != null) {
			Config.imageLoader.displayImage(selectedArticle.getThumbnailUrl(),
					holder.imageView);
		}

		// A fresh listener is attached on each bind so it captures the article at this position,
		// not the one the recycled row showed before.
		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ArticleDetailsActivity.class);
				i.putExtra("articleId", selectedArticle.getId());
				context.startActivity(i);
			}
		});

		return view;
	}

	/**
	 * Caches the row's views after the first inflate so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		View background;
		ImageView imageView;
		TitleTextView title;
		ContentTextView viewCount;
	}
}
