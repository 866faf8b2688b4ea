/*
 * Collects a civil ID and a leave date for a departure search and hands them, with the CR number
 * and access token from the launching intent, to DepartureFormResultActivity. The leave date is
 * filled in by a date picker, whose onDateSet writes it into the field as day/month/year. Pressing
 * the search view checks that both fields are non-empty before starting the result screen;
 * otherwise an error message is shown.
 */
package com.braratix.app.eservices.sponsor;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;

import java.util.Calendar;
import java.util.Locale;

public class DepartureFormActivity extends SherlockFragmentActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	View SearchView, leaveDateView;
	EditText etCivilID, etLeaveDate;
	Helpers oHelpers;
	ContentTextView errorTextView;
	ProgressBar progress;
	DatePickerDialog datePickerDialog;
	boolean locked;

	String sCivilNo, sCrNo, sAccessToken;
	String sLeaveDate, selectedDateString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_departure_form);

		initNavigationBar();
		initLayout();

		oHelpers = new Helpers();

		sCrNo = getIntent().getStringExtra("crno");
		sAccessToken = getIntent().getStringExtra("AccessToken");

	}

	private void initLayout() {
		SearchView = findViewById(R.id.SearchView);
		SearchView.setOnClickListener(this);

		etCivilID = (EditText) findViewById(R.id.etCivilID);
		etLeaveDate = (EditText) findViewById(R.id.etLeaveDate);
		etLeaveDate.setOnClickListener(this);

		errorTextView = (ContentTextView) findViewById(R.id.errorMessageText);
		progress = (ProgressBar) findViewById(R.id.progress);

		leaveDateView = findViewById(R.id.leaveDateView);
		leaveDateView.setOnClickListener(this);

		// The dialog is built once here, opening on the device's date at the time the form was
		// created.
		Calendar c = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, this,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	private boolean isValidateInput() {
		boolean validate = true;

		// Both fields must be non-empty; sCivilNo and sLeaveDate are updated only when this holds,
		// and onClick reads them right after a successful check.
		if (etCivilID.getText().length() > 0
				&& etCivilID.getText().toString() != null
				&& etLeaveDate.getText().length() > 0
				&& etLeaveDate.getText().toString() != null) {
			sCivilNo = etCivilID.getText().toString();
			sLeaveDate = etLeaveDate.getText().toString();
		} else
			validate = false;

		return validate;
	}

	@Override
	public void onClick(View v) {
		int selecteId = v.getId();
		// The date row and the date field itself both open the picker.
		if (v.getId() == leaveDateView.getId()
				|| selecteId == etLeaveDate.getId()) {
			datePickerDialog.show();
		}
		if (v.getId() == SearchView.getId()) {
			if (isValidateInput()) {
				locked = true;
				Intent i = new Intent(this, DepartureFormResultActivity.class);
				i.putExtra("CivilNo", sCivilNo);
				i.putExtra("CrNo", sCrNo);
				i.putExtra("AccessToken", sAccessToken);
				i.putExtra("LeaveDate", sLeaveDate);
				startActivity(i);
			} else {
				// On failed validation the error text is shown and handed, with 6000 and the
				// cleared lock flag, to Helpers.hideErrorMessage.
				errorTextView
						.setText(getString(R.string.wrong_email_or_password));
				locked = false;
				Helpers.hideErrorMessage(errorTextView, 6000, locked);
			}
		}
	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DepartureFormActivity.this.finish();
			}
		});
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so 1 is added: day 5 with monthOfYear 0 becomes "05/01/"
		// followed by the year; Locale.US keeps the digits ASCII.
		selectedDateString = String.format(Locale.US, "%02d/%02d/%d",
				dayOfMonth, monthOfYear + 1, year);
		etLeaveDate.setText(selectedDateString);
	}
}
