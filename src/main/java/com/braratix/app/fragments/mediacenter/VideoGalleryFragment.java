/*
 * Shows the videos of a YouTube playlist page by page, appending each page to published and asking
 * for the next one when scrolling stops near the end of the list. NextPageToken and CanGetNow
 * carry the paging state between handler, GetYouTubeList and onScrollStateChanged. A reply stores
 * the token for the next page and reopens the gate, and a scroll-triggered load closes the gate
 * until that reply arrives. Because published lives on the fragment, a recreated view reuses the
 * items already loaded instead of requesting them again.
 */
package com.braratix.app.fragments.mediacenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.adapters.VideoGalleryListViewAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.YouTubeChannelResponseAPI3;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.mediacenter.YoutubeChannelService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoGalleryFragment extends SherlockFragment implements AbsListView.OnScrollListener {

	ListView listView;
	VideoGalleryListViewAdapter adapter;
	LoadingImageView logo;
	/**
	 * Empty means either that no page has been fetched yet or that there is no further page. The
	 * scroll listener only loads when it is non-empty.
	 */
	String NextPageToken = "";
	/**
	 * Holds every item received so far, across all pages, and the adapter is pointed at this same
	 * list.
	 */
	List<YouTubeChannelResponseAPI3.items> published = new ArrayList<YouTubeChannelResponseAPI3.items>();
	/**
	 * Starts false, so no scroll-triggered load can run until the first reply, or a failed
	 * connectivity check, sets it true.
	 */
	boolean CanGetNow;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<YouTubeChannelResponseAPI3> result = (APIResult<YouTubeChannelResponseAPI3>) msg.obj;

			if (result.success) {

				// A null token from the last page is stored as empty, which stops further scroll
				// loads.
				NextPageToken = result.data.getNextPageToken() == null ? "" : result.data.getNextPageToken();
				CanGetNow = true;
				for (int i = 0; i < result.data.getItems().size(); i++) {
					published.add(result.data.getItems().get(i));
				}

				// The raw cast hands the adapter published itself, so each new page shows after
				// notifyDataSetChanged without copying.
				adapter.objects = (List) published;

				adapter.notifyDataSetChanged();

			}
			logo.stop();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sub_mediacenter_video_gallery, null);

		logo = (LoadingImageView) v.findViewById(R.id.progress);
		logo.start();
		listView = (ListView) v.findViewById(R.id.listView);
		adapter = new VideoGalleryListViewAdapter(this.getSherlockActivity());

		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);

		// When the fragment instance outlives its view, items already loaded are shown straight
		// away and no request is made.
		if (published.isEmpty()) {
			// First Request
			GetYouTubeList(NextPageToken);
		} else {
			adapter.objects = (List) published;
			adapter.notifyDataSetChanged();
			logo.stop();
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("MediaCenter", "open", "VideoLibrary", null).build());
	}
	
	private void GetYouTubeList(String NextPageToken) {
		YoutubeChannelService srv = new YoutubeChannelService();
		srv.setHandler(handler);

		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {

			// The first request leaves out pageToken, while later ones append it as a fifth format
			// argument.
			if (NextPageToken.isEmpty()) {

				// The log line formats the same URL with *** in place of the key.
				Log.v("c",
						String.format(
								Locale.US,
								ServiceURLs.YouTubePlaylistItems,
								Config.YTpart, Config.YTplaylistId, "***", Config.PageSize));
				srv.call(String
						.format(Locale.US,
								ServiceURLs.YouTubePlaylistItems,
								Config.YTpart, Config.YTplaylistId, Config.YTkey, Config.PageSize));

			} else {

				srv.call(String
						.format(Locale.US,
								ServiceURLs.YouTubePlaylistItems + "&pageToken=%s",
								Config.YTpart, Config.YTplaylistId, Config.YTkey, Config.PageSize, NextPageToken));

				Log.v("c",
						String.format(
								Locale.US,
								ServiceURLs.YouTubePlaylistItems + "&pageToken=%s",
								Config.YTpart, Config.YTplaylistId, "***", Config.PageSize, NextPageToken));

			}

		} else {
			logo.stop();
			CanGetNow = true;
		}

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// load the next page when scrolling stops near the end of the list
		if (scrollState == SCROLL_STATE_IDLE) {
			// With 20 items loaded, a last visible position of 18 or 19 qualifies. This list has
			// no header, so positions match item indexes.
			if (listView.getLastVisiblePosition() >= published.size() - 2) {
				// Needs a next page and no load in flight. Clearing CanGetNow before the call
				// keeps repeated idle events from requesting the same page twice.
				if (!NextPageToken.isEmpty() && CanGetNow) {
					logo.start();
					CanGetNow = false;
					GetYouTubeList(NextPageToken);

				}
			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
