/*
 * Lists photo albums, with a fixed Instagram entry at the top followed by the albums returned by
 * PhotoAlbumService. onCreateView starts the LoadingImageView, seeds the adapter with the
 * Instagram album and sends the request. handler then appends the fetched albums after that entry
 * and stops the loading image whatever the outcome.
 */
package com.braratix.app.fragments.mediacenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.adapters.PhotoGalleryAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.PhotoAlbumResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.mediacenter.PhotoAlbumService;
import com.braratix.app.settings.ServiceURLs;

public class PhotoGalleryFragment extends SherlockFragment {

	ListView listView;
	PhotoGalleryAdapter adapter;
	LoadingImageView logo;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<PhotoAlbumResponse> result = (APIResult<PhotoAlbumResponse>) msg.obj;
			if (result.success && result.data.isIsSuccess()) {
				adapter.objects.addAll(result.data.getAlbums());
				adapter.notifyDataSetChanged();
			}
			logo.stop();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the video gallery layout, which supplies the listView and the progress view cast
		// to LoadingImageView.
		View v = inflater.inflate(R.layout.sub_mediacenter_video_gallery, null);

		listView = (ListView) v.findViewById(R.id.listView);
		adapter = new PhotoGalleryAdapter(this.getSherlockActivity());
		logo = (LoadingImageView) v.findViewById(R.id.progress);
		logo.start();
		// add instagram item statically
		PhotoAlbumResponse.Album instagramAlbum = new PhotoAlbumResponse.Album();
		instagramAlbum.setNameArabic("Instagram");
		instagramAlbum.setNameEnglish("Instagram");
		adapter.objects.add(instagramAlbum);
		listView.setAdapter(adapter);
		PhotoAlbumService srv = new PhotoAlbumService();

		// sending current handler to that service
		srv.setHandler(handler);

		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			// The URL is BaseUrl followed directly by PhotoAlbum, with no separator added.
			srv.execute(String.format("%s%s", ServiceURLs.BaseUrl, "PhotoAlbum"));
		} else {
			logo.stop();
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends category MediaCenter, action open and label PhotoLibrary on every resume.
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("MediaCenter", "open", "PhotoLibrary", null).build());
	}
}
