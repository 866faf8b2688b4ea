/*
 * Shows the vacancy results for a fixed set of filters and loads them ten at a time from the
 * Vacancy endpoint. getSearchResultOfPage starts a VacanciesSearchService, and vaccanciesHandler
 * receives the reply, adds the page to dataSource and updates the counters. When the list is
 * scrolled near its end, onScrollStateChanged asks for the next page. Tapping a vacancy opens
 * VacancyDetailsActivity with the citizen's details; without a login it runs the PKI login first
 * and carries on in onActivityResult.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.VacanciesSearchResultAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.services.omani.VacanciesSearchService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class VaccanciesSearchResultFragment extends SherlockFragment implements View.OnClickListener,
	AbsListView.OnScrollListener {

    /* Common */
    Helpers oHelpers;
    /**
     * The vacancy tapped while logged out, kept until the login started with request 100 comes
     * back.
     */
    VacanciesSearchResponse.Vaccancy1 selectedVacancy;
    LoadingImageView logo;
    /* Result */
    TitleTextView notFoundTextView;
    ListView list;
    VacanciesSearchResultAdapter adapter;
    ArrayList<VacanciesSearchResponse.Vaccancy1> dataSource;
    /**
     * Items received so far; compared with totalItems to decide whether more pages exist.
     */
    int currentItemsCount;
    /**
     * Stays -1 until the first successful reply supplies the server's record count; later replies
     * do not change it.
     */
    int totalItems;
    /**
     * The page last requested, starting at 1; raised before each further request and lowered again
     * if that request fails.
     */
    int page;
    /**
     * Set once a reply shows every record was already received; getSearchResultOfPage then only
     * stops the spinner.
     */
    boolean lastCall;
    /**
     * True while a request is running, so scrolling does not start a second one.
     */
    boolean loading;
    String educationLevel, sponsorName, occupation, region, willayet, gender;
    String refNo;
    /**
     * Read from Helpers when the view is created and again after a login; the host activity copies
     * it when it removes this fragment.
     */
    PkiLoginResponse citizen;

    /**
     * When 1, the layout's own navigation bar and back button are shown; VaccancicesSearchActivity
     * passes 0.
     */
    int Source;

    /**
     * Used when the framework recreates the fragment, so paging starts again at page 1 and the
     * filters come back from the saved bundle.
     */
    public VaccanciesSearchResultFragment() {
	dataSource = new ArrayList<VacanciesSearchResponse.Vaccancy1>();
	totalItems = -1;
	page = 1;
	oHelpers = new Helpers();
    }

    /**
     * The filter strings are stored as given; they are encoded only when a request URL is built.
     */
    public VaccanciesSearchResultFragment(String educationLevel, String sponsorName, String occupation, String region,
	    String willayet, String refNo, String gender, LoginResponse.Citizen citizen, int source) {
	this();
	this.educationLevel = educationLevel;
	this.sponsorName = sponsorName;
	this.occupation = occupation;
	this.region = region;
	this.willayet = willayet;
	this.refNo = refNo;
	this.gender = gender;
	oHelpers = new Helpers();
	Source = source;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// Only the filter strings are saved; the loaded items, paging counters and source are not.
	outState.putString("educationLevel", educationLevel);
	outState.putString("sponsorName", sponsorName);
	outState.putString("occupation", occupation);
	outState.putString("educationLevel", educationLevel);
	outState.putString("region", region);
	outState.putString("willayet", willayet);
	outState.putString("refNo", refNo);
	outState.putString("gender", gender);
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.fragment_vaccancies_search_result, null);
	// Read again each time the view is created, so a login made elsewhere is picked up.
	citizen = oHelpers.getLogedPkiUser(getActivity());

	if (savedInstanceState != null) {
	    educationLevel = savedInstanceState.getString("educationLevel");
	    sponsorName = savedInstanceState.getString("sponsorName");
	    occupation = savedInstanceState.getString("occupation");
	    educationLevel = savedInstanceState.getString("educationLevel");
	    region = savedInstanceState.getString("region");
	    willayet = savedInstanceState.getString("willayet");
	    refNo = savedInstanceState.getString("refNo");
	    gender = savedInstanceState.getString("gender");
	}
	notFoundTextView = (TitleTextView) v.findViewById(R.id.notFoundTextView);
	list = (ListView) v.findViewById(R.id.listView);
	list.setOnScrollListener(this);
	adapter = new VacanciesSearchResultAdapter(getSherlockActivity(), this);
	logo = (LoadingImageView) v.findViewById(R.id.progress);
	// The spinner runs until vaccanciesHandler or getSearchResultOfPage stops it.
	logo.start();
	list.setAdapter(adapter);
	if (Source == 1) {
	    View fakeNav = v.findViewById(R.id.fake_nav);
	    fakeNav.setVisibility(View.VISIBLE);
	    ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.backBtn);
	    fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // This cast means the back button works only when the host activity is a BaseActivity.
		    BaseActivity base = (BaseActivity) getActivity();
		    base.RemoveCurrentFragment(VaccanciesSearchResultFragment.this);
		    base.switchToMainPage();
		}
	    });
	}

	// Requests the first page; later pages are requested from onScrollStateChanged.
	getSearchResultOfPage(page);
	return v;
    }

    @Override
    public void onClick(View v) {
	// click on vacancy
	// open login screen
	if (citizen != null) {
	    // show details activity with full data :(
	    if (v.getTag() != null) {
		// The row's tag holds its vacancy; an untagged view calls showVacancyDetailsActivity with
		// null, which starts nothing.
		VacanciesSearchResponse.Vaccancy1 vac = (VacanciesSearchResponse.Vaccancy1) v.getTag();
		showVacancyDetailsActivity(vac);
		return;
	    }
	    showVacancyDetailsActivity(null);
	    return;
	} else {
	    if (v.getTag() != null) {
		// Kept for use after the login; an untagged view leaves any earlier choice in place.
		selectedVacancy = (VacanciesSearchResponse.Vaccancy1) v.getTag();
	    }

	    Intent i = new Intent(getSherlockActivity(), CitizenPKiLoginActivity.class);
	    // Code 100 is handled in onActivityResult below.
	    startActivityForResult(i, 100);
	}
    }

    /**
     * Needs a non-null citizen, because its GSM and job seeker registration number are sent; a
     * null vacancy starts no activity.
     */
    private void showVacancyDetailsActivity(VacanciesSearchResponse.Vaccancy1 vac) {
	Intent intent = new Intent(getSherlockActivity(), VacancyDetailsActivity.class);
	if (vac != null) {
	    intent.putExtra("occupationCode", vac.getOccupCode());
	    intent.putExtra("sponsor", vac.getSponsorName());
	    intent.putExtra("CRNo", vac.getCRNo());
	    intent.putExtra("occupation", vac.getOccupationDesc());
	    intent.putExtra("salary", vac.getSalary());
	    // For example, region "R" with wilayat "W" gives "R / W", and a null wilayat gives just
	    // "R".
	    intent.putExtra("address", vac.getRegionDesc() + (vac.getWilayatDesc() == null ? "" : " / " + vac.getWilayatDesc()));
	    intent.putExtra("education", vac.getEducationDesc());
	    intent.putExtra("GsmNo", citizen.getUser().getsGSM());
	    // Adding "" turns the value into a String extra.
	    intent.putExtra("NMR", citizen.getUser().getsJobSeekerRegisterationNo() + "");
	    intent.putExtra("VacDetID", vac.getVacDetRefID());
	    intent.putExtra("RefNo", vac.getVacRefNum() + "");
	    startActivity(intent);
	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 100 is the login started in onClick; other codes go to the superclass.
	if (requestCode == 100) {
	    if (resultCode == Activity.RESULT_OK) {
		// citizen just signed in
		// relogin and show details
		citizen = oHelpers.getLogedPkiUser(getSherlockActivity());
		if (selectedVacancy != null) {
		    showVacancyDetailsActivity(selectedVacancy);
		} else {
		    showVacancyDetailsActivity(null);
		}
	    }
	} else {
	    super.onActivityResult(requestCode, resultCode, data);
	}
    };

    /**
     * Receives each service reply as an APIResult in msg.obj; built with the default constructor,
     * so it runs on the looper of the thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler vaccanciesHandler = new Handler() {
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    APIResult<VacanciesSearchResponse> result = (APIResult<VacanciesSearchResponse>) msg.obj;
	    // Cleared first, on success or failure, so scrolling can send a new request.
	    loading = false;
	    if (result.success && result.data.isIsSuccess()) {

		if (totalItems < 0)
		    totalItems = result.data.getRecordsCounts();
		// This check runs before the page is added: with 25 records in pages of 10, 10 and 5, the
		// count reaches 25 only after the third reply, and onScrollStateChanged already stops
		// asking at that point; with 0 records the first reply sets lastCall at once.
		if (currentItemsCount == result.data.getRecordsCounts()) {
		    lastCall = true;
		}
		// append this page's vacancies
		dataSource.addAll(result.data.getVaccanciess());
		currentItemsCount += result.data.getVaccanciess().size();

		// hand data source to adapter
		adapter.objects = dataSource;
		adapter.notifyDataSetChanged();
		if (result.data.getRecordsCounts() == 0) {
		    notFoundTextView.setVisibility(View.VISIBLE);
		}
	    } else if (page > 1) {
		// The failed page is requested again on the next scroll.
		page--;
	    }
	    // Stopped after success and after failure alike.
	    logo.stop();
	}
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	// Runs only when scrolling stops: with 10 items loaded, a last visible position of 8 or more
	// asks for page 2, provided totalItems is above 10.
	if (scrollState == SCROLL_STATE_IDLE) {
	    if (!loading && list.getLastVisiblePosition() >= dataSource.size() - 2) {
		// can load more items
		if (totalItems > currentItemsCount) {
		    page++;
		    logo.start();
		    getSearchResultOfPage(page);
		}
	    }
	}
    }

    public void getSearchResultOfPage(int page) {

	// After lastCall is set, no request is sent and only the spinner is stopped.
	if (!lastCall) {

	    VacanciesSearchService service = new VacanciesSearchService();
	    service.setHandler(vaccanciesHandler);

	    // encode into locals so later pages don't encode twice
	    String encodedEducationLevel = educationLevel;
	    String encodedSponsorName = sponsorName;
	    String encodedOccupation = occupation;
	    // If encoding fails, the raw value set just above is kept.
	    try {
		encodedEducationLevel = URLEncoder.encode(educationLevel, "utf-8");
	    } catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	    }
	    try {
		encodedSponsorName = URLEncoder.encode(sponsorName, "utf-8");
	    } catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	    }
	    try {
		encodedOccupation = URLEncoder.encode(occupation, "utf-8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }

	    // Set before the request starts and cleared in vaccanciesHandler.
	    loading = true;
	    // Only education, occupation and sponsor name are URL-encoded; reference, region, wilayet
	    // and gender go in as they are. Locale.US keeps the %d numbers in ASCII digits. LanguageID
	    // is 1 for Arabic and 2 otherwise, and PageSize is fixed at 10.
	    service.execute(ServiceURLs.BaseUrl
		    + String.format(Locale.US,
			    "Vacancy?PageSize=%d&CurrentPage=%d&EducationCode=%s&RefCode=%s&OccupationName=%s&RegCode=%s&WilayatCode=%s&SponsorName=%s&Gender=%s&LanguageID=%d", 10, page,
			    encodedEducationLevel, refNo, encodedOccupation, region, willayet, encodedSponsorName, gender, Config.isArabic ? 1 : 2));
	} else {
	    logo.stop();
	}

    }

    @Override
    public void onResume() {
	super.onResume();
	// Sends an analytics "open" event on every resume, not only the first time the fragment is
	// shown.
	EasyTracker.getInstance(this.getSherlockActivity()).send(MapBuilder.createEvent("OmaniServices", "open", "VaccanciesSearchResult", null).build());
    }
}
