/*
 * Lists photo albums as cards with a localized name and a cover, and turns a tap into a network
 * request for that album's photos. A tap on an album named Instagram runs the Instagram feed
 * service; any other album runs the album photos service with the album id. Each service reports
 * to one of two Handler fields, which start the photo gallery screen with the image URLs. Nothing
 * is requested when ConnectivityHelper finds no connection.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.braratix.app.InstagramActivity;
import com.braratix.app.PhotoGalleryActivity;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AlbumPhotoResponse;
import com.braratix.app.entities.mediacenter.InstagramFeedResponse;
import com.braratix.app.entities.mediacenter.PhotoAlbumResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.mediacenter.AlbumPhotosService;
import com.braratix.app.services.mediacenter.InstagramFeedService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoGalleryAdapter extends ArrayAdapter<PhotoAlbumResponse.Album> {

	public List<PhotoAlbumResponse.Album> objects = new ArrayList<PhotoAlbumResponse.Album>();
	LayoutInflater inflator;
	public final Context context;

	public PhotoGalleryAdapter(Context context) {
		super(context, R.layout.list_photo_album_item);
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
			view = inflator.inflate(R.layout.list_photo_album_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.imageView = (ImageView) view
					.findViewById(R.id.articleImage);
			viewHolder.title = (TitleTextView) view
					.findViewById(R.id.articleTitle);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		final PhotoAlbumResponse.Album obj = objects.get(position);
		
		if (Config.isArabic) {
			holder.title.setText(obj.getNameArabic());
		} else {
			holder.title.setText(obj.getNameEnglish());
		}

		// The first row always gets the Instagram artwork and no remote cover. Every other row
		// resets to the placeholder before loading its cover URL, so a recycled row does not keep
		// another album's image.
		if (position == 0) {
			holder.imageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.instagram_album));
		} else {
			holder.imageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ministry_placeholder));
			Config.imageLoader.displayImage(obj.getCoverImageUrl(),
					holder.imageView);
		}

		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConnectivityHelper.checkInternetConnection(context)) {

					// The choice rests on the English album name compared ignoring case, not on
					// the row position used for the artwork above.
					if ("Instagram".equalsIgnoreCase(obj.getNameEnglish())) {
						InstagramFeedService srv = new InstagramFeedService();
						srv.setHandler(instagramHandler);
						srv.execute(ServiceURLs.InstagramFeed);
					} else {
						AlbumPhotosService srv = new AlbumPhotosService();
						srv.setHandler(handler);
						// Locale.US keeps the id in ASCII digits whatever the device locale; album
						// id 42 gives BaseUrl followed by PhotoAlbum?albumId=42.
						srv.execute(new String[] { ServiceURLs.BaseUrl
								+ String.format(Locale.US,
										"PhotoAlbum?albumId=%d", obj.getId()) });

					}
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		View background;
		ImageView imageView;
		TitleTextView title;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<AlbumPhotoResponse> result = (APIResult<AlbumPhotoResponse>) msg.obj;

			// Both the call's success and the server's own success flag must hold; otherwise
			// nothing happens and no screen opens.
			if (result.success && result.data.isIsSuccess()) {
				Intent intent = new Intent(context, PhotoGalleryActivity.class);
				// The array holds the photos received, their paths in list order.
				String[] urls = new String[result.data.getPhotos().size()];
				int i = 0;
				for (AlbumPhotoResponse.Photo g : result.data.getPhotos()) {
					urls[i] = g.getPath();
					i++;
				}
				intent.putExtra("urls", urls);
				context.startActivity(intent);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler instagramHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<InstagramFeedResponse> result = (APIResult<InstagramFeedResponse>) msg.obj;

			// Accepted only when the response carries meta with code 200. Each item's
			// standard-resolution image URL fills the array in feed order.
			if (result.success && result.data.getMeta() != null
					&& result.data.getMeta().getCode() == 200) {
				Intent intent = new Intent(context, PhotoGalleryActivity.class);
				String[] urls = new String[result.data.getData().size()];
				int i = 0;
				for (InstagramFeedResponse.dataItem g : result.data.getData()) {
					urls[i] = g.getImages().getStandard_resolution().getUrl();
					i++;
				}

				// The next-page URL is added as the "next" extra only when pagination and its next
				// URL are both present; otherwise the extra is absent.
				if (result.data.getPagination() != null
						&& result.data.getPagination().getNext_url() != null) {
					intent.putExtra("next", result.data.getPagination()
							.getNext_url());
				}

				intent.putExtra("urls", urls);
				context.startActivity(intent);
			}
		}
	};
}
