/*
 * Fetches card details for the identifiers passed in the intent and shows them in a list. onCreate
 * reads the civil number, registration number, passport, type and language extras, starts the
 * loading image, and posts them as JSON to the card details endpoint through MyCardService. With
 * no connection it stops the image and shows the not-found text instead. myCardDetailsHandler
 * handles the reply: a 401 status shows a toast, a 410 status clears the stored session and
 * returns to BaseActivity, and a successful result is added to dataSource and bound through
 * MyCardAdapter.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.MyCardAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.MyCardResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.MyCardService;
import com.braratix.app.settings.ServiceURLs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCardResultActivity extends SherlockFragmentActivity implements View.OnClickListener {

	TitleTextView clearanceTextView;
	TitleTextView notFoundTextView;
	MyCardAdapter adapter;
	MyCardResponse.CitizenAndExpatDetails oCitizenAndExpatDetails = new MyCardResponse.CitizenAndExpatDetails();
	/**
	 * Public list that becomes the adapter's objects; each successful reply appends one result to
	 * it.
	 */
	public ArrayList<MyCardResponse.CitizenAndExpatDetails> dataSource = new ArrayList<MyCardResponse.CitizenAndExpatDetails>();
	String IdCardStr;
	String langStr;
	String registrationStr;
	String passportStr;
	String typeStr;
	ListView list;
	Helpers oHelpers;
	LoadingImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card_result);
		Log.v("hello", "test");
		IdCardStr = getIntent().getStringExtra("CivilNo");
		registrationStr = getIntent().getStringExtra("RegNo");
		passportStr = getIntent().getStringExtra("Passport");
		typeStr = getIntent().getStringExtra("Type");
		langStr = getIntent().getStringExtra("Language");
		list = (ListView) findViewById(R.id.listView);
		notFoundTextView = (TitleTextView) findViewById(R.id.notFoundTextView);
		logo = (LoadingImageView) findViewById(R.id.progress);
		// The loading image is stopped inside myCardDetailsHandler, or right away when there is no connection.
		logo.start();
		oHelpers = new Helpers();
		MyCardService oMycardService = new MyCardService();
		if (ConnectivityHelper.checkInternetConnection(MyCardResultActivity.this)) {
			oMycardService.setHandler(myCardDetailsHandler);
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("CivilNo", IdCardStr);
				jObject.put("RegNo", registrationStr);
				jObject.put("Type", typeStr);
				jObject.put("Passport", passportStr);
				jObject.put("Language", langStr);
				oMycardService.execute(new String[] { ServiceURLs.SecureBaseUrl + "Cards/Details", jObject.toString() });
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			logo.stop();
			notFoundTextView.setVisibility(View.VISIBLE);
		}
		initNavigationBar();
	}

	@SuppressLint("HandlerLeak")
	Handler myCardDetailsHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			APIResult<MyCardResponse> result;
			result = (APIResult<MyCardResponse>) msg.obj;
			if (result.StatusCode == 401) {
				
				Toast.makeText(MyCardResultActivity.this, getString(R.string.NotAuthorizeForService), Toast.LENGTH_SHORT).show();
			} else if (result.StatusCode == 410) {

				Toast.makeText(MyCardResultActivity.this, getString(R.string.UserMustLogout), Toast.LENGTH_LONG).show();
				// Empties the static AccessToken and CurrentCrNo and logs the PKI user out.
				// BaseActivity is then started with FLAG_ACTIVITY_CLEAR_TOP, which removes
				// activities above an existing BaseActivity in the task.
				Intent i = new Intent(MyCardResultActivity.this, BaseActivity.class);
				BaseActivity.AccessToken = "";
				BaseActivity.CurrentCrNo = "";
				oHelpers.LogoutPkiUser(MyCardResultActivity.this);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else if (result.success) {
				if (result.data.isIsSuccess()) {
					// A new adapter is built for each reply and given the shared dataSource, so
					// the list shows every result appended so far.
					adapter = new MyCardAdapter(MyCardResultActivity.this, MyCardResultActivity.this);
					dataSource.add(result.data.getResult());
					Log.d("ObjectSize", String.format("%d", result.data.getResult().toString().length()));
					adapter.objects = dataSource;
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// The not-found text also appears when the result's string form is empty, even
					// though the list has already been bound.
					if (result.data.getResult().toString().length() == 0) {
						notFoundTextView.setVisibility(View.VISIBLE);
					}

				} else {
					notFoundTextView.setVisibility(View.VISIBLE);
				}
			} else
				notFoundTextView.setVisibility(View.VISIBLE);
			logo.stop();
		}
	};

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
	 * Clicks routed here do nothing; the back button uses its own listener.
	 */
	@Override
	public void onClick(View view) {
	}
}
