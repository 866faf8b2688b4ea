/*
 * Shows expat services as a two-entry list with a footer and opens the chosen service. Tag "0"
 * opens card details directly. Tag "1" opens complaints, but if the shared Config.ComplaintList
 * cache is empty it first starts the loading view and requests the list through
 * ComplaintsListService, whose reply reaches handler. handler stores a successful list in
 * Config.ComplaintList and only then opens the complaints screen, so later taps skip the request.
 * The toolbar toggle opens the host's sliding menu.
 */
package com.braratix.app.fragments.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ExpatServicesAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.eservices.expat.ComplaintActivity;
import com.braratix.app.eservices.expat.ExpatCardDetailsActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.complaints.ComplaintsListService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({"ValidFragment", "InflateParams" , "HandlerLeak"})
public class ExpatFragment extends SherlockFragment implements View.OnClickListener {

    ListView listView;
    ExpatServicesAdapter adapter;
    LoadingImageView logo;//progress
    public FragmentManager fm;
    BaseActivity base;

    // Android re-creates the fragment through the no-argument constructor, which leaves base null;
    // base is null-checked before use in the toggle button listener.
    public ExpatFragment() {
    }

    public ExpatFragment(FragmentManager fm, BaseActivity base) {
        this.fm = fm;
        this.base = base;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_expat, null);

        initNavigationBar(v);
        logo = (LoadingImageView) v.findViewById(R.id.progress);
        // Hidden until a complaint-list request starts it.
        logo.setVisibility(View.INVISIBLE);

        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new ExpatServicesAdapter(getSherlockActivity(), this);
        List<String> services = new ArrayList<String>();
        services.add(getString(R.string.expat_services_1));
        services.add(getString(R.string.omani_services_3));

        List<String> servicesDesc = new ArrayList<String>();
        servicesDesc.add(getString(R.string.expat_services_1_desc));
        servicesDesc.add(getString(R.string.omani_services_3_desc));

        // The footer is added before setAdapter, which older ListView versions require.
        View footer = inflater.inflate(R.layout.check_for_upcoming_services_footer, null);
        listView.addFooterView(footer);

        // titles and descs are parallel, so both lists are filled in the same order.
        adapter.titles.addAll(services);
        adapter.descs.addAll(servicesDesc);
        listView.setAdapter(adapter);

        return v;
    }

    private void initNavigationBar(View v) {
        ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
        fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (base != null) {
                    // Sliding is enabled before toggle so the menu can open.
                    base.slidingMenu.setSlidingEnabled(true);
                    base.toggle();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // Tags are compared as exact strings, unlike the case-insensitive title matching in
            // CompanyServicesFragment.
            if (v.getTag().toString().equals("0")) {
                Intent i = new Intent(getSherlockActivity(), ExpatCardDetailsActivity.class);
                startActivity(i);
            } else if (v.getTag().toString().equals("1")) {
                if (Config.ComplaintList != null) {
					Intent i = new Intent(getSherlockActivity(), ComplaintActivity.class);
		            startActivity(i);
				} else {
					logo.start();
					initComplaintList();
				}
            }
        }
    }

    //Service Complaint List
    private void initComplaintList(){
		ComplaintsListService srv = new ComplaintsListService();
		srv.setHandler(handler);
		String url;
		// Without a connection no request is sent. With one, the URL is BaseUrl followed by
		// CallingAdvise with Language_ID 1 for Arabic or 2 otherwise; for Arabic it ends
		// "Category_ID=0&Language_ID=1&Audiance_Type_No=1". Locale.US keeps the digits ASCII.
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity()))
		{
			url = String.format(
					Locale.US,
					"%s%s",
					ServiceURLs.BaseUrl,
					String.format(
							Locale.US,
							"CallingAdvise?Category_ID=0&Language_ID=%d&Audiance_Type_No=%d",
							(Config.isArabic ? 1 : 2), 1));
			srv.execute(url);
		}
	}

	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that comes after the screen was left opens nothing.
			if (!isAdded()) return;
			// The service posts its APIResult as msg.obj; the cast assumes that payload type.
			com.braratix.app.entities.APIResult<ComplaintsListResponse> result = (APIResult<ComplaintsListResponse>) msg.obj;
			logo.stop();
			// A transport failure shows a long toast. A reply whose data reports failure only
			// stops the loading view and caches nothing.
			if (result.success) {
				if (result.data.isIsSuccess() == true) {
					Config.ComplaintList = result.data;
					Intent i = new Intent(getSherlockActivity(),
							ComplaintActivity.class);
		            startActivity(i);
				}

			} else {
				Toast.makeText(getSherlockActivity(),
						R.string.complaint_cant_load_msg1, Toast.LENGTH_LONG)
						.show();
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("ExpatServices", "open", "ServicesList", null)
		    .build()
		);
	}
}
