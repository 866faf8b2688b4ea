/*
 * Tracks an expat complaint through two chained network requests. onClick copies the three text
 * fields into the string fields, validates them, hides the keyboard, shows a progress dialog and
 * sends a VerifyUser request whose result goes to verifyHandler. Only when that reply says the
 * user exists does getComplaintDetails send a CallingAdvise query, answered in handler. handler
 * opens ComplaintDetailsActivity with the calling-advise fields as extras. Every failure path
 * shows a message in errorMessageTextView that Helpers hides after 6000 ms.
 */
package com.braratix.app.eservices.expat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintDetailsResponse;
import com.braratix.app.entities.complaints.ComplainyVerifyUserResponse;
import com.braratix.app.eservices.omani.ComplaintDetailsActivity;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.complaints.ComplaintDetailsService;
import com.braratix.app.services.complaints.ComplaintVerifyUserService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ComplaintTrackingFragment extends SherlockFragment implements View.OnClickListener {

	// Views
	ContentTextView errorMessageTextView;
	// Edits
	EditText complaintNoEdit;
	EditText passportEdit;
	EditText civilIdEdit;
	View searchView;

	/**
	 * Set only by the second constructor; the no-argument constructor leaves it null.
	 */
	public FragmentManager fm;

	ProgressDialog loadingDialog;

	public ComplaintTrackingFragment() {
	}

	public ComplaintTrackingFragment(FragmentManager fm) {
		this.fm = fm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied; the
		// class-level SuppressLint covers this.
		View v = inflater.inflate(R.layout.sub_fragment_track_expat_complaint, null);
		initLayout(v);
		// Debug builds prefill all three fields with sample values.
		if (Config.DEBUG) {
			complaintNoEdit.setText("4765");
			passportEdit.setText("N004098909");
			civilIdEdit.setText("63679504");
		}
		return v;
	}

	private void initLayout(View v) {
		// init Views
		errorMessageTextView = (ContentTextView) v.findViewById(R.id.errorMessageText);

		// init Edits
		complaintNoEdit = (EditText) v.findViewById(R.id.complaintNoEdit);
		passportEdit = (EditText) v.findViewById(R.id.passportEdit);
		civilIdEdit = (EditText) v.findViewById(R.id.civilIdEdit);

		// init Actions
		searchView = v.findViewById(R.id.sendView);
		searchView.setOnClickListener(this);

		// One dialog per created view, reused by every search; the handlers hide or dismiss it
		// when a request ends.
		loadingDialog = new ProgressDialog(getSherlockActivity());
		loadingDialog.setTitle(getSherlockActivity().getString(R.string.loading));
		loadingDialog.setMessage(getSherlockActivity().getString(R.string.wait_msg));

	}

	/**
	 * Written by onClick before validation; isValidForm and both request builders read them, so
	 * they hold the text from the last click.
	 */
	String complaintNoStr;
	String passportNoStr;
	String civilIdStr;

	/**
	 * Checks complaint number, then civil ID, then passport, adding " | message" for each empty
	 * one. Because errorMessage starts empty, an empty complaint number and passport give " |
	 * <form_5> | <form_6>". A field holding only spaces counts as filled.
	 */
	private boolean isValidForm() {
		boolean isValid = true;
		String errorMessage = "";

		if (complaintNoStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(R.string.complaint_invalide_form_5));
			isValid = false;
		}

		if (civilIdStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(R.string.complaint_invalide_form_2));
			isValid = false;
		}

		if (passportNoStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(R.string.complaint_invalide_form_6));
			isValid = false;
		}

		if (!isValid) {
			errorMessageTextView.setText(errorMessage);
			errorMessageTextView.setVisibility(View.VISIBLE);
			// The shown message is hidden again after 6000 ms.
			Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
		}
		return isValid;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends an analytics event on every resume, including a return from the details screen.
		EasyTracker.getInstance(getSherlockActivity()).send(
				MapBuilder.createEvent("Complaint", "open", "Track", null).build());
	}

	@Override
	public void onClick(View v) {
		int selectedId = v.getId();
		// The text is read before the id check, so the fields are refreshed on any click passed to
		// this listener.
		complaintNoStr = complaintNoEdit.getText().toString();
		civilIdStr = civilIdEdit.getText().toString();
		passportNoStr = passportEdit.getText().toString();

		// The && short-circuits, so validation and its error text only happen for clicks on the
		// search view.
		if (selectedId == searchView.getId() && isValidForm()) {
			InputMethodManager imm = (InputMethodManager) getSherlockActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(complaintNoEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passportEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(civilIdEdit.getWindowToken(), 0);
			loadingDialog.show();
			verifyUserRequest();
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast unchecked; it must be the APIResult of ComplaintDetailsResponse that
			// the service posts.
			APIResult<ComplaintDetailsResponse> result = (APIResult<ComplaintDetailsResponse>) msg.obj;
			// The dialog is hidden before branching, so each outcome below leaves it off screen.
			loadingDialog.hide();
			if (result.success) {
				// A successful call with no calling-advise object means no complaint matches the
				// numbers entered.
				if (result.data.getRequestCallingAdvise() != null) {
					Intent intent = new Intent(getSherlockActivity(), ComplaintDetailsActivity.class);
					ComplaintDetailsResponse.ComplaintResultAction callingAdvise = result.data.getRequestCallingAdvise();
					// Each calling-advise field is passed under its own extra key for the details
					// screen.
					intent.putExtra("action", callingAdvise.getAction());
					intent.putExtra("action2", callingAdvise.getNextExtraAction());
					intent.putExtra("directorate", callingAdvise.getDirectorate());
					intent.putExtra("department", callingAdvise.getDepartment());
					intent.putExtra("section", callingAdvise.getSection());
					intent.putExtra("date", callingAdvise.getFinishDate());
					intent.putExtra("traceNo", callingAdvise.getTrace_No());
					startActivity(intent);
				} else {
					// Display no data message
					errorMessageTextView.setText(getString(R.string.no_result_for_these_numbers));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
				}
			} else {
				// Display error message
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
			}
		}
	};

	/**
	 * Sends only the complaint number and civil ID, URI-encoded, with audiance fixed at 2 and
	 * Language_ID 1 for Arabic, else 2. Locale.US keeps the %d digits ASCII under an Arabic
	 * locale. Complaint 12, civil ID 34 in Arabic gives
	 * "CallingAdvise?Trace_NO=12&Id=34&audiance=2&Language_ID=1".
	 */
	private void getComplaintDetails() {
		ComplaintDetailsService srv = new ComplaintDetailsService();
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(handler);
			srv.execute(new String[] {
					ServiceURLs.SecureBaseUrl
							+ String.format(Locale.US,
									"CallingAdvise?Trace_NO=%s&Id=%s&audiance=%d&Language_ID=%d", Uri.encode(complaintNoStr),
									Uri.encode(civilIdStr), 2, (Config.isArabic ? 1 : 2)) });
		} else {
			// Offline, the dialog shown by onClick is dismissed here, because no handler will run.
			loadingDialog.dismiss();
			errorMessageTextView.setText(getString(R.string.complaint_submission_error));
			errorMessageTextView.setVisibility(View.VISIBLE);
			Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler verifyHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Failure is checked at three levels: transport (result.success), service
			// (isIsSuccess) and existence (IS_Exist).
			APIResult<ComplainyVerifyUserResponse> result = (APIResult<ComplainyVerifyUserResponse>) msg.obj;
			if (result.success) {
				if (result.data.isIsSuccess()) {
					// Only IS_Exist == 1 goes on; the dialog stays visible through the second
					// request and handler hides it.
					if (result.data.getIS_Exist() == 1) {
						getComplaintDetails();
					} else {
						// Display no data message
						loadingDialog.dismiss();
						errorMessageTextView.setText(getString(R.string.no_result_for_these_numbers));
						errorMessageTextView.setVisibility(View.VISIBLE);
						Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
					}
				} else {
					// Display error message
					loadingDialog.dismiss();
					errorMessageTextView.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
				}
			} else {
				loadingDialog.dismiss();
				// Display error message
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
			}
		}
	};

	/**
	 * Builds the VerifyUser JSON body with IsOmani 2, the passport and civil ID, and empty GSM_NO
	 * and CRNo; the complaint number is not sent here.
	 */
	private void verifyUserRequest() {
		ComplaintVerifyUserService srv = new ComplaintVerifyUserService();
		// Json Object
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("IsOmani", 2);
			jObject.put("Passport_NO", passportNoStr);
			jObject.put("National_ID", civilIdStr);
			jObject.put("GSM_NO", "");
			jObject.put("CRNo", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(verifyHandler);
			// The service gets two execute arguments, the endpoint URL first and the JSON body
			// second.
			srv.execute(new String[] { String.format("%sCallingAdvise/VerifyUser", ServiceURLs.SecureBaseUrl),
					jObject.toString() });
		} else {
			loadingDialog.dismiss();
			errorMessageTextView.setText(getString(R.string.complaint_submission_error));
			errorMessageTextView.setVisibility(View.VISIBLE);
			Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
		}
	}
}
