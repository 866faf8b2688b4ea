/*
 * Lets an employer record an interview date, an interview result and, for results flagged "J", a
 * rejection reason with a note for one candidate application, then sends the update as JSON to the
 * service. onCreate first tries the local database for result statuses and rejection reasons. If
 * either list is empty, it loads statuses and then reasons from the service through two chained
 * handlers. The pickers, the date dialog and the save button all write into shared selection
 * fields. isValidForm checks those fields before callUpdateApplicationRequest builds the request,
 * and the reply handler reports the outcome.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.DatabaseConnector;
import com.braratix.app.R;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.BasicPutResponse;
import com.braratix.app.entities.services.sponsor.vacancymodule.CandidateRejectionReasonResponse;
import com.braratix.app.entities.services.sponsor.vacancymodule.InterviewResultStatusResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.sponsor.vacancymodule.CandidatewRejectionReasonsService;
import com.braratix.app.services.sponsor.vacancymodule.InterviewResultStatusService;
import com.braratix.app.services.sponsor.vacancymodule.UpdateCandidateApplicationService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCandidateApplication extends SherlockFragmentActivity
		implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	/**
	 * Each row view and its EditText are both wired to onClick, so tapping either the row or the
	 * field opens the same picker.
	 */
	View interviewDate, interviewResult, rejection, rejectionReason, save;
	EditText interviewDateEdit, interviewResultEdit, rejectionReasonEdit,
			descirtionEdit;

	DatePickerDialog datePickerDialog;

	/**
	 * Text of the interview date as day/month/year; it stays null until a date is picked or one
	 * arrives in the extras, and validation relies on that null.
	 */
	String selectedDateString;
	ProgressDialog progress;

	String applicationId;

	/**
	 * Set to today's date when a rejection reason is picked and sent as RejDate only while
	 * selectedReason is non-null.
	 */
	String rejectionDate;

	/**
	 * These selections are what get validated and sent; the pickers and initValues write them.
	 */
	CandidateRejectionReasonResponse.RejectionReason selectedReason;
	InterviewResultStatusResponse.InterviewResultStatus selectedStatus;

	/**
	 * reasons and reasonsStrs are filled in the same order, so a picker index into one matches the
	 * other.
	 */
	ArrayList<CandidateRejectionReasonResponse.RejectionReason> reasons = new ArrayList<>();
	ArrayList<String> reasonsStrs = new ArrayList<>();

	ArrayList<InterviewResultStatusResponse.InterviewResultStatus> statuses = new ArrayList<>();
	/**
	 * Loadedstatuses holds only the statuses that were offered in the picker, index-aligned with
	 * statusesStrs, which can be a subset of statuses.
	 */
	ArrayList<InterviewResultStatusResponse.InterviewResultStatus> Loadedstatuses = new ArrayList<>();
	ArrayList<String> statusesStrs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_candidate_application);
		
		// initLayout must run before the lookup below, because callLoadInterviewStatus shows the
		// progress dialog it creates.
		initNavigationBar();
		
		initLayout();

		try
		{
			DatabaseConnector db = new DatabaseConnector(this);
			
			// The first argument picks the language variant, 1 for Arabic and 2 otherwise; reasons
			// are requested for the "S" kind.
			this.reasons = db.getRejectionReasons(Config.isArabic ? 1 : 2,
					"S");
					
			this.statuses = db.getInterviewReasons(Config.isArabic ? 1 : 2);
		}
		catch(Exception ex)
		{
			// local lookup failed; the lists below decide whether to load from the service
		}
		finally
		{
			// The service path runs only when a list is empty; otherwise the cached rows are used,
			// and the finally block still runs if the database threw, because the lists keep their
			// empty initial values.
			if(this.reasons.size() == 0 || this.statuses.size() == 0)
			{
				callLoadInterviewStatus();
			}
			else
			{
				for(int i = 0 ; i < this.statuses.size();i++)
				{
					// When the application already carries flag "J", only statuses with flag "S"
					// are offered; any other incoming flag, or none, offers every status.
					if (getIntent().getExtras().getString("interFlag") != null &&
						getIntent().getExtras().getString("interFlag").equalsIgnoreCase("J"))
					{
						if(this.statuses.get(i).getInter_flag().equalsIgnoreCase("S"))
						{
							Loadedstatuses.add(this.statuses.get(i));
							if (Config.isArabic)
								statusesStrs.add(statuses.get(i).getInter_flag_arb());
							else
								statusesStrs.add(statuses.get(i).getInter_flag_eng());
						}
					}
					else
					{
						Loadedstatuses.add(statuses.get(i));

						if (Config.isArabic)
							statusesStrs.add(statuses.get(i).getInter_flag_arb());
						else
							statusesStrs.add(statuses.get(i).getInter_flag_eng());
					}
				}
				
				
				for(int i = 0 ; i < this.reasons.size();i++)
						this.reasonsStrs.add(reasons.get(i).getName());
			}
		}

		// The extras must be present, since the id and the prefill values are read from them
		// without a null check.
		this.applicationId = getIntent().getExtras().getString("apppId");
		initValues();
	}

	private void initValues() {
		// A non-empty interFlag means an interview was already recorded, so the status, its shown
		// text and the date are prefilled and validation can pass without reopening the pickers.
		if(getIntent().getExtras().getString("interFlag") != null &&
			getIntent().getExtras().getString("interFlag").length() > 0)
		{
			selectedStatus = new InterviewResultStatusResponse.InterviewResultStatus();
			selectedStatus.setInter_flag_arb(getIntent().getExtras().getString("interResult"));
			selectedStatus.setInter_flag_eng(getIntent().getExtras().getString("interResult"));
			selectedStatus.setInter_flag(getIntent().getExtras().getString("interFlag"));
			
			this.interviewResultEdit.setText(getIntent().getExtras().getString("interResult"));
			
			this.selectedDateString = getIntent().getExtras().getString("interDate");
			this.interviewDateEdit.setText(selectedDateString);
		}
	}

	/**
	 * Created during activity construction on the main thread, so its messages run on the UI
	 * thread and may touch views and the lists.
	 */
	@SuppressLint("HandlerLeak")
	Handler InterviewResultHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<InterviewResultStatusResponse> result = (APIResult<InterviewResultStatusResponse>) msg.obj;
			progress.dismiss();
			if (result.success) {
				// A result counts only if the transport succeeded, the service reports success and
				// at least one status came back; any other outcome closes the screen through
				// finishWithError.
				if (result.data.isIsSuccess()
						&& result.data.getCandidatesStatus() != null
						&& result.data.getCandidatesStatus().size() > 0) {
					statuses = result.data.getCandidatesStatus();
					for (int i = 0; i < statuses.size(); i++) {
						Loadedstatuses.add(statuses.get(i));
						if (Config.isArabic)
							statusesStrs.add(statuses.get(i).getInter_flag_arb());
						else
							statusesStrs.add(statuses.get(i).getInter_flag_eng());
					}
					
					// Reasons are requested only after statuses succeed, so the two loads never
					// overlap on the one progress dialog.
					callLoadRejectionReasons();
				} else {
					finishWithError();
				}
			} else {
				finishWithError();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler rejectionReasonsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<CandidateRejectionReasonResponse> result = (APIResult<CandidateRejectionReasonResponse>) msg.obj;
			// Same rules as the status handler: an empty or failed reason list also finishes the
			// activity.
			progress.dismiss();
			if (result.success) {
				if (result.data.isIsSuccess()
						&& result.data.getCandidateRejctionReason() != null
						&& result.data.getCandidateRejctionReason().size() > 0) {
					reasons = result.data.getCandidateRejctionReason();
					for (int i = 0; i < reasons.size(); i++) {
						reasonsStrs.add(reasons.get(i).getName());
					}
				} else {
					finishWithError();
				}
			} else {
				finishWithError();
			}
		}
	};

	private void callLoadInterviewStatus() {
		progress.show();
		InterviewResultStatusService srv = new InterviewResultStatusService();

		// Without a connection the dialog is just dismissed and no handler runs, so the lists stay
		// empty and the pickers show no items.
		if (ConnectivityHelper.checkInternetConnection(this)) {
			srv.setHandler(InterviewResultHandler);
			srv.execute(ServiceURLs.BaseUrl
					+ "JobseekerCandidates/GetApplyCandidateSatus");
		} else {
			progress.dismiss();
		}
	}

	private void callLoadRejectionReasons() {
		progress.show();
		CandidatewRejectionReasonsService srv = new CandidatewRejectionReasonsService();

		if (ConnectivityHelper.checkInternetConnection(this)) {
			srv.setHandler(rejectionReasonsHandler);
			srv.execute(ServiceURLs.BaseUrl
					+ "JobseekerCandidates/GetCandidateRjectionReason");
		} else {
			progress.dismiss();
		}
	}

	/**
	 * Shows the generic submission error and closes the screen; used when the lookup data cannot
	 * be loaded.
	 */
	private void finishWithError() {
		Toast.makeText(this, getString(R.string.complaint_submission_error), Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Handles the save reply: it closes the screen only when the service succeeds and reports more
	 * than zero affected rows, and otherwise shows the error and keeps the form open for another
	 * try.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<BasicPutResponse> result = (APIResult<BasicPutResponse>) msg.obj;
			progress.dismiss();
			if (result.success) {
				if (result.data.isIsSuccess()) {
					if (result.data.getAffectedRows() > 0) {
						Toast.makeText(
								UpdateCandidateApplication.this,
								getString(R.string.vacancy_company_update_app_success),
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(UpdateCandidateApplication.this,
								getString(R.string.complaint_submission_error),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(UpdateCandidateApplication.this,
							getString(R.string.complaint_submission_error),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(UpdateCandidateApplication.this,
						getString(R.string.complaint_submission_error),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void initLayout() {
		interviewDate = findViewById(R.id.interviewDate);
		interviewResult = findViewById(R.id.interviewResult);
		rejection = findViewById(R.id.rejection);
		rejectionReason = findViewById(R.id.rejectionView);
		save = findViewById(R.id.sendView);

		interviewDateEdit = (EditText)findViewById(R.id.dateEdit);
		interviewResultEdit = (EditText)findViewById(R.id.interviewResultEdit);
		rejectionReasonEdit = (EditText)findViewById(R.id.rejectionEdit);

		descirtionEdit = (EditText)findViewById(R.id.descriptionEdit);

		interviewDate.setOnClickListener(this);
		interviewDateEdit.setOnClickListener(this);

		interviewResult.setOnClickListener(this);
		interviewResultEdit.setOnClickListener(this);

		rejection.setOnClickListener(this);
		rejectionReasonEdit.setOnClickListener(this);
		rejectionReason.setOnClickListener(this);

		save.setOnClickListener(this);

		// The progress dialog is shared by both lookups and the save request, and each path
		// dismisses it on every outcome it handles.
		progress = new ProgressDialog(this);
		progress.setTitle(R.string.loading);
		progress.setMessage(getString(R.string.wait_msg));

		// The date dialog opens on today's date.
		final Calendar c = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}
	
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * DatePicker months start at 0, hence the +1: dayOfMonth 5, monthOfYear 2 and year Y give
	 * "5/3/Y".
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		selectedDateString = String.format(Locale.US, "%d/%d/%d", dayOfMonth,
				(monthOfYear + 1), year);
		interviewDateEdit.setText(selectedDateString);
	}

	/**
	 * Messages are joined with " | " in check order; with a date set but no status, the text is "
	 * | " followed by message 2, because the first part is empty.
	 */
	private boolean isValidForm() {
		boolean valid = true;

		String errorMessage = "";

		if (selectedDateString == null) {
			errorMessage = String.format("%s",
					getString(R.string.vacancy_company_invalid_form_1));
			valid = false;
		}
		if (selectedStatus == null) {
			errorMessage = String
					.format("%s | %s", errorMessage,
							getString(R.string.vacancy_company_invalid_form_2));
			valid = false;
		}

		// A reason is required only for flag "J"; other results pass without one.
		if(selectedStatus != null && selectedStatus.getInter_flag().equalsIgnoreCase("J"))
		{
			if(selectedReason == null)
			{
				errorMessage = String
						.format("%s | %s", errorMessage,
								getString(R.string.vacancy_company_invalid_form_3));
				valid = false;
			}
		}

		if (!valid) {
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}

		return valid;
	}

	/**
	 * Compares ids of the shared listener's views to route each tap; taps on the rejection row
	 * itself match no branch and do nothing.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == interviewDate.getId() || id == interviewDateEdit.getId()) {
			datePickerDialog.show();
		} else if (id == interviewResult.getId()
				|| id == interviewResultEdit.getId()) {

			interviewStatusPicker();

		} else if (id == rejectionReason.getId()
				|| id == rejectionReasonEdit.getId()) {
			rejectionReasonPicker();
		} else if (id == save.getId()) {
			if (isValidForm()) {

				// The progress dialog is shown here and dismissed by the reply handler or by the
				// offline branch of callUpdateApplicationRequest.
				progress.show();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(descirtionEdit.getWindowToken(), 0);
				callUpdateApplicationRequest();

			}
		}

	}

	/**
	 * Builds the body from the selection fields. isValidForm has already made sure selectedStatus
	 * is non-null. A JSONException is ignored, so whatever keys were added are still sent.
	 */
	private void callUpdateApplicationRequest() {

			UpdateCandidateApplicationService srv = new UpdateCandidateApplicationService();
			JSONObject jObject = new JSONObject();
			try {

				jObject.put("ID", this.applicationId);
				jObject.put("InterFlag", selectedStatus.getInter_flag());
				
				// Rejection fields are sent only when a reason is selected, and choosing a non-"J"
				// status clears the reason.
				if(selectedReason != null)
				{
					jObject.put("RejectionCode", selectedReason.getRejectionCode());
					jObject.put("RejDate", this.rejectionDate);
					jObject.put("RejNote", descirtionEdit.getText().toString());
				}

				jObject.put("InterDate", this.selectedDateString);

			} catch (JSONException e) {

			}

			if (ConnectivityHelper.checkInternetConnection(this)) {
				srv.setHandler(handler);
				srv.execute(ServiceURLs.SecureBaseUrl + "JobseekerCandidates",
						jObject.toString());
			} else {
				progress.dismiss();
			}
	}

	/**
	 * Picking a reason stores both the reason object and today's date, formatted like the
	 * interview date, as the rejection date.
	 */
	private void rejectionReasonPicker() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(
				reasonsStrs.toArray(new String[reasonsStrs.size()]),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						rejectionReasonEdit.setText(reasonsStrs.get(item));
						selectedReason = reasons.get(item);
						
						Calendar c = Calendar.getInstance();
						rejectionDate = String.format(Locale.US, "%d/%d/%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * The chosen index is read from Loadedstatuses, not statuses, because only Loadedstatuses
	 * matches the shown list when entries were filtered.
	 */
	private void interviewStatusPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(statusesStrs.toArray(new String[statusesStrs.size()]),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						interviewResultEdit.setText(statusesStrs.get(item));
						selectedStatus = Loadedstatuses.get(item);

						// Shows the rejection row for flags containing "J". For any other flag the
						// row is hidden and the old reason is cleared, so no stale rejection data
						// is sent.
						if(selectedStatus.getInter_flag().contains("J"))
						{
							rejection.setVisibility(View.VISIBLE);
						}
						else
						{
							rejection.setVisibility(View.GONE);
							selectedReason = null;
						}
					}

				});

		AlertDialog alert = builder.create();

		alert.show();
	}
}
