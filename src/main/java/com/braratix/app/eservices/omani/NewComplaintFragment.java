/*
 * Runs a complaint form: the user picks a category and a complaint type, may attach a gallery
 * image, and enters civil ID, GSM and CR number. Pressing send reads the fields, validates them,
 * sets locked and calls verifyUserRequest. verifyHandler then either calls createComplaintRequest
 * at once, or waits for the user to confirm in a dialog, or stops with a message. createHandler
 * shows the returned trace number. Selections come back through onActivityResult with request
 * codes 4, 5 and 300, which are the codes the show methods start with.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.SingleItemSelectionActivity;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.entities.complaints.ComplainyVerifyUserResponse;
import com.braratix.app.entities.complaints.CreateComplaintResponse;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.complaints.ComplaintVerifyUserService;
import com.braratix.app.services.complaints.CreateComplaintService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class NewComplaintFragment extends SherlockFragment implements
		View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * One progress dialog is shared by both requests; it stays open from verification through
	 * creation when the user is verified, and createHandler closes it.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Stays null until an image is picked; createComplaintRequest attaches a file only when it is
	 * set.
	 */
	private String outputFilePath = null;
	EditText civilIdEdit, gsmEdit, crnoEdit, complaintCategoryEdit,
			complaintEdit, descriptionEdit;
	View complaintCategoryView, complaintView, uploadPicureView, sendView;
	ContentTextView errorMessageTextView;
	ComplaintsListResponse.ComplaintCategory selectedComplaintCategory;
	ComplaintsListResponse.ComplaintRequest selectedComplaintRequest;
	/**
	 * Set in onClick just before verification starts and cleared by each handler and offline
	 * branch, so a second send is ignored while a request is in flight.
	 */
	boolean locked;
	/**
	 * All three dialogs send their button clicks to onClick(DialogInterface); only the positive
	 * button of confirmDifferentSponsorDialog triggers further work.
	 */
	private AlertDialog confirmDifferentSponsorDialog, traceNoDialog,
			notConfirmedDialog;
	Helpers oHelpers;
	/**
	 * Snapshots of the form fields, taken on each send press; isValidForm and both requests read
	 * these rather than the edit texts.
	 */
	String gsmStr, civilIdStr, crnoStr, descriptionStr;
	ImageView selectedImageView;
	public FragmentManager fm;

	// empty constructor required for fragment
	public NewComplaintFragment() {
	}

	/**
	 * Keeps the given fragment manager in the public field fm.
	 */
	public NewComplaintFragment(FragmentManager pFm,
			LoginResponse.Citizen typedModel) {
		fm = pFm;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, which is why the class suppresses the InflateParams lint
		// check.
		View v = inflater
				.inflate(R.layout.sub_fragment_new_complaint, null);

		oHelpers = new Helpers();
		// initLayout must run before the text fields are filled below, because it binds them.
		initLayout(v);

		// Debug builds prefill the three identity fields; a logged-in PKI user below overwrites
		// the civil ID and, when present, the GSM.
		if (Config.DEBUG) {
			civilIdEdit.setText("10000001");
			gsmEdit.setText("90000000");

			crnoEdit.setText("1000000");
		}

		PkiLoginResponse oPkiLoginResponse = oHelpers
				.getLogedPkiUser(getActivity());

		if (oPkiLoginResponse != null) {
			civilIdEdit.setText(oPkiLoginResponse.getUser().getsCivilID());
			// The GSM is copied only when it is non-null and non-empty, so a debug or typed value
			// is kept otherwise.
			if (oPkiLoginResponse.getUser().getsGSM() != null
					&& !oPkiLoginResponse.getUser().getsGSM().isEmpty())
				gsmEdit.setText(oPkiLoginResponse.getUser().getsGSM() + "");
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends one analytics event each time the fragment resumes, not only on first creation.
		EasyTracker.getInstance(getSherlockActivity()).send(
				MapBuilder.createEvent("Complaint", "open", "Register",
						null).build());
	}

	@SuppressLint("HandlerLeak")
	Handler verifyHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The unchecked cast relies on ComplaintVerifyUserService posting an APIResult of this
			// type as the message object.
			APIResult<ComplainyVerifyUserResponse> result = (APIResult<ComplainyVerifyUserResponse>) msg.obj;
			locked = false;

			// result.success covers the call itself; data.isIsSuccess covers the server's answer;
			// only when both hold are the existence and company-verified flags read.
			if (result.success) {
				if (result.data.isIsSuccess()) {
					// Existing and company-verified (both flags 1) goes straight to creation with
					// the loading dialog still showing; existing but not verified asks for
					// confirmation; not existing shows notConfirmedDialog.
					if (result.data.getIS_Exist() == 1) {
						if (result.data.getIS_Company_Verified() == 1) {
							createComplaintRequest();
						} else {
							loadingDialog.dismiss();
							confirmDifferentSponsorDialog.show();
						}
					} else {
						loadingDialog.dismiss();
						notConfirmedDialog.show();
					}
				} else {
					loadingDialog.dismiss();
					errorMessageTextView
							.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					locked = false;
					// The error text is hidden again after 6000 ms by the helper.
					Helpers.hideErrorMessage(errorMessageTextView, 6000,
							locked);
				}
			} else {
				loadingDialog.dismiss();
				errorMessageTextView
						.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
			}
		}
	};

	private void verifyUserRequest() {
		// The loading dialog is shown before the connectivity check, so the offline branch below
		// must dismiss it.
		loadingDialog.show();
		ComplaintVerifyUserService srv = new ComplaintVerifyUserService();
		JSONObject jObject = new JSONObject();
		try {
			// The body marks the user as Omani and sends an empty passport number, with the civil
			// ID as the national ID.
			jObject.put("IsOmani", 1);
			jObject.put("Passport_NO", "");
			jObject.put("National_ID", civilIdStr);
			jObject.put("GSM_NO", gsmStr);
			jObject.put("CRNo", crnoStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without a connection the request is not sent; the dialog closes, the lock is cleared and
		// the generic submission error is shown.
		if (ConnectivityHelper
				.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(verifyHandler);
			srv.execute(ServiceURLs.SecureBaseUrl + "CallingAdvise/VerifyUser",
					jObject.toString());
		} else {
			loadingDialog.dismiss();
			locked = false;
			errorMessageTextView
					.setText(getString(R.string.complaint_submission_error));
			errorMessageTextView.setVisibility(View.VISIBLE);
			Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler createHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Same unchecked cast as in verifyHandler, here for CreateComplaintService results.
			APIResult<CreateComplaintResponse> result = (APIResult<CreateComplaintResponse>) msg.obj;
			locked = false;
			loadingDialog.dismiss();
			if (result.success) {
				if (result.data.isIsSuccess()) {
					// On success the trace number from the response fills the template string, so
					// the user sees the number to follow the complaint by.
					traceNoDialog
							.setMessage(String
									.format(getString(R.string.complaint_trace_template),
											result.data.getTrace_No()));
					traceNoDialog.show();
				} else {
					errorMessageTextView
							.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
				}
			} else {
				errorMessageTextView
						.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				locked = false;
				Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
			}
			loadingDialog.dismiss();
		}
	};

	/**
	 * Reached from verifyHandler or from the confirmation dialog; it expects
	 * selectedComplaintRequest to be non-null, which isValidForm checked before verification.
	 */
	private void createComplaintRequest() {
		CreateComplaintService srv = new CreateComplaintService();

		HashMap<String, String> fields = new HashMap<String, String>();
		// Request fields sent with the optional image; the subject carries the free-text
		// description, which is not validated and may be empty.
		fields.put("Audiance_Type_No", "1");
		fields.put("CRNo", crnoStr);
		fields.put("RequestHotlineID", selectedComplaintRequest.getREQUEST_ID()
				+ "");
		// Arabic interface sends language 1, any other sends 2.
		fields.put("LangID", Config.isArabic ? "1" : "2"); // language
		fields.put("Call_subject_No", "1");
		fields.put("Subject", descriptionStr);
		fields.put("CivilId", civilIdStr);
		fields.put("GSM", gsmStr);

		// A path that could not be resolved stays null, and then no file is passed to the service.
		File image = null;
		if (outputFilePath != null)
			image = new File(outputFilePath);

		if (ConnectivityHelper
				.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(createHandler);
			srv.execute(ServiceURLs.SecureBaseUrl
					+ "CallingAdvise/AddCallingAdvise", fields, image);
		} else {
			loadingDialog.dismiss();
			locked = false;
		}
	}

	/**
	 * This function will check the validity of the form and show message to
	 * user if there any field must be filled, and return true if the form is
	 * okay to submit.
	 */
	private boolean isValidForm() {
		// Messages are appended in order with " | " between them; for example a missing category
		// and an empty GSM give "<form_1 text> | <form_4 text>".
		String errorMessage = "";
		boolean valid = true;
		// Both the category and the complaint type must be chosen; either missing gives the same
		// first message.
		if (selectedComplaintCategory == null
				|| selectedComplaintRequest == null) {
			errorMessage = String.format("%s", getSherlockActivity()
					.getString(R.string.complaint_invalide_form_1));
			valid = false;
		}
		// The string fields are read in onClick just before this call, so they must not be null
		// here.
		if (civilIdStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(
							R.string.complaint_invalide_form_2));
			valid = false;
		}
		if (crnoStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(
							R.string.complaint_invalide_form_3));
			valid = false;
		}
		if (gsmStr.length() <= 0) {
			errorMessage = String.format("%s | %s", errorMessage,
					getSherlockActivity().getString(
							R.string.complaint_invalide_form_4));
			valid = false;
		}
		// The message is shown even when a request is locked, because onClick evaluates this
		// method before checking locked.
		if (!valid) {
			errorMessageTextView.setText(errorMessage);
			errorMessageTextView.setVisibility(View.VISIBLE);
			locked = false;
			Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 4 is the category picker started by showComplaintCategoriesSelection.
		if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			// select ComplaintCategory
			if (selectedComplaintCategory != (ComplaintsListResponse.ComplaintCategory) data
					.getExtras().getParcelable("selected")) {
				selectedComplaintRequest = null;
				complaintEdit.setText(R.string.complaint_select_hint);
			}
			selectedComplaintCategory = (ComplaintsListResponse.ComplaintCategory) data.getExtras()
					.getParcelable("selected");
			complaintCategoryEdit.setText(selectedComplaintCategory
					.getREQUEST_CATEGORY_DESC());
		} else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			// select ComplaintRequest
			selectedComplaintRequest = (ComplaintsListResponse.ComplaintRequest) data.getExtras()
					.getParcelable("selected");
			complaintEdit.setText(selectedComplaintRequest.getREQUEST_DESC());

		} else if (resultCode == Activity.RESULT_OK && requestCode == 300) { // SELECT_PICTURE

			Uri selectedImage = null;

			if (data != null)
				selectedImage = data.getData();

			// Resolves the content URI to a file path, because the upload in
			// createComplaintRequest needs a File.
			outputFilePath = getFilePathFromContentUri(selectedImage,
					getSherlockActivity().getContentResolver());

			selectedImageView.setImageBitmap(getBitmap(selectedImage));
			selectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e("", "");
		}
	}

	/**
	 * Loads a preview of at most about MAX_IMAGE_SIZE pixels, first reading only the bounds and
	 * then decoding with subsampling and resizing.
	 */
	private Bitmap getBitmap(Uri uri) {
		// The limit is a pixel count (1,200,000), not a byte size.
		final int MAX_IMAGE_SIZE = 1200 * 1000;
		InputStream in = null;
		try {

			in = getSherlockActivity().getContentResolver().openInputStream(
					uri);

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The bounds pass fills outWidth and outHeight without allocating pixels, which
			// consumes the stream; it is closed and reopened below for the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			// Math.pow returns a double, so 1/scale² is not integer division; for 4000x3000
			// (12,000,000 pixels) scale goes 1, 2, 3, 4 and stops at 4 with 750,000 pixels.
			while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > MAX_IMAGE_SIZE) {
				scale++;
			}
			Log.d("ImageScale", "scale = " + scale + ", orig-width: "
					+ o.outWidth + ", orig-height: " + o.outHeight);

			in = getSherlockActivity().getContentResolver().openInputStream(
					uri);

			Bitmap b = null;
			if (scale > 1) {
				// Stepping back one (4 to 3 in the example) keeps the decoded image above the
				// target, so the exact resize below only shrinks it.
				scale--;
				// scale to max possible inSampleSize that still yields an image
				// larger than target
				o = new BitmapFactory.Options();
				o.inSampleSize = scale;
				b = BitmapFactory.decodeStream(in, null, o);
				if (b == null) {
					in.close();
					return null;
				}
				// resize to desired dimensions
				int height = b.getHeight();
				int width = b.getWidth();
				Log.d("ImageScale",
						"1th scale operation dimenions - width: " + width
								+ ",height: " + height);

				// Solves width·height = MAX_IMAGE_SIZE with the decoded aspect ratio; for 4:3, y =
				// √(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, truncated to 1264x948.
				double y = Math.sqrt(MAX_IMAGE_SIZE
						/ (((double) width) / height));
				double x = (y / height) * width;

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
						(int) y, true);
				// The intermediate bitmap is recycled once the scaled copy exists, to free its
				// memory before returning.
				b.recycle();
				b = scaledBitmap;

				System.gc();
			} else {
				// Images already within the limit are decoded at full size.
				b = BitmapFactory.decodeStream(in);
			}
			in.close();
			if (b == null)
				return null;

			Log.d("ImageScale", "bitmap size - width: " + b.getWidth()
					+ ", height: " + b.getHeight());
			return b;
		} catch (IOException ex) {
			Log.e("ImageScale", ex.getMessage(), ex);
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	private String getFilePathFromContentUri(Uri selectedImageUri,
			ContentResolver contentResolver) {
		String filePath;
		// Asks the media provider for its DATA column, which holds the file path.
		String[] filePathColumn = { MediaStore.MediaColumns.DATA };

		Cursor cursor = contentResolver.query(selectedImageUri, filePathColumn,
				null, null, null);
		// Returns null when the query gives no cursor, no rows or no such column.
		if (cursor == null)
			return null;
		filePath = null;
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (columnIndex >= 0)
				filePath = cursor.getString(columnIndex);
		}
		// Closed on every path that obtained a cursor.
		cursor.close();
		return filePath;
	}

	/**
	 * Binds the views and builds the dialogs once per inflated view; it uses getSherlockActivity,
	 * so the fragment must be attached.
	 */
	private void initLayout(View v) {

		errorMessageTextView = (ContentTextView) v
				.findViewById(R.id.errorMessageText);
		complaintCategoryEdit = (EditText) v
				.findViewById(R.id.complaintCategoryEdit);
		complaintEdit = (EditText) v.findViewById(R.id.complaintEdit);
		descriptionEdit = (EditText) v.findViewById(R.id.descriptionEdit);
		civilIdEdit = (EditText) v.findViewById(R.id.civilIdEdit);
		gsmEdit = (EditText) v.findViewById(R.id.gsmEdit);
		crnoEdit = (EditText) v.findViewById(R.id.crnoEdit);

		complaintCategoryView = v.findViewById(R.id.complaintCategory);
		complaintView = v.findViewById(R.id.complaintView);
		uploadPicureView = v.findViewById(R.id.uploadPictureView);
		sendView = v.findViewById(R.id.sendView);

		selectedImageView = (ImageView) v.findViewById(R.id.ImageView1);

		// Both the row and its edit text open the same picker, so a tap on either works.
		complaintCategoryView.setOnClickListener(this);
		complaintCategoryEdit.setOnClickListener(this);
		complaintView.setOnClickListener(this);
		complaintEdit.setOnClickListener(this);
		uploadPicureView.setOnClickListener(this);
		sendView.setOnClickListener(this);

		loadingDialog = new ProgressDialog(getSherlockActivity());
		loadingDialog
				.setTitle(getSherlockActivity().getString(R.string.loading));
		loadingDialog
				.setMessage(getSherlockActivity().getString(
						R.string.complaint_loading_dialog));

		confirmDifferentSponsorDialog = new AlertDialog.Builder(
				getSherlockActivity()).create();
		confirmDifferentSponsorDialog.setTitle(getSherlockActivity().getString(
				R.string.complaint_confirm_title_dialog));
		confirmDifferentSponsorDialog.setMessage(getSherlockActivity()
				.getString(R.string.complaint_confirm_different_dialog));
		confirmDifferentSponsorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getSherlockActivity().getString(R.string.complaint_cont_dialog),
				this);
		confirmDifferentSponsorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getSherlockActivity()
						.getString(R.string.complaint_cancel_dialog), this);

		traceNoDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		traceNoDialog.setTitle(getSherlockActivity().getString(
				R.string.complaint_submitted));
		traceNoDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getSherlockActivity().getString(R.string.complaint_cont_dialog),
				this);

		notConfirmedDialog = new AlertDialog.Builder(getSherlockActivity())
				.create();
		notConfirmedDialog
				.setTitle(getSherlockActivity()
						.getString(R.string.complaint_confirm_title_dialog));
		notConfirmedDialog
				.setMessage(getSherlockActivity().getString(
						R.string.complaint_not_verified_dialog));
		// This dialog has only a negative button, which closes it without further action.
		notConfirmedDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getSherlockActivity().getString(R.string.complaint_ok_dialog),
				this);
	}

	private void showCategoryComplaintsSelection() {
		// A category must be chosen first, because the complaint types offered come from that
		// category's list.
		if (selectedComplaintCategory != null) {
			Intent i = new Intent(getSherlockActivity(),
					SingleItemSelectionActivity.class);
			i.putExtra("type", SingleItemSelectionActivity.COMPLAINT_TYPE);
			// The current selection's name, or an empty string, is passed so the picker can mark
			// it.
			i.putExtra("selected",
					selectedComplaintRequest != null ? selectedComplaintRequest
							.getName(Config.isArabic) + "" : "");
			i.putParcelableArrayListExtra("objects",
					selectedComplaintCategory.getRequestHotlines());
			startActivityForResult(i, 5);
		} else {
			Toast.makeText(getSherlockActivity(),
					R.string.complaint_select_category_msg, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void showComplaintCategoriesSelection() {
		Intent i = new Intent(getSherlockActivity(),
				SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.COMPLAINT_CATEGORY_TYPE);
		i.putExtra("selected",
				selectedComplaintCategory != null ? selectedComplaintCategory
						.getName(Config.isArabic) + "" : "");
		// The category list comes from the shared Config.ComplaintList, which must be loaded
		// before this picker is opened.
		i.putParcelableArrayListExtra("objects",
				Config.ComplaintList.getRequestHotlineAdvises());
		startActivityForResult(i, 4);
	}

	private void showImageSelection() {
		// Opens the system gallery picker; its URI comes back in onActivityResult under code 300.
		Intent i = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, 300);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Continuing despite a different sponsor reopens the loading dialog, which verifyHandler
		// closed, and submits; other buttons just close their dialog.
		if (dialog == confirmDifferentSponsorDialog
				&& which == DialogInterface.BUTTON_POSITIVE) {
			loadingDialog.show();
			createComplaintRequest();
		}
	}

	@Override
	public void onClick(View v) {
		int selecteId = v.getId();

		if (selecteId == complaintCategoryView.getId()
				|| selecteId == complaintCategoryEdit.getId()) {
			showComplaintCategoriesSelection();
		} else if (selecteId == complaintView.getId()
				|| selecteId == complaintEdit.getId()) {
			showCategoryComplaintsSelection();
		} else if (selecteId == uploadPicureView.getId()) {
			showImageSelection();
		} else if (selecteId == sendView.getId()) {

			// Field text is captured before validation so the requests use exactly the values that
			// were checked.
			gsmStr = gsmEdit.getText().toString();
			civilIdStr = civilIdEdit.getText().toString();
			crnoStr = crnoEdit.getText().toString();
			descriptionStr = descriptionEdit.getText().toString();

			// Validation runs first and shows its message even when locked; the lock only blocks a
			// second request.
			if (isValidForm() && !locked) {
				InputMethodManager imm = (InputMethodManager) getSherlockActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(crnoEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(gsmEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(civilIdEdit.getWindowToken(), 0);
				// Locked before the call so a quick second tap cannot start another verification.
				locked = true;
				verifyUserRequest();
			}
		}
	}
}
