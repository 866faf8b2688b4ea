/*
 * Shows a service's title straight from the launching extras. Then, when a connection is
 * available, it asks SDServiceDetailsService for the full details, and detailsHandler fills the
 * title and description from the reply. The id and title survive recreation through
 * onSaveInstanceState, and the back button finishes the screen. Analytics start and stop follow
 * onStart and onStop.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.CustomHtmTagHandler;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDServiceDetailsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.ServicesDirectory.SDServiceDetailsService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

/**
 * Shows one service of the services directory. The "id" and "title" extras come from the
 * directory list: the title is shown at once, and the details are then fetched by id.
 */
@SuppressLint("HandlerLeak")
public class SDServiceDetailsActivity extends Activity implements View.OnClickListener {

	int id;
	String title;
	TitleTextView titleTextView;
	ContentTextView descriptionTextView;
	ImageButton fakeToggleBtn;
	LoadingImageView logo;

	/**
	 * Created as a field on the main thread, so replies delivered through it run there and may
	 * touch the views. msg.obj must be an APIResult wrapping an SDServiceDetailsResponse, or the
	 * cast fails.
	 */
	Handler detailsHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<SDServiceDetailsResponse> result = (APIResult<SDServiceDetailsResponse>) msg.obj;
			// The spinner stops on success and failure alike.
			logo.stop();
			// Both the call itself and the server's own flag must succeed; data is only read when
			// success is true.
			if (result.success && result.data.isIsSuccess()) {
				SDServiceDetailsResponse.SDServiceDetails details = result.data.getServiceDetails();
				// The server's title replaces the one shown from the extras.
				titleTextView.setText(details.getTitle());
				// The description is HTML; list tags go through CustomHtmTagHandler.
				descriptionTextView.setText(Html.fromHtml(details.getDescription().trim(), null,
						new CustomHtmTagHandler()));
			} else {
				Toast.makeText(SDServiceDetailsActivity.this, getString(R.string.general_error),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd_service_details);

		// Saved state wins over the extras, so a recreated screen fetches the same service.
		if (savedInstanceState != null) {
			id = savedInstanceState.getInt("id");
			title = savedInstanceState.getString("title");
		} else {
			// With no saved state the intent must carry extras, or getExtras returns null and this
			// throws.
			id = getIntent().getExtras().getInt("id");
			title = getIntent().getExtras().getString("title");
		}

		fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(this);

		titleTextView = (TitleTextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);
		descriptionTextView = (ContentTextView) findViewById(R.id.descriptionTextView);
		logo = (LoadingImageView) findViewById(R.id.progress);

		// Offline, no request is made and only the title is shown.
		if (ConnectivityHelper.checkInternetConnection(this)) {
			logo.start();
			SDServiceDetailsService service = new SDServiceDetailsService();
			// The handler is set before execute so the reply has somewhere to go. For id 42 in
			// English the request ends in ServiceDirectory?serviceId=42&langId=2.
			service.setHandler(detailsHandler);
			// langId is 1 for Arabic and 2 otherwise; Locale.US keeps the digits ASCII.
			service.execute(ServiceURLs.BaseUrl + String.format(Locale.US,
					"ServiceDirectory?serviceId=%d&langId=%d", id, Config.isArabic ? 1 : 2));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Same keys that onCreate reads back.
		outState.putInt("id", id);
		outState.putString("title", title);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == fakeToggleBtn.getId()) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
