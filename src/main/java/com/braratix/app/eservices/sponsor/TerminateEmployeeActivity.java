/*
 * Lets a sponsor terminate an employee after choosing a termination type, a reason within that
 * type and a date. The employee is identified by the sponsorNo, TTEmpID and RegisterationNo
 * extras. onCreate fetches the reason types into handler. The type and reason pickers open
 * SingleItemSelectionActivity with request codes 6 and 67, and onActivityResult stores the
 * choices. The terminate button validates the form and asks for confirmation; confirming sends a
 * JSON request whose reply reaches Terminatehandler, and OK on the success dialog sets RESULT_OK
 * and finishes.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.SingleItemSelectionActivity;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.TerminateEmployeeResponse;
import com.braratix.app.entities.services.sponsor.TerminationReasonsResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.parsers.services.sponsor.TerminationReasonTypesService;
import com.braratix.app.services.sponsor.TerminateEmployeeService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateEmployeeActivity extends SherlockFragmentActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener {

	View							rlTerminationTypeReasons;
	TitleTextView					ttvTErminationMoveAlert;
	View							rlTerminationReason;
	View							rlTerminationDate;
	EditText						TerminationReasonTypeEdit,
									TerminationDateEdit,
									TerminationReasonEdit,
									descriptionEdit;
	String							selectedDateString;
	DatePickerDialog				datePickerDialog;
	private ProgressDialog			loadingDialog;
	String							RegisterationNo,
									TTEmpID,
									sponsorNo;

	/**
	 * Null until the reason-types call succeeds; the type picker refuses to open while it is null.
	 */
	private ArrayList<TerminationReasonsResponse.TerminationReasonTypes>	TerminationReasonTypesList;
	TerminationReasonsResponse.TerminationReasonTypes			oTerminationReasonType;
	TerminationReasonsResponse.TerminationReasons				oTerminationReason;
	/**
	 * Checked before the confirm dialog opens, and set back to false after failed validation and
	 * after each termination response.
	 */
	boolean							locked;
	View							TerminateView;
	ContentTextView					errorMessageTextView;
	private AlertDialog				confirmTerminationDialog;
	private AlertDialog SuccessTerminationDialog;
	EditText						NoteEdit;
	LoadingImageView				logo;
	
	@SuppressLint("HandlerLeak")
	Handler							handler					= new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If this call fails, TerminationReasonTypesList stays null, the user is told and the
			// type picker does not open.
			APIResult<TerminationReasonsResponse> result = (APIResult<TerminationReasonsResponse>) msg.obj;
			if (result.success) //global success
			{
				
				// Both the transport result and the server's own isIsSuccess flag must be true
				// before the list is stored.
				if (result.data.isIsSuccess()) {
					TerminationReasonTypesList = result.data.getTerminationReasonTypesList();
				}
			}
			if (TerminationReasonTypesList == null)
				Toast.makeText(TerminateEmployeeActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
			// Stops the spinner started in inintLayout, whether or not the list arrived.
			logo.stop();
		};
	};
	@SuppressLint("HandlerLeak")
	Handler							Terminatehandler		= new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<TerminateEmployeeResponse> result = (APIResult<TerminateEmployeeResponse>) msg.obj;
			if (result.success) //global success
			{
				// A reply that succeeds but reports 0 affected rows is treated as an error.
				if (result.data.isIsSuccess() && result.data.getAffectedRows() > 0) {
					SuccessTerminationDialog.show();
				} else {
					Toast.makeText(TerminateEmployeeActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(TerminateEmployeeActivity.this, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
			}
			// Undoes the state set for the request: the loading dialog shown on confirmation and
			// the terminate button disabled when the request was sent.
			locked = false;
			loadingDialog.dismiss();
			TerminateView.setEnabled(true);
		};
	};
	

    private void showTerminationReasonTypesSelection() {
		if (TerminationReasonTypesList == null) {
			Toast.makeText(this, R.string.general_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(this, SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.Termination_Reason_TYPEs);
		// Passes the current type's localized name, or an empty string, so the picker can mark it.
		// Request code 6 is matched in onActivityResult.
		i.putExtra("selected", oTerminationReasonType != null ? oTerminationReasonType.getName(Config.isArabic) + "":"");
		i.putParcelableArrayListExtra("objects", TerminationReasonTypesList);
		startActivityForResult(i, 6);
    }
    
    private void showTerminationReasonsSelection() {
    	if(oTerminationReasonType != null )
    	{
    		Intent i = new Intent(this, SingleItemSelectionActivity.class);
    		i.putExtra("type", SingleItemSelectionActivity.Termination_Reasons);
    		i.putExtra("selected", oTerminationReason != null ? oTerminationReason.getName(Config.isArabic) + "":"");
    		// The reasons offered are those carried by the selected type, so changing the type
    		// changes this list.
    		i.putParcelableArrayListExtra("objects", oTerminationReasonType.getTerminationList());
    		startActivityForResult(i, 67);
    	}
    	else
    		Toast.makeText(this, R.string.Termination_select_Type_msg, Toast.LENGTH_LONG).show();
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
	
	private void inintLayout() {
		
		ttvTErminationMoveAlert = (TitleTextView) findViewById(R.id.ttvTErminationMoveAlert) ;
		rlTerminationReason = findViewById(R.id.rlTerminationReason);
		
		rlTerminationTypeReasons = findViewById(R.id.rlTerminationTypeReasons);
		TerminationReasonEdit = (EditText) findViewById(R.id.TerminationReasonEdit);
		TerminationReasonTypeEdit = (EditText) findViewById(R.id.TerminationReasonTypeEdit);

		rlTerminationDate = findViewById(R.id.rlTerminationDate);
		TerminationDateEdit = (EditText) findViewById(R.id.TerminationDateEdit);
		
		// The row and its text field both open the same picker, because onClick checks either ID.
		rlTerminationTypeReasons.setOnClickListener(this);
		TerminationReasonTypeEdit.setOnClickListener(this);
		
		rlTerminationDate.setOnClickListener(this);
		TerminationDateEdit.setOnClickListener(this);
		
		rlTerminationReason.setOnClickListener(this);
		TerminationReasonEdit.setOnClickListener(this);
		
		TerminateView = findViewById(R.id.TerminateView);
		TerminateView.setOnClickListener(this);
		
		errorMessageTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		NoteEdit = (EditText)findViewById(R.id.descriptionEdit);
		
		confirmTerminationDialog = new AlertDialog.Builder(this).create();
		confirmTerminationDialog.setTitle(getString(R.string.complaint_confirm_title_dialog));
		confirmTerminationDialog.setMessage(getString(R.string.Termination_Attention_MSG) + "\n"+ getString(R.string.Termination_confirm_dialog));
		// Both buttons call this activity's dialog onClick. The negative button matches no branch
		// there, so it only closes the dialog.
		confirmTerminationDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.complaint_cont_dialog), this);
		confirmTerminationDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.complaint_cancel_dialog), this);
		
		SuccessTerminationDialog = new AlertDialog.Builder(this).create();
		SuccessTerminationDialog.setTitle(getString(R.string.title_activity_Termination));
		SuccessTerminationDialog.setMessage(getString(R.string.Termination_Success_Done) + "\n"+ getString(R.string.Termination_Attention_MSG));
		SuccessTerminationDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.complaint_ok_dialog), this);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.Termination_loading_dialog));
		
		logo = (LoadingImageView) findViewById(R.id.progress);
		Calendar c = Calendar.getInstance();
		// Opens on today's date, and the max date set below blocks any later day.
		datePickerDialog = new DatePickerDialog(this, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setTitle(R.string.Termination_Date_select_hint);
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		// handler stops this when the reason types arrive, and onCreate stops it when offline.
		logo.start();
	}
	
	private void getIntentValues() {
		// getExtras() must be non-null, and these three values go into the termination request
		// unchanged.
		sponsorNo = getIntent().getExtras().getString("sponsorNo");
		
		TTEmpID = getIntent().getExtras().getString("TTEmpID");
		RegisterationNo = getIntent().getExtras().getString("RegisterationNo");

	}
	
	private boolean isValidForm() {
		// Each failed check appends its message, separated by " | ". With nothing chosen, the text
		// is the form_1, form_2 and form_3 strings joined by " | ".
		String errorMessage = "";
		boolean valid = true;
		if (oTerminationReasonType == null) {
			errorMessage = String.format("%s", getString(R.string.Termination_invalide_form_1));
			valid = false;
		}
		if (oTerminationReason == null) {
			errorMessage = errorMessage.length() > 0 ? String.format("%s | %s", errorMessage, getString(R.string.Termination_invalide_form_2)) : getString(R.string.Termination_invalide_form_2);
			valid = false;
		}
		if (selectedDateString == null || selectedDateString.length() <= 0) {
			errorMessage = errorMessage.length() > 0 ? String.format("%s | %s", errorMessage, getString(R.string.Termination_invalide_form_3)) : getString(R.string.Termination_invalide_form_3);
			valid = false;
		}
		// Failed checks leave the error text visible and return false, so onClick opens no dialog.
		if (!valid) {
			errorMessageTextView.setText(errorMessage);
			errorMessageTextView.setVisibility(View.VISIBLE);
			locked = false;
			// Hands the message to Helpers to hide after 6000 ms.
			Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
		}
		return valid;
	}
	
	/**
	 * Builds the request body from the chosen type, reason, date and note. It dereferences both
	 * chosen objects, so it must only run after isValidForm passes.
	 */
	private void TerminateEmployee() {

		TerminateEmployeeService srv = new TerminateEmployeeService();
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("TTEmpID", TTEmpID);
			jObject.put("RegNo", RegisterationNo);
			jObject.put("SponsorNo", sponsorNo);
			jObject.put("TerminationCode", oTerminationReason.getTermID());
			jObject.put("TerminationType", oTerminationReasonType.getTermTypeID());
			jObject.put("TerminationNote", NoteEdit.getText());
			// Sent in the dd/MM/yyyy form built by onDateSet.
			jObject.put("TerminationDate", selectedDateString);
			jObject.put("TerminationMSG", "");
			// Sends 1 for Arabic and 2 otherwise, the same mapping used for the reason-types URL.
			jObject.put("LanguageID", Config.isArabic ? 1 : 2);
		} catch (JSONException e) {
		}
		// A JSONException above is ignored, and the body is sent as built so far. Offline, only
		// the loading dialog closes: the button stays enabled and no message appears.
		if (ConnectivityHelper.checkInternetConnection(TerminateEmployeeActivity.this)) 
    	{
			srv.setHandler(Terminatehandler);
    		srv.execute(ServiceURLs.BaseUrl+ServiceURLs.TerminationTerminateEmployeeUrl,jObject.toString());
			// Disabled once the request starts so repeated taps cannot send it twice;
			// Terminatehandler enables it again.
			TerminateView.setEnabled(false);
    	}
    	else {
			loadingDialog.dismiss();
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terminate_employee);
		initNavigationBar();
		getIntentValues();
		inintLayout();
		// The layout must be built first because handler stops the logo found there. Locale.US
		// keeps the language number in ASCII digits.
		TerminationReasonTypesService srv = new TerminationReasonTypesService();
		try {
			if (ConnectivityHelper.checkInternetConnection(TerminateEmployeeActivity.this)) {
				srv.setHandler(handler);
				srv.execute(ServiceURLs.BaseUrl + String.format(Locale.US, ServiceURLs.TerminationGetReasonTypesServiceUrl, Config.isArabic ? 1 : 2));
			} else
				logo.stop();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes 6 and 67 are those used by the type picker and the reason picker.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			TerminationReasonsResponse.TerminationReasonTypes selectedType = data.getExtras().getParcelable("selected");
			// IDs are compared as strings. Picking the same type again changes nothing, so a
			// chosen reason is kept. A new type clears the reason, its alert and the reason
			// field's text.
			if (oTerminationReasonType == null || !String.valueOf(oTerminationReasonType.getTermTypeID()).equals(String.valueOf(selectedType.getTermTypeID()))) {
				oTerminationReason = null;
				ttvTErminationMoveAlert.setVisibility(View.GONE);
				TerminationReasonEdit.setText(R.string.Termination_Reason_select_hint);
				oTerminationReasonType = data.getExtras().getParcelable("selected");
				TerminationReasonTypeEdit.setText(oTerminationReasonType.getTerminationType());
			}
		}else if (requestCode == 67 && resultCode == RESULT_OK) {
			oTerminationReason = null;
			ttvTErminationMoveAlert.setVisibility(View.GONE);
			// The alert is hidden first, so any reason other than the two IDs below leaves it
			// hidden.
			oTerminationReason = data.getExtras().getParcelable("selected");
			TerminationReasonEdit.setText(oTerminationReason.getTerminationDesc());
			if(oTerminationReason != null){
				// some reasons need an extra alert (transfer / retirement)
				if(oTerminationReason.getTermID() == 25){
					ttvTErminationMoveAlert.setText(getString(R.string.TerminationMoveAlert));
					ttvTErminationMoveAlert.setVisibility(View.VISIBLE);
				}else if(oTerminationReason.getTermID() == 34){
					ttvTErminationMoveAlert.setText(getString(R.string.TerminationRetireAlert));
					ttvTErminationMoveAlert.setVisibility(View.VISIBLE);
					
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each row shares one branch with its text field. The terminate branch shows the confirm
		// dialog only when validation passes and locked is false.
		int selecteId = v.getId();
		if (selecteId == rlTerminationTypeReasons.getId() || selecteId == TerminationReasonTypeEdit.getId()) {
			showTerminationReasonTypesSelection();
		} else if (selecteId == rlTerminationReason.getId() || selecteId == TerminationReasonEdit.getId()) {
			showTerminationReasonsSelection();
		} else if (v.getId() == rlTerminationDate.getId() || selecteId == TerminationDateEdit.getId()) {
			datePickerDialog.show();
		} else if (v.getId() == TerminateView.getId() || selecteId == TerminateView.getId()) {
			if(isValidForm()){
				if (!locked) {
					confirmTerminationDialog.show();
				}
			}

		}
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1: day 5 with monthOfYear 2 gives "05/03/"
		// followed by the four-digit year.
		selectedDateString = String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year);
		TerminationDateEdit.setText(selectedDateString);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming shows the loading dialog before sending, and Terminatehandler dismisses it.
		// OK on the success dialog returns RESULT_OK to the caller.
		if (dialog == confirmTerminationDialog && which == DialogInterface.BUTTON_POSITIVE) {
			loadingDialog.show();
			TerminateEmployee();
		} else if(dialog == SuccessTerminationDialog && which == DialogInterface.BUTTON_POSITIVE) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
