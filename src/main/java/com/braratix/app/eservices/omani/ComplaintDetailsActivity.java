/*
 * Shows one complaint's details, passed in as intent extras, and lets the user send a recall
 * request for it. onCreate fills the title views from the extras and wires the back button to
 * finish. A click on the recall view posts the trace number shown on screen as JSON to the recall
 * endpoint through RecallComplaintService. That service's handler hides the loading dialog and
 * reports the outcome with a toast. The recall view only appears when a second action is present
 * in the extras.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.BasicPutResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.complaints.RecallComplaintService;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintDetailsActivity extends SherlockFragmentActivity implements View.OnClickListener {
	// TextViews
	TitleTextView complaintTraceTTV;
	TitleTextView dicoratorTTV;
	TitleTextView departmentTTV;
	TitleTextView sectionTTV;
	TitleTextView dateTTV;
	TitleTextView action1TTV;
	TitleTextView action2TTV;
	// View
	View recallView;
	/**
	 * Shown in onClick just before the recall request is sent and hidden again by handler when the
	 * reply arrives.
	 */
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_details);

		Bundle extras = getIntent().getExtras();
		initLayout(extras);
		initNavigationBar();
	}

	/**
	 * The bundle must carry the extras set by the tracking screen. traceNo and date are shown as
	 * given, while a missing directorate, department, section or action is replaced by the
	 * not-decided string.
	 */
	private void initLayout(Bundle bundle) {
		// TextViews
		complaintTraceTTV = (TitleTextView) findViewById(R.id.complaintTracnoTTV);
		dicoratorTTV = (TitleTextView) findViewById(R.id.dicoratorTTV);
		departmentTTV = (TitleTextView) findViewById(R.id.departmentTTV);
		sectionTTV = (TitleTextView) findViewById(R.id.sectionTTV);
		dateTTV = (TitleTextView) findViewById(R.id.dateTTV);
		dateTTV = (TitleTextView) findViewById(R.id.dateTTV);
		action1TTV = (TitleTextView) findViewById(R.id.action1TTV);
		action2TTV = (TitleTextView) findViewById(R.id.action2TTV);
		// Views
		recallView = findViewById(R.id.recallView);
		recallView.setOnClickListener(this);
		// Load dialog
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.wait_msg));

		String traceNo, date, directorate, department, section, action, action2;

		traceNo = bundle.getString("traceNo");
		date = bundle.getString("date");

		if (bundle.getString("directorate") == null)
			directorate = getString(R.string.not_decided);
		else
			directorate = bundle.getString("directorate");

		if (bundle.getString("department") == null)
			department = getString(R.string.not_decided);
		else
			department = bundle.getString("department");

		if (bundle.getString("section") == null)
			section = getString(R.string.not_decided);
		else
			section = bundle.getString("section");

		if (bundle.getString("action") == null)
			action = getString(R.string.not_decided);
		else
			action = bundle.getString("action");

		// action2 gets no placeholder and stays null when absent, because its presence decides
		// below whether recall is offered.
		if (bundle.getString("action2") == null)
			action2 = null;
		else
			action2 = bundle.getString("action2");
		// set texts and visibilies
		complaintTraceTTV.setText(traceNo);
		dateTTV.setText(date);
		// Each value is appended to the label text the layout already put in the view, so the view
		// reads as the label, a space, then the value.
		dicoratorTTV.setText(dicoratorTTV.getText().toString() + " " + directorate);
		departmentTTV.setText(departmentTTV.getText().toString() + " " + department);
		sectionTTV.setText(sectionTTV.getText().toString() + " " + section);
		action1TTV.setText(action1TTV.getText().toString() + " " + action);
		// A second action is what enables recall. With it, the extra action line and the recall
		// view become visible. Without it, the recall view is removed from the layout.
		if (action2 != null) {
			action2TTV.setText(action2TTV.getText().toString() + " " + action2);
			action2TTV.setVisibility(View.VISIBLE);
			recallView.setVisibility(View.VISIBLE);
		} else
			recallView.setVisibility(View.GONE);

	}

	/**
	 * The back button only finishes this activity, returning to the screen that started it.
	 */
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
	 * Only the recall view is registered with this listener. Without a connection nothing happens
	 * and no dialog appears. The complaint number is read back from the trace view, so it is the
	 * traceNo extra shown by initLayout.
	 */
	@Override
	public void onClick(View view) {
		RecallComplaintService srv = new RecallComplaintService();
		if (ConnectivityHelper.checkInternetConnection(this)) {
			loadingDialog.show();
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("Complaint_No", complaintTraceTTV.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The handler has to be attached before execute so the service can deliver its result
			// message to it.
			srv.setHandler(handler);
			srv.execute(new String[] { ServiceURLs.SecureBaseUrl + "CallingAdvise/RecallRequestHotline", jObject.toString() });
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			APIResult<BasicPutResponse> result;
			result = (APIResult<BasicPutResponse>) msg.obj;

			loadingDialog.hide();

			if (result.success) {
				if (result.data.getAffectedRows() > 0) {
					Toast.makeText(ComplaintDetailsActivity.this, R.string.recall_success, Toast.LENGTH_LONG).show();
					recallView.setVisibility(View.GONE);
				} else
					Toast.makeText(ComplaintDetailsActivity.this, R.string.complaint_cant_load_msg1, Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(ComplaintDetailsActivity.this, R.string.complaint_cant_load_msg1, Toast.LENGTH_LONG).show();
		}
	};
}
