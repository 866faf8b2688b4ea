/*
 * Lets the user reject a modify-occupation request with a typed reason, posts the rejection to the
 * server and reports the outcome. onCreate reads the civil number, registration number and request
 * id from the launching intent and wires the send view to updateContractStatus. That method shows
 * the progress dialog, builds the JSON body and runs a BaseService POST whose reply arrives in
 * updateHandler. The handler dismisses the dialog, then either logs the user out on status 410 or
 * parses the reply and finishes or shows the server's message.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.BaseService;
import com.braratix.app.R;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.omani.ModifyOccupationResponse;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.ServiceURLs;

import org.json.JSONException;
import org.json.JSONObject;

public class OmaniRejectModifyOccupationActivity extends SherlockFragmentActivity {

	/**
	 * Defaults to -99 when the intent has no "RequestId" extra, and that value is sent unchanged.
	 */
	int RequestId;
	View Save;
	Helpers oHelpers;
	String CivilNo;
	/**
	 * Replaced on every send; updateHandler reads StatusCode from whichever instance was created
	 * last.
	 */
	BaseService service1;
	String RegNo;
	BaseParser oBaseParser;
	EditText etRejectReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reject_modify_occ_request);
		initNavigationBar();

		CivilNo = getIntent().getStringExtra("CivilNo");
		RegNo = getIntent().getStringExtra("RegNo");
		RequestId = getIntent().getIntExtra("RequestId", -99);

		etRejectReason = (EditText) findViewById(R.id.etRejectReason);
		Save = findViewById(R.id.sendView);

		progress = new ProgressDialog(this, 3);
		progress.setTitle(R.string.loading);
		progress.setMessage(getString(R.string.wait_msg));
		oHelpers = new Helpers();

		Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateContractStatus(RequestId);
			}
		});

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

	ProgressDialog progress;

	Handler updateHandler = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress.dismiss();
			// 410 means the session must end: the token and CR number are blanked, the PKI user is
			// logged out, and BaseActivity is started with CLEAR_TOP so screens above it in the
			// stack are removed.
			if (service1.StatusCode == 410) {
				Toast.makeText(
						OmaniRejectModifyOccupationActivity.this,
						getString(R.string.UserMustLogout),
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(OmaniRejectModifyOccupationActivity.this,
						BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(OmaniRejectModifyOccupationActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				String Value = msg.obj.toString();
				// An empty reply does nothing beyond dismissing the dialog, so the user stays on
				// this screen and can send again.
				if (Value != null && !Value.equals("")) {
					oBaseParser = new BaseParser<ModifyOccupationResponse>();
					ModifyOccupationResponse oOmaniContractsResponse = (ModifyOccupationResponse) oBaseParser
							.deserialize(Value, ModifyOccupationResponse.class);
					// Both IsSuccess and a ResponseStatus of exactly 1 are needed; any other
					// combination shows the server's ResponseMessage.
					if (oOmaniContractsResponse.getIsSuccess()
							&& oOmaniContractsResponse.getModifyResponse()
									.getResponseStatus() == 1) {
						Toast.makeText(OmaniRejectModifyOccupationActivity.this,
								getString(R.string.Termination_Success_Done),
								Toast.LENGTH_SHORT).show();
						// RESULT_OK tells the calling screen the rejection went through before
						// this one closes.
						OmaniRejectModifyOccupationActivity.this
								.setResult(Activity.RESULT_OK);
						OmaniRejectModifyOccupationActivity.this.finish();
					} else {
						Toast.makeText(
								OmaniRejectModifyOccupationActivity.this,
								oOmaniContractsResponse.getModifyResponse()
										.getResponseMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	};

	private void updateContractStatus(int RequestId) {
		progress.show();
		service1 = new BaseService(BaseService.HttpRequestType.HttpPost);
		// The handler is attached before execute so the reply is routed to updateHandler.
		service1.setHandler(updateHandler);

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("nModifyOccupationId", RequestId);
			jObject.put("sCivilNo", CivilNo);
			jObject.put("lMompNo", RegNo);
			// The operation code is always "R" from this screen; the request id, civil number and
			// registration number come from the intent.
			jObject.put("cOperation", "R");
			jObject.put("sReason", etRejectReason.getText());
		} catch (JSONException e) {
		}

		// The body is the JSON text, posted to BaseUrl plus the update path.
		service1.execute(ServiceURLs.BaseUrl
				+ "OmaniModifyOccupation/UpdateModifyRequestStatus",
				jObject.toString());

	}
}
