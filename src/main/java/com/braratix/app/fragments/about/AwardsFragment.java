/*
 * Loads one page of awards from the web service into a list, with a loading spinner while it
 * waits. onCreateView starts the spinner and the request. The service replies through handler,
 * which appends the awards to the adapter and stops the spinner.
 */
package com.braratix.app.fragments.about;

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
import com.braratix.app.adapters.AwarsListViewAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.AwardsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.AwardsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

@SuppressLint("InflateParams")
public class AwardsFragment extends SherlockFragment {
	ListView listView;
	AwarsListViewAdapter adapter;
	LoadingImageView logo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the video gallery layout, which supplies the listView and progress views used
		// here.
		View v = inflater.inflate(R.layout.sub_mediacenter_video_gallery, null);
		listView = (ListView) v.findViewById(R.id.listView);
		logo = (LoadingImageView) v.findViewById(R.id.progress);
		logo.start();
		adapter = new AwarsListViewAdapter(getSherlockActivity());
		listView.setAdapter(adapter);
		AwardsService srv = new AwardsService();
		srv.setHandler(handler);
		// Only the first page of ten is requested, for example BaseUrl +
		// "Awards?lang=2&page=1&pageSize=10" in English. Locale.US keeps the numbers in ASCII
		// digits. When offline, the spinner stops and the list stays empty.
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity()))
			srv.execute(String.format(Locale.US, "%s%s", ServiceURLs.BaseUrl, String.format(Locale.US,
					"Awards?lang=%d&page=%d&pageSize=%d", Config.isArabic ? 1 : 2, 1, 10)));
		else
			logo.stop();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		// Send Easy Tracker event.
		easyTracker.send(MapBuilder.createEvent("About", "open" /* action */, "Awards" /* label */,
				null /* value */).build());
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final APIResult<AwardsResponse> result = (APIResult<AwardsResponse>) msg.obj;
			if (result.success && result.data.isIsSuccess()) {
				adapter.objects.addAll(result.data.getAwards());
				adapter.notifyDataSetChanged();
			}
			logo.stop();
		}
	};
}
