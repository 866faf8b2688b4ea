/*
 * Collects a complaint number, civil ID and GSM number, validates them and looks the complaint up
 * through two chained network calls. A click on the send view reads the fields, hides the
 * keyboard, shows the loading dialog and posts the civil ID and GSM to the verify endpoint.
 * verifyHandler continues to getComplaintDetails only when verification succeeds and IS_Exist
 * equals 1. handler then opens ComplaintDetailsActivity with the complaint's fields as extras.
 * Every failure path shows a message in errorMessageTextView that Helpers hides after 6000 ms, and
 * the loading dialog stays up across both calls until the step that ends the chain closes it.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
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

	ProgressDialog loadingDialog;
	/**
	 * Set only by the two-argument constructor; it stays null when the fragment is built with the
	 * empty one.
	 */
	public FragmentManager fm;
	ContentTextView errorMessageTextView;
	// Views
	View searchView;
	// Edits
	EditText complaintNoEdit;
	EditText civilIdEdit;
	EditText gsmNoEdit;
	// String
	String complaintNoStr;
	/**
	 * Snapshots of the three edit texts taken in onClick. Validation and both requests read these
	 * strings, not the views.
	 */
	String civilIdStr;
	String gsmNoStr;

	Helpers oHelpers;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * Android recreates fragments through a public no-argument constructor; this one leaves fm
	 * null.
	 */
	public ComplaintTrackingFragment() {
	}

	/**
	 * Only the fragment manager is kept; the citizen argument is not used.
	 */
	public ComplaintTrackingFragment(FragmentManager oFragmentManager, LoginResponse.Citizen base) {
		fm = oFragmentManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.sub_fragment_track_complaint, null);
		oHelpers = new Helpers();
		initLayout(v);
		return v;
	}

	private void initLayout(View v) {
		errorMessageTextView = (ContentTextView) v.findViewById(R.id.errorMessageText);
		complaintNoEdit = (EditText) v.findViewById(R.id.complaintNoEdit);
		gsmNoEdit = (EditText) v.findViewById(R.id.gsmEdit);
		civilIdEdit = (EditText) v.findViewById(R.id.civilIdEdit);
		// Debug builds prefill the three fields with fixed sample values.
		if (Config.DEBUG) {
			complaintNoEdit.setText("4759");
			gsmNoEdit.setText("90000000");
			civilIdEdit.setText("10000000");
		}
		// A logged-in PKI user's civil ID then overwrites the field, and so does the GSM when it
		// is non-empty, so these take precedence over the debug values.
		PkiLoginResponse oPkiLoginResponse = oHelpers.getLogedPkiUser(getActivity());
		if (oPkiLoginResponse != null) {
			civilIdEdit.setText(oPkiLoginResponse.getUser().getsCivilID());
			if (oPkiLoginResponse.getUser().getsGSM() != null && !oPkiLoginResponse.getUser().getsGSM().isEmpty())
				gsmNoEdit.setText(oPkiLoginResponse.getUser().getsGSM() + "");
		}
		searchView = v.findViewById(R.id.sendView);
		searchView.setOnClickListener(this);
		// Load dialog
		loadingDialog = new ProgressDialog(getSherlockActivity());
		loadingDialog.setTitle(getSherlockActivity().getString(R.string.loading));
		loadingDialog.setMessage(getSherlockActivity().getString(R.string.wait_msg));
	}

	/**
	 * Each empty field appends its message to the error text with a " | " separator, starting from
	 * an empty string. For example, two missing fields A and B give " | A | B". When any check
	 * fails, the joined text is shown for 6000 ms.
	 */
	private boolean isValidForm() {
		boolean status = true;
		String errorMessage = "";
		// Only a zero-length string fails here; a field holding just spaces passes.
		if (complaintNoStr.length() <= 0) {
			status = false;
			errorMessage = String.format("%s | %s", errorMessage, getSherlockActivity().getString(R.string.complaint_invalide_form_5));
		}
		if (civilIdStr.length() <= 0) {
			status = false;
			errorMessage = String.format("%s | %s", errorMessage, getSherlockActivity().getString(R.string.complaint_invalide_form_2));
		}
		if (gsmNoStr.length() <= 0) {
			status = false;
			errorMessage = String.format("%s | %s", errorMessage, getSherlockActivity().getString(R.string.complaint_invalide_form_4));
		}
		if (status == false) {
			errorMessageTextView.setText(errorMessage);
			errorMessageTextView.setVisibility(View.VISIBLE);
			Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
		}
		return status;
	}

	@Override
	public void onResume() {
		super.onResume();
		/****** set track ****/
		EasyTracker oEasyTracker = EasyTracker.getInstance(getSherlockActivity());
		// The analytics event is sent on every resume, not only on the first open.
		oEasyTracker.send(MapBuilder.createEvent("Complaint", "open", "Track", null).build());
		/****** set track ****/
	}

	@Override
	public void onClick(View view) {
		// The fields are copied before the id check, so the stored strings are refreshed by any
		// click routed here.
		int selectedId = view.getId();
		complaintNoStr = complaintNoEdit.getText().toString();
		civilIdStr = civilIdEdit.getText().toString();
		gsmNoStr = gsmNoEdit.getText().toString();
		if (selectedId == searchView.getId())
			if (isValidForm()) {
				// The keyboard is hidden for each field's window before the dialog appears over
				// the form.
				InputMethodManager imm = (InputMethodManager) getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(complaintNoEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(gsmNoEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(civilIdEdit.getWindowToken(), 0);
				loadingDialog.show();	
				verifyUserRequest();
			}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<ComplaintDetailsResponse> result;
			result = (APIResult<ComplaintDetailsResponse>) msg.obj;

			loadingDialog.hide();

			if (result.success) {
				if (result.data.getRequestCallingAdvise() != null) {

					Intent i = new Intent(getSherlockActivity(),
											ComplaintDetailsActivity.class);

					ComplaintDetailsResponse.ComplaintResultAction callingAdvise = result.data.getRequestCallingAdvise();

					i.putExtra("action", callingAdvise.getAction());
					// The next extra action is passed as action2; the details screen offers recall
					// only when this is non-null.
					i.putExtra("action2", callingAdvise.getNextExtraAction());
					i.putExtra("directorate", callingAdvise.getDirectorate());
					i.putExtra("department", callingAdvise.getDepartment());
					i.putExtra("section", callingAdvise.getSection());
					i.putExtra("date", callingAdvise.getFinishDate());
					i.putExtra("traceNo", callingAdvise.getTrace_No());

					startActivity(i);
				} else {
					errorMessageTextView.setText(getString(R.string.no_result_for_these_numbers));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, false);

				}

			} else {
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
			}
		}
	};

	/**
	 * Locale.US keeps the %d values as ASCII digits. audiance is fixed at 1, and Language_ID is 1
	 * when Config.isArabic is true and 2 otherwise. The field strings are inserted as typed, so
	 * trace 12 and ID 34 in English give CallingAdvise?Trace_NO=12&Id=34&audiance=1&Language_ID=2.
	 * Without a connection the dialog is dismissed with no message.
	 */
	private void getComplaintDetails() {
		ComplaintDetailsService srv = new ComplaintDetailsService();
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(handler);
			srv.execute(new String[] { ServiceURLs.SecureBaseUrl + String.format(Locale.US, "CallingAdvise?Trace_NO=%s&Id=%s&audiance=%d&Language_ID=%d", complaintNoStr, civilIdStr, 1, !Config.isArabic ? 2 : 1) });
		} else {
			loadingDialog.dismiss();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler verifyHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<ComplainyVerifyUserResponse> result;
			result = (APIResult<ComplainyVerifyUserResponse>) msg.obj;

			if (result.success) {
				if (result.data.isIsSuccess()) {
					// Only an exact value of 1 continues the lookup; any other value is reported
					// as no result for these numbers.
					if(result.data.getIS_Exist()==1){
						getComplaintDetails();
					}
					else{
						loadingDialog.dismiss();
						errorMessageTextView.setText(getString(R.string.no_result_for_these_numbers));
						errorMessageTextView.setVisibility(View.VISIBLE);
						Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
					}

				} else {
					loadingDialog.dismiss();
					errorMessageTextView.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
				}
			} else {
				loadingDialog.dismiss();
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, false);
			}
		}
	};
	
	/**
	 * Builds the verify body for a citizen: IsOmani 1, empty passport and CR numbers, the civil ID
	 * as National_ID, and the GSM. If a put throws, the exception is printed and the body is sent
	 * as far as it was built.
	 */
	private void verifyUserRequest() {
		ComplaintVerifyUserService verifySrv = new ComplaintVerifyUserService();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("IsOmani", 1);// 1 if omani
			jObject.put("Passport_NO", "");
			jObject.put("National_ID", civilIdStr);
			jObject.put("GSM_NO", gsmNoStr);
			jObject.put("CRNo", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without a connection the dialog opened in onClick is dismissed and no message is shown.
		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			verifySrv.setHandler(verifyHandler);
			verifySrv.execute(new String[] { ServiceURLs.SecureBaseUrl + "CallingAdvise/VerifyUser", jObject.toString() });
		} else {
			loadingDialog.dismiss();
		}
	}
}
