/*
 * Loads FAQ categories from a web service and shows them as swipeable pages under a title strip.
 * onCreateView takes the host activity and its fragment manager and wires the menu button. When a
 * connection exists, it starts a spinner and an FAQService whose reply arrives on handler. handler
 * stops the spinner and, when both the call and the response report success, builds the pager
 * through initPager; with no connection nothing is requested and the pager stays unset.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.FAQPagesAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.FAQResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.FAQService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("InflateParams")
public class FAQFragment extends SherlockFragment {

	FAQPagesAdapter mAdapter;
	ViewPager mPager;
	LoadingImageView logo;
	TitlePageIndicator mIndicator;
	public FragmentManager fm;
	private View fragmentView;
	BaseActivity base;

	// Receives the FAQ service result and builds the category pager
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the screen was left has no pager to fill.
			if (!isAdded()) return;
			@SuppressWarnings("unchecked")
			APIResult<FAQResponse> result = (APIResult<FAQResponse>) msg.obj;
			logo.stop();
			// Both checks are needed: success covers the request itself, isIsSuccess the service's
			// own verdict in the body.
			if (result.success && result.data.isIsSuccess()) {
				initPager(fragmentView, result.data.getFAQsCategoryResponse());
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_faq, null);
		// The host must be a BaseActivity or this cast throws; fm comes from it and feeds the page
		// adapter.
		base = (BaseActivity) getSherlockActivity();
		fm = base.getSupportFragmentManager();

		initNavigationBar(fragmentView);
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			logo = (LoadingImageView) fragmentView.findViewById(R.id.progress);
			logo.start();

			FAQService service = new FAQService();
			service.setHandler(handler);

			// Locale.US keeps the digits ASCII; languageId is 1 when Config.isArabic is true and 2
			// otherwise, so Arabic yields languageId=1&applicationId=1.
			service.execute(ServiceURLs.BaseUrl
					+ String.format(Locale.US,
							"FAQ/GetFAQ?languageId=%d&applicationId=1",
							Config.isArabic ? 1 : 2));
		}
		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		EasyTracker.getInstance(getSherlockActivity()).send(
				MapBuilder.createEvent("FAQ", "open", null, null).build());
	}

	private void initPager(View v, ArrayList<FAQResponse.FAQCategory> categories) {

		mAdapter = new FAQPagesAdapter(fm, getSherlockActivity(), categories);

		mPager = (ViewPager) v.findViewById(R.id.pager1);
		mPager.setAdapter(mAdapter);

		mIndicator = (TitlePageIndicator) v.findViewById(R.id.indicator1);
		mIndicator.setViewPager(mPager);
		// The font is loaded from assets each time the pager is built, so Config.TitleFont must
		// name an existing asset file.
		Typeface typeface = Typeface.createFromAsset(getSherlockActivity()
				.getAssets(), Config.TitleFont);
		mIndicator.setTypeface(typeface);
		mIndicator
				.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		mIndicator.setFooterColor(Color.parseColor("#11305e"));
		mIndicator.setTextColor(Color.GRAY);
		mIndicator.setSelectedColor(Color.BLACK);
	}

	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v
				.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (base != null) {
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});

	}
}
