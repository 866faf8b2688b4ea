/*
 * Shows a dashboard for one sponsor company: its registration number, name, grade, legal form,
 * type and address in the current language, Omani and expatriate staff counts drawn as a two-bar
 * chart, forbiddance status, expired and soon-expiring card counts, contact details and the number
 * of open clearances. onCreateView binds the views, fills them from the selected sponsor and
 * starts an open-clearances request whose reply reaches handler on the main thread. Tapping a tile
 * opens a detail activity with the sponsor id and CR number. Choosing another company (request
 * 100) fetches a new dashboard, and its reply replaces the selected sponsor and refills every
 * view; an edited email (request 2) is updated in place.
 */
package com.braratix.app.fragments.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.entities.services.sponsor.OpenClearancesResponse;
import com.braratix.app.eservices.sponsor.ExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.ForbiddanceReasonsActivity;
import com.braratix.app.eservices.sponsor.GoingToExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.OpenClearancesDetailsActivity;
import com.braratix.app.eservices.sponsor.SponsorCompaniesActivity;
import com.braratix.app.eservices.sponsor.UpdateSponsorActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.OpenClearancesService;
import com.braratix.app.services.sponsor.SponsorDashboardService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class CompanyDashboardFragment extends SherlockFragment implements View.OnClickListener {

	// Last open-clearances list received; onClick opens the details screen only when it is
	// non-empty, so the tile does nothing until a request succeeds with a non-null list.
	ArrayList<OpenClearancesResponse.OpenClearance> openClearances = new ArrayList<OpenClearancesResponse.OpenClearance>();

	// Sponsor every view is filled from; set by the two-argument constructor, restored from
	// arguments after recreation, and replaced when a dashboard fetch succeeds.
	LoginResponse.Sponsor selectedSponsor;
	BaseActivity baseActivity;

	ContentTextView crnoTextView,
			addressTextView,
			gradeTextView,
			legalFormTextView,
			typeTextView,
			endorseTextView,
			emailTextView,
			telTextView,
			tvClickCompany;

	TitleTextView openClearancesTextView,
			forbiddanceTextView,
			omaniCount,
			expatCount,
			expiredCountTextView,
			goingToExpireTextView,
			sponsorTextView;

	LinearLayout omanizationChart;
	RelativeLayout omaniBar, expatBar;
	TextView omaniBarValue, expatBarValue;

	View expiredCardView, goingToExpireView, openClearancesView, forbiddanceView;
	ProgressBar progress;
	PkiLoginResponse oPkiLoginResponse;
	Helpers oHelpers;
	ProgressDialog progressDialog;

	// Used when the framework recreates the fragment; fields then start null and onCreateView
	// restores them from the arguments.
	public CompanyDashboardFragment() {
		super();
	}

	public CompanyDashboardFragment(LoginResponse.Sponsor sponsor, BaseActivity activity) {
		super();
		selectedSponsor = sponsor;
		baseActivity = activity;
		// The framework recreates the fragment through the no-argument constructor and hands these back.
		Bundle arguments = new Bundle();
		arguments.putParcelable("sponsor", sponsor);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstances) {
		View v = inflater.inflate(R.layout.sub_fragment_company_dashboard, null);
		// Null only after recreation through the no-argument constructor; the cast assumes the
		// host activity is a BaseActivity, as it is the only source of baseActivity here.
		if (selectedSponsor == null) {
			selectedSponsor = getArguments().getParcelable("sponsor");
			baseActivity = (BaseActivity) getActivity();
		}
		// initLayout must run first because intViewsWithValues writes into the views it binds.
		initLayout(v);
		intViewsWithValues();

		oHelpers = new Helpers();
		// Logged PKI user, kept for the click handler, which reads the user id, SSO token and
		// company list from it.
		oPkiLoginResponse = oHelpers.getLogedPkiUser(getActivity());
		// The company-switch hint appears only for users with more than one company; the same test
		// guards the sponsor-name click.
		if (oPkiLoginResponse.getUser().getArrUserCompanies() != null
				&& oPkiLoginResponse.getUser().getArrUserCompanies().length > 1) {
			tvClickCompany.setVisibility(View.VISIBLE);
		} else {
			tvClickCompany.setVisibility(View.GONE);
		}

		return v;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			APIResult<OpenClearancesResponse> result = (APIResult<OpenClearancesResponse>) msg.obj;
			// On transport failure the count shows 0. When transport succeeds but the data reports
			// failure or has no list, the text stays blank as cleared in intViewsWithValues and
			// openClearances keeps its previous list. The progress bar is hidden in every case.
			if (result.success) {
				if (result.data.isIsSuccess()) {
					if (result.data.getResult() != null) {
						openClearances = result.data.getResult();
						openClearancesTextView.setText(String
								.valueOf(openClearances.size()));
					}
				}

			} else {
				openClearancesTextView.setText("0");
			}

			progress.setVisibility(View.INVISIBLE);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler sponsorDashboardHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A fragment left before the reply has no screen to show it on.
			if (!isAdded()) return;
			@SuppressWarnings("unchecked")
			APIResult<LoginResponse> result = (APIResult<LoginResponse>) msg.obj;
			if (result.success) {
				if (result.data.isIsSuccess() && result.data.getResult() != null) {
					// Writing the activity's loggedInSponsor and the static CurrentCrNo lets other
					// screens see the switched company, not just this fragment.
					baseActivity.loggedInSponsor = result.data.getResult();
					selectedSponsor = baseActivity.loggedInSponsor;
					BaseActivity.CurrentCrNo = baseActivity.loggedInSponsor
							.getCRNo();
					// Refilling also starts a new open-clearances request, now for the new
					// sponsor's id.
					intViewsWithValues();
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.general_error), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.general_error),
						Toast.LENGTH_SHORT).show();
			}
			// The dialog is created in getSponsorDashboard and is dismissed on every path of a
			// fragment still shown, including failure.
			progressDialog.dismiss();
		}
	};

	// Clears the clearance count and shows the spinner before any request so a stale count is not
	// seen while it runs; without a connection no request starts and the spinner stays visible.
	private void intViewsWithValues() {
		openClearancesTextView.setText("");
		progress.setVisibility(View.VISIBLE);

		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			OpenClearancesService srv = new OpenClearancesService();
			srv.setHandler(handler);

			// The sponsor id goes into the query as sponsorNo, formatted with Locale.US so digits
			// stay ASCII whatever the device language.
			srv.execute(ServiceURLs.BaseUrl
					+ String.format(Locale.US, "Sponsor?sponsorNo=%s",
							selectedSponsor.getId()));
		}

		crnoTextView.setText(String.format(
				getString(R.string.crno_label_template),
				selectedSponsor.getCRNo()));

		// Config.isArabic picks the Arabic fields; otherwise the En variants of the same fields
		// are shown.
		if (Config.isArabic) {
			sponsorTextView.setText(selectedSponsor.getName());
			gradeTextView.setText(selectedSponsor.getGrade());
			legalFormTextView.setText(selectedSponsor.getLegalForm());
			typeTextView.setText(selectedSponsor.getType());
			// The address template takes two already formatted pieces, the region line and the
			// wilayet line.
			addressTextView
					.setText(String.format(
							getString(R.string.address_label_template),
							String.format(
									getString(R.string.region_label_template),
									selectedSponsor.getRegion()),
							String.format(
									getString(R.string.willayet_label_template),
									selectedSponsor.getWilayet())));
			// The endorse line is shown only when there is non-empty text for it.
			if (selectedSponsor.getEndorse() != null
					&& selectedSponsor.getEndorse().length() > 0) {
				endorseTextView.setVisibility(View.VISIBLE);
				endorseTextView.setText(selectedSponsor.getEndorse());
			} else {
				endorseTextView.setVisibility(View.GONE);
			}
		} else {
			sponsorTextView.setText(selectedSponsor.getNameEn());
			gradeTextView.setText(selectedSponsor.getGradeEn());
			legalFormTextView.setText(selectedSponsor.getLegalFormEn());
			typeTextView.setText(selectedSponsor.getTypeEn());
			addressTextView
					.setText(String.format(
							getString(R.string.address_label_template),
							String.format(
									getString(R.string.region_label_template),
									selectedSponsor.getRegionEn()),
							String.format(
									getString(R.string.willayet_label_template),
									selectedSponsor.getWilayetEn())));
			if (selectedSponsor.getEndorseEn() != null
					&& selectedSponsor.getEndorseEn().length() > 0) {
				endorseTextView.setVisibility(View.VISIBLE);
				endorseTextView.setText(selectedSponsor.getEndorseEn());
			} else {
				endorseTextView.setVisibility(View.GONE);
			}
		}

		omaniCount.setText(String.format(
				getString(R.string.omani_count_template),
				String.valueOf(selectedSponsor.getOmaniCount())));
		expatCount.setText(String.format(
				getString(R.string.expat_count_template),
				String.valueOf(selectedSponsor.getExpatsCount())));

		// Summing into a float makes the divisions below floating-point; with int counts they
		// would truncate to 0. Example: 30 Omani and 70 expatriates give a total of 100, then 30
		// and 70 percent.
		float totalCount = (selectedSponsor.getExpatsCount() + selectedSponsor
				.getOmaniCount());
		float omaniPercent = (selectedSponsor.getOmaniCount() / totalCount) * 100;
		float expatPercent = (selectedSponsor.getExpatsCount() / totalCount) * 100;

		// With the example above the weight sum is 101, and the bars below get 69.5 and 29.5, so
		// together they take 99 of the 101 units.
		omanizationChart.setWeightSum(omaniPercent + expatPercent + 1);

		LinearLayout.LayoutParams eParams = (LinearLayout.LayoutParams) expatBar
				.getLayoutParams();
		eParams.weight = expatPercent - .5f;
		expatBar.setLayoutParams(eParams);
		// The format puts the percent sign before the value with one decimal, e.g. "% 70.0", using
		// the default locale for the number.
		expatBarValue.setText(String.format("%% %.1f", expatPercent));

		LinearLayout.LayoutParams oParams = (LinearLayout.LayoutParams) omaniBar
				.getLayoutParams();
		oParams.weight = omaniPercent - .5f;
		omaniBar.setLayoutParams(oParams);
		omaniBarValue.setText(String.format("%% %.1f", omaniPercent));

		// refreshes the linear layout after the bar weights changed
		omanizationChart.refreshDrawableState();

		// Contact fields are filled by a separate method because onResume refreshes them too.
		updateContactInformation();

		if (selectedSponsor.isIsForbidden()) {
			forbiddanceTextView.setText(getString(R.string.forbidden_label));
			forbiddanceTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.forbidden_logo, 0, 0);
		} else {
			forbiddanceTextView
					.setText(getString(R.string.not_forbidden_label));
			forbiddanceTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.allowed_logo, 0, 0);
		}

		// A zero count shows the not-found label; otherwise the count is followed by the card
		// label. The tile click uses the same count to decide whether to open anything.
		if (selectedSponsor.getExpiredCardsCount() == 0)
			expiredCountTextView.setText(getString(R.string.not_fount_label));
		else
			expiredCountTextView.setText(selectedSponsor
					.getExpiredCardsCount()
					+ " "
					+ getString(R.string.card_label));

		if (selectedSponsor.getGoingToExpireCardsCount() == 0)
			goingToExpireTextView.setText(getString(R.string.not_fount_label));
		else
			goingToExpireTextView.setText(selectedSponsor
					.getGoingToExpireCardsCount()
					+ " "
					+ getString(R.string.card_label));
	}

	// Fills the email and telephone fields from selectedSponsor; a missing email shows an HTML
	// string resource instead.
	private void updateContactInformation() {
		if (selectedSponsor.getEmail() != null
				&& selectedSponsor.getEmail().length() > 0) {
			emailTextView.setText(selectedSponsor.getEmail());
		} else {
			emailTextView.setText(Html.fromHtml(getString(R.string.no_email_label)));
		}

		// The second number is appended only after a non-empty first number. If Tel1 is empty, the
		// field is cleared.
		if (selectedSponsor.getTel1() != null
				&& selectedSponsor.getTel1().length() > 0) {
			// Example: Tel1 and Tel2 both set gives the Tel1 label text, a space, then the Tel2
			// label text; Tel2 alone gives an empty field.
			telTextView.setText(String.format(
					getString(R.string.tel1_label),
					selectedSponsor.getTel1()));
		} else {
			telTextView.setText("");
		}

		if (selectedSponsor.getTel2() != null
				&& selectedSponsor.getTel2().length() > 0
				&& selectedSponsor.getTel1() != null
				&& selectedSponsor.getTel1().length() > 0) {
			telTextView.setText(telTextView.getText().toString()
					+ " "
					+ String.format(
							getString(R.string.tel2_label),
							selectedSponsor.getTel2()));
		}
	}

	// Binds every view from the inflated layout and registers this fragment as click listener on
	// six of them: forbiddance, expired cards, going to expire, open clearances, email and sponsor
	// name.
	private void initLayout(View v) {
		sponsorTextView = (TitleTextView) v
				.findViewById(R.id.sponsorNameTextView);
		crnoTextView = (ContentTextView) v.findViewById(R.id.sponsorCRNoTextView);
		addressTextView = (ContentTextView) v
				.findViewById(R.id.sponsorLocationTextView);
		gradeTextView = (ContentTextView) v.findViewById(R.id.gradeTextView);
		legalFormTextView = (ContentTextView) v
				.findViewById(R.id.legalFormTextView);
		typeTextView = (ContentTextView) v.findViewById(R.id.sponsorTypeTextView);

		forbiddanceView = v.findViewById(R.id.forbiddenceView);
		forbiddanceView.setOnClickListener(this);
		forbiddanceTextView = (TitleTextView) v
				.findViewById(R.id.forbiddanceTextView);

		omanizationChart = (LinearLayout) v.findViewById(R.id.omanizationChart);
		omaniBar = (RelativeLayout) v.findViewById(R.id.omaniBar);
		omaniBarValue = (TextView) v.findViewById(R.id.omaniBarValue);

		expatBar = (RelativeLayout) v.findViewById(R.id.expatBar);
		expatBarValue = (TextView) v.findViewById(R.id.expatBarValue);

		omaniCount = (TitleTextView) v.findViewById(R.id.omaniCountTextView);
		expatCount = (TitleTextView) v.findViewById(R.id.expatCountTextView);

		expiredCardView = v.findViewById(R.id.expiredCardView);
		expiredCardView.setOnClickListener(this);
		expiredCountTextView = (TitleTextView) v
				.findViewById(R.id.expiredCardsTextView);

		goingToExpireTextView = (TitleTextView) v
				.findViewById(R.id.goingToExpireTextView);
		goingToExpireView = v.findViewById(R.id.goingToExpireView);
		goingToExpireView.setOnClickListener(this);

		openClearancesTextView = (TitleTextView) v
				.findViewById(R.id.openedClearancesTextView);
		openClearancesView = v.findViewById(R.id.openClearancesView);
		openClearancesView.setOnClickListener(this);
		progress = (ProgressBar) v.findViewById(R.id.openProgress);

		endorseTextView = (ContentTextView) v.findViewById(R.id.endorseNameTextView);
		emailTextView = (ContentTextView) v.findViewById(R.id.emailTextView);
		emailTextView.setOnClickListener(this);
		telTextView = (ContentTextView) v.findViewById(R.id.telphoneTextView);

		tvClickCompany = (ContentTextView) v.findViewById(R.id.tvClickCompany);

		sponsorTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == forbiddanceView.getId()) {
			// Reasons are shown only for a forbidden sponsor; the allowed state has nothing to
			// list.
			if (selectedSponsor.isIsForbidden()) {
				Intent i = new Intent(getSherlockActivity(),
						ForbiddanceReasonsActivity.class);
				i.putExtra("crno", selectedSponsor.getCRNo());
				startActivity(i);
			}
		} else if (v.getId() == openClearancesView.getId()) {
			if (openClearances.size() > 0) {
				Intent i = new Intent(getSherlockActivity(),
						OpenClearancesDetailsActivity.class);
				i.putExtra("sponsorNo", selectedSponsor.getId());
				startActivity(i);
			}
		} else if (v.getId() == emailTextView.getId()) {
			Intent i = new Intent(getSherlockActivity(),
					UpdateSponsorActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("email", selectedSponsor.getEmail());
			// Request code 2 is matched in onActivityResult to take back the edited email.
			startActivityForResult(i, 2);

		} else if (v.getId() == expiredCardView.getId()) {
			// Both card screens also get the logged user's id as DONE_BY and the SSO request
			// token, plus the sponsor name in the current language.
			if (selectedSponsor.getExpiredCardsCount() > 0) {
				Intent i = new Intent(getSherlockActivity(),
						ExpiredCardsActivity.class);
				i.putExtra("sponsorNo", selectedSponsor.getId());
				i.putExtra("crno", selectedSponsor.getCRNo());
				i.putExtra("DONE_BY", oPkiLoginResponse.getUser().getnUserID());
				i.putExtra("sponsorName", Config.isArabic ? selectedSponsor.getName() : selectedSponsor.getNameEn());
				i.putExtra("AccessToken", oPkiLoginResponse.getSSORequestToken());
				startActivity(i);
			}
		} else if (v.getId() == goingToExpireView.getId()) {
			if (selectedSponsor.getGoingToExpireCardsCount() > 0) {
				Intent i = new Intent(getSherlockActivity(),
						GoingToExpiredCardsActivity.class);
				i.putExtra("sponsorNo", selectedSponsor.getId());
				i.putExtra("crno", selectedSponsor.getCRNo());
				i.putExtra("DONE_BY", oPkiLoginResponse.getUser().getnUserID());
				i.putExtra("sponsorName", Config.isArabic ? selectedSponsor.getName() : selectedSponsor.getNameEn());
				i.putExtra("AccessToken", oPkiLoginResponse.getSSORequestToken());
				startActivity(i);
			}
		}

		else if (v.getId() == sponsorTextView.getId()) {
			if (oPkiLoginResponse.getUser().getArrUserCompanies() != null
					&& oPkiLoginResponse.getUser().getArrUserCompanies().length > 1) {
				Intent i = new Intent(getSherlockActivity(),
						SponsorCompaniesActivity.class);
				// Request code 100 is matched in onActivityResult, which reads the chosen
				// company's CR number.
				startActivityForResult(i, 100);
			}
		}
	}

	// Code 2 with RESULT_OK copies the returned email into the view and the sponsor; code 100 with
	// RESULT_OK fetches the dashboard for the returned CrNo extra. Any other code or result is
	// ignored.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			String email = data.getExtras().getString("email");
			emailTextView.setText(email);
			selectedSponsor.setEmail(email);
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			getSponsorDashboard(data.getStringExtra("CrNo"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The non-short-circuit & still evaluates to true only when both are non-null; contact
		// details are then redrawn on each resume, e.g. after the email edit screen returns.
		boolean result = selectedSponsor != null & emailTextView != null;
		if (result) {
			updateContactInformation();
		}

		// Each resume sends one analytics event for opening the sponsor dashboard.
		EasyTracker easyTracker = EasyTracker
				.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("SponsorServices", "open",
				"Dashboard", null).build());
	}

	// Builds a JSON body {"CRNo": sCrNo} and posts it; the JSONException catch is empty, so a
	// failed put would send the body without the key.
	private void getSponsorDashboard(String sCrNo) {
		SponsorDashboardService srv = new SponsorDashboardService();

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("CRNo", sCrNo);
		} catch (JSONException e) {
		}

		// Without a connection nothing is sent and no dialog or message appears.
		if (ConnectivityHelper.checkInternetConnection(getActivity())) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle(getString(R.string.loading));
			progressDialog.setMessage(getString(R.string.GetSponsorCompanyInfo));
			progressDialog.show();

			srv.setHandler(sponsorDashboardHandler);
			// Sent to the secure base URL; sponsorDashboardHandler receives the reply and
			// dismisses the dialog created just above.
			srv.call(ServiceURLs.SecureBaseUrl + "Sponsor/SponsorDashboard",
					jObject.toString());
		}
	}
}
