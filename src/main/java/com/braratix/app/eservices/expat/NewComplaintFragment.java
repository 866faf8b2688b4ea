/*
 * Collects an expatriate's complaint (category, complaint request, civil id, passport, CR number,
 * description and an optional gallery image) and submits it in two network steps. Pressing send
 * copies the field texts, validates them and calls verifyUserRequest, whose reply goes to
 * verifyHandler. That handler either calls createComplaintRequest at once or first asks the user
 * through a dialog, and createHandler then shows the trace number or an error. Category and
 * request choices come back from SingleItemSelectionActivity under request codes 4 and 5, and the
 * image comes back from the gallery under 300. The locked flag, the copied strings and the shared
 * loadingDialog tie these steps together.
 */
package com.braratix.app.eservices.expat;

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
import com.braratix.app.entities.complaints.ComplaintsListResponse.ComplaintCategory;
import com.braratix.app.entities.complaints.ComplaintsListResponse.ComplaintRequest;
import com.braratix.app.entities.complaints.ComplainyVerifyUserResponse;
import com.braratix.app.entities.complaints.CreateComplaintResponse;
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

/**
 * A support fragment that handles both its own view clicks and the buttons of its three dialogs,
 * so a single onClick overload pair routes all user input.
 */
@SuppressLint("InflateParams")
public class NewComplaintFragment extends SherlockFragment  implements android.view.View.OnClickListener , DialogInterface.OnClickListener {
	
	ContentTextView 		errorMessageTextView;
	EditText 				complaintCategoryEdit, crnoEdit, passportEdit, civilIdEdit;
	EditText 				complaintEdit, descriptionEdit;
	View 					complaintCategoryView, complaintView, 
							uploadPicureView, sendView;
	ImageView 				selectedImageView;
	
	/**
	 * Set just before verification starts; it blocks a new send while true, and the handlers, the
	 * offline paths and a failed validation clear it.
	 */
	boolean 				locked;
	/**
	 * Copies of the edit texts taken on each send press; validation and both request bodies read
	 * these copies rather than the live fields.
	 */
	String 					passportStr, civilIdStr, crnoStr, descriptionStr;
	/**
	 * Choices returned by the selection activity; picking a category resets the request choice,
	 * and isValidForm needs both to be non-null.
	 */
	ComplaintCategory 		selectedComplaintCategory;
	ComplaintRequest		selectedComplaintRequest;
	
	private ProgressDialog  loadingDialog;
	private AlertDialog 	confirmDifferentSponsorDialog;
	private AlertDialog 	traceNoDialog;
	private AlertDialog 	notConfirmedDialog;
	
	/**
	 * Media-store file path of the picked image; while null, no image file is passed to the create
	 * request.
	 */
	private String outputFilePath = null;
	
	public FragmentManager fm;

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this one has
	 * to stay.
	 */
	public NewComplaintFragment (){
	}
	
	public NewComplaintFragment(FragmentManager fm){
		this.fm = fm;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, which is why InflateParams is suppressed; the root's XML
		// layout parameters are not applied.
		View v = inflater.inflate(R.layout.sub_fragment_new_expat_complaint, null);

		// Must run before the debug prefill below, since it binds the edit fields that are written
		// to.
		initLayout(v);
		
		if(Config.DEBUG){
			civilIdEdit.setText("12345678");
			passportEdit.setText("X000000000");
			crnoEdit.setText("1000000");
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		/* Tracking */
		EasyTracker easyTracker = EasyTracker.getInstance(this.getSherlockActivity());
		// Sends an analytics event on every resume, including each return from the selection and
		// gallery activities.
		easyTracker.send(MapBuilder
			    .createEvent("Complaint",     	// Event category (required)
			         "open",  					// Event action (required)
			         "Register",   				// Event label
			         null)            			// Event value
			    .build()
		);
	}
	
	/* ---------------------------------------------------------------- */
	/*							HTTP Requests							*/
	/* ---------------------------------------------------------------- */
	
	
	@SuppressLint("HandlerLeak")
	Handler verifyHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<ComplainyVerifyUserResponse> result = (APIResult<ComplainyVerifyUserResponse>)msg.obj;
			// Any reply, whether success or failure, releases the lock so the user can send again.
			locked = false;
			
			if(result.success){
				if(result.data.isIsSuccess()){
					// Only a user who exists and whose company is verified goes straight to
					// creation. loadingDialog stays up here because createHandler dismisses it.
					if(result.data.getIS_Exist() == 1){
						if(result.data.getIS_Company_Verified() == 1)
							createComplaintRequest();
						else { loadingDialog.dismiss(); confirmDifferentSponsorDialog.show(); }
					} else {
						// User not found: the dialog offers only an OK button, and nothing is
						// submitted.
						loadingDialog.dismiss();
						notConfirmedDialog.show();
					}
						
				} else {
					loadingDialog.dismiss();
					errorMessageTextView.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					locked = false;
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
				}
			} else {
				loadingDialog.dismiss();
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
			}
		}
	};
	
	
	@SuppressLint("HandlerLeak")
	Handler createHandler = new Handler() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<CreateComplaintResponse> result = (APIResult<CreateComplaintResponse>)msg.obj;
			// Every create reply closes the loading dialog, whatever the outcome.
			locked = false;
			loadingDialog.dismiss();
			
			if(result.success){
				if(result.data.isIsSuccess()){
					// The server's trace number is formatted into the localized template, and the
					// dialog's message is set only at this point.
					traceNoDialog.setMessage(
						String.format(getString(R.string.complaint_trace_template), 
						result.data.getTrace_No()));
					traceNoDialog.show();
				} else {
					errorMessageTextView.setText(getString(R.string.complaint_submission_error));
					errorMessageTextView.setVisibility(View.VISIBLE);
					Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
				}
			} else {
				errorMessageTextView.setText(getString(R.string.complaint_submission_error));
				errorMessageTextView.setVisibility(View.VISIBLE);
				locked = false;
				Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
			}
			
			loadingDialog.dismiss();
		}
	};
	
	/* ---------------------------------------------------------------- */
	/*						Private Methods								*/
	/* ---------------------------------------------------------------- */
	
	private void verifyUserRequest(){
		// Shown before the connectivity check. When offline, the else branch hides it and unlocks
		// without showing any message.
		loadingDialog.show();
		
		ComplaintVerifyUserService srv = new ComplaintVerifyUserService();
		JSONObject jObject = new JSONObject();
		try{
			// Fixed values are sent as given; GSM_NO is always empty.
			jObject.put("IsOmani", 2);
			jObject.put("Passport_NO", passportStr);
			jObject.put("National_ID", civilIdStr);
			jObject.put("GSM_NO", "");
			jObject.put("CRNo", crnoStr);
		} catch(JSONException e){e.printStackTrace();}
		
		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
			srv.setHandler(verifyHandler);
			// The service receives the URL and the JSON body as two string parameters, and its
			// result arrives in verifyHandler.
			srv.execute(new String[]{ServiceURLs.SecureBaseUrl + "CallingAdvise/VerifyUser" , jObject.toString()});
		} else {
			loadingDialog.dismiss();
			locked = false;
		}
	}
	
	/**
	 * Reached from verifyHandler or from the confirm dialog. It does not show loadingDialog
	 * itself, so both callers make sure it is already showing.
	 */
	private void createComplaintRequest(){
		CreateComplaintService srv = new CreateComplaintService();
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("Audiance_Type_No", "2");
		fields.put("CRNo", crnoStr);
		// Safe to dereference because isValidForm rejects a null request before any network call
		// starts.
		fields.put("RequestHotlineID", selectedComplaintRequest.getREQUEST_ID() + "");
		// Language code follows the app setting: 1 when Arabic, otherwise 2.
		fields.put("LangID", Config.isArabic ? "1" : "2");
		fields.put("Call_subject_No", "1");
		// The description is not validated, so an empty subject can be sent.
		fields.put("Subject", descriptionStr);
		fields.put("CivilId", civilIdStr);
		fields.put("GSM", "");
		
		// Stays null when no picture was picked or when the media store gave no path, and the
		// service then gets a null file.
		File image = null;
		if(outputFilePath != null)
			image = new File(outputFilePath);
		
		if(ConnectivityHelper.checkInternetConnection(getSherlockActivity())){
			srv.setHandler(createHandler);
			srv.execute(ServiceURLs.SecureBaseUrl + "CallingAdvise/AddCallingAdvise" , fields, image);
		} else {
			loadingDialog.dismiss();
			locked = false;
		}
	}
	
	/**
	 * Checks every rule rather than stopping at the first failure, joining messages with " | ".
	 * For example, a missing category plus an empty civil id gives "msg1 | msg2", while an empty
	 * civil id alone gives " | msg2" because errorMsg starts empty.
	 */
	private boolean isValidForm(){
		boolean validForm = true;
		String errorMsg = "";
		
		if(selectedComplaintCategory == null || selectedComplaintRequest == null){
			errorMsg = String.format("%s", 
				getSherlockActivity().getString(R.string.complaint_invalide_form_1));
			validForm = false;
		}
		
		if(civilIdStr.length() <= 0){
			errorMsg = String.format("%s | %s", errorMsg,
				getSherlockActivity().getString(R.string.complaint_invalide_form_2));
			validForm = false;
		}
		
		if(crnoStr.length() <= 0){
			errorMsg = String.format("%s | %s", errorMsg,
				getSherlockActivity().getString(R.string.complaint_invalide_form_3));
			validForm = false;
		}
		
		if(passportStr.length() <= 0){
			errorMsg = String.format("%s | %s", errorMsg,
				getSherlockActivity().getString(R.string.complaint_invalide_form_6));
			validForm = false;
		}
		
		if(!validForm){
			errorMessageTextView.setText(errorMsg);
			errorMessageTextView.setVisibility(View.VISIBLE);
			locked = false;
			Helpers.hideErrorMessage(errorMessageTextView, 6000, locked);
		}
		
		return validForm;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 4 is the category picker started by showComplaintCategoriesSelection.
		if (requestCode == 4 && resultCode == SingleItemSelectionActivity.RESULT_OK) {
            // A reference comparison. The parcel read yields a fresh object, so this is true for
            // every returned category and the request choice is reset each time.
            if (selectedComplaintCategory != (ComplaintCategory)data.getExtras().getParcelable("selected")){
            	selectedComplaintRequest = null;
            	complaintEdit.setText(R.string.complaint_select_hint);
            }
            
        	selectedComplaintCategory = data.getExtras().getParcelable("selected");
        	complaintCategoryEdit.setText(selectedComplaintCategory.getREQUEST_CATEGORY_DESC());
        

        } else if (requestCode == 5 && resultCode == SingleItemSelectionActivity.RESULT_OK) {
            selectedComplaintRequest = data.getExtras().getParcelable("selected");
        	complaintEdit.setText(selectedComplaintRequest.getREQUEST_DESC());
        	
        } else if(resultCode == Activity.RESULT_OK && requestCode == 300){
       		Uri uri = null;
            if (data != null)
            	uri = data.getData();


			outputFilePath = getFilePathFromContentUri(uri, getSherlockActivity().getContentResolver());
			
			selectedImageView.setImageBitmap(getBitmap(uri));
			selectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			
	        Log.e("", "");
        }
	}
	
	/**
	 * Decodes a preview of about 1.2 million pixels at most, using two passes over the stream: one
	 * reads only the dimensions, the other decodes the pixels.
	 */
	private Bitmap getBitmap(Uri uri){
		 
        int MAX_IMAGE_SIZE = 1200000; // Maximum number of pixels, about 1.2 MP
 
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        bmpFactoryOptions.inJustDecodeBounds = true;
        try {
	        InputStream in = getSherlockActivity().getContentResolver().openInputStream(uri);
	        BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
	        in.close();
	
	        int desiredScale = 1;
	        // Find the smallest scale that brings the pixel count under the maximum
	        while (true) {
	            // Pixel count divided by scale squared. For a 4000x3000 image (12M pixels) the
	            // values are 12M at scale 1, 3M at 2, about 1.33M at 3 and 0.75M at 4, so the loop
	            // stops at 4.
	            if ((bmpFactoryOptions.outWidth * bmpFactoryOptions.outHeight)
	                    * (1 / Math.pow(desiredScale, 2)) > MAX_IMAGE_SIZE) {
	                desiredScale++;
	            } else {
	                break;
	            }
	        }
	
	        Log.d("ImageScale", "scale = " + desiredScale + ", orig-width: " + bmpFactoryOptions.outWidth
	                + ", orig-height: " + bmpFactoryOptions.outHeight);
	
			in = getSherlockActivity().getContentResolver().openInputStream(uri);
			
			// The stream was reopened just above because the bounds pass consumed the first one.
			Bitmap bitmap;
	        if (desiredScale > 1) {
	            // Stepping back one scale keeps the sampled image at or above the pixel target,
	            // and the exact resize below then brings it down to about MAX_IMAGE_SIZE. In the
	            // example above, the image is sampled at 3.
	            desiredScale--;
	
	            // Decode with inSampleSize
	            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	            decodeOptions.inSampleSize = desiredScale;
	            Bitmap tempBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
	            if (tempBitmap == null) {
	                in.close();
	                return null;
	            }
	
	            // Resize
	            int actualHeight = tempBitmap.getHeight();
	            int actualWidth = tempBitmap.getWidth();
	
	            Log.d("ImageScale", "1th scale operation dimenions - width: " + actualWidth + ",height: "
	                    + actualHeight);
	
	            // Height is solved from width/height = ratio and width*height = MAX. A 4:3 image
	            // gives sqrt(1200000/1.333) ≈ 948.7 by 1264.9, which is about 1.2M pixels.
	            double ImageRatio = (double) actualWidth / (double) actualHeight;
	
	            double scaledHeight = Math.sqrt(MAX_IMAGE_SIZE / ImageRatio);
	            double scaledWidth = (scaledHeight / actualHeight) * actualWidth;
	           
	            bitmap = Bitmap.createScaledBitmap(tempBitmap, (int)scaledWidth, (int)scaledHeight, true);
	            // The intermediate bitmap is freed at once, so two large bitmaps do not stay in
	            // memory together.
	            tempBitmap.recycle();
	            System.gc();
	        } else {
	            // Scale 1 means the image is already within the limit, so it is decoded at full
	            // size.
	            bitmap = BitmapFactory.decodeStream(in);
	        }
	
	        in.close();
	        if (bitmap == null)
	            return null;
	
	        Log.d("ImageScale", "bitmap size - width: " +bitmap.getWidth() + ", height: " + 
	                bitmap.getHeight());	        
	        return bitmap;
        } catch(IOException e) {
            Log.e("ImageScale", e.getMessage(),e);
            return null;
        }
	}
	
	 /**
	  * Asks the content resolver for the DATA column. It returns null when there is no cursor, no
	  * row or no such column, and the cursor is closed on the non-null paths.
	  */
	 private String getFilePathFromContentUri(Uri selectedImageUri,ContentResolver contentResolver) {
	        String filePath;
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };

	        Cursor cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null, null);
	        if (cursor == null)
	        	return null;
	        filePath = null;
	        if (cursor.moveToFirst()) {
	        	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        	if (columnIndex >= 0)
	        		filePath = cursor.getString(columnIndex);
	        }
	        cursor.close();
	        return filePath;
	 }
	
	/* ---------------------------------------------------------------- */
	/*						Initialization								*/
	/* ---------------------------------------------------------------- */
	
	private void initLayout(View v){
		// Binds views, makes this fragment the listener for both each container and its edit, and
		// builds the dialogs once. All dialog buttons report back to onClick(DialogInterface,
		// int).
		errorMessageTextView = (ContentTextView) v.findViewById(R.id.errorMessageText);
		complaintCategoryEdit = (EditText) v.findViewById(R.id.complaintCategoryEdit);
		complaintEdit = (EditText) v.findViewById(R.id.complaintEdit);
		descriptionEdit = (EditText) v.findViewById(R.id.descriptionEdit);
		civilIdEdit = (EditText) v.findViewById(R.id.civilIdEdit);
		passportEdit = (EditText) v.findViewById(R.id.passportEdit);
		crnoEdit = (EditText) v.findViewById(R.id.crnoEdit);		
		
		complaintCategoryView = v.findViewById(R.id.complaintCategory);
		complaintView = v.findViewById(R.id.complaintView);
		uploadPicureView = v.findViewById(R.id.uploadPictureView);
		sendView = v.findViewById(R.id.sendView);
		
		selectedImageView = (ImageView) v.findViewById(R.id.ImageView1);
		
		complaintCategoryView.setOnClickListener(this);
		complaintCategoryEdit.setOnClickListener(this);
		complaintView.setOnClickListener(this);
		complaintEdit.setOnClickListener(this);
		uploadPicureView.setOnClickListener(this);
		sendView.setOnClickListener(this);
		
		loadingDialog = new ProgressDialog(getSherlockActivity());
		loadingDialog.setTitle(getSherlockActivity().getString(R.string.loading));
		loadingDialog.setMessage(getSherlockActivity().getString(R.string.complaint_loading_dialog));
				
		confirmDifferentSponsorDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		confirmDifferentSponsorDialog.setTitle(getSherlockActivity().getString(R.string.complaint_confirm_title_dialog));
		confirmDifferentSponsorDialog.setMessage(getSherlockActivity().getString(R.string.complaint_confirm_different_dialog));
		// Either button closes the dialog, but only the positive one goes on to creation.
		confirmDifferentSponsorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getSherlockActivity().getString(R.string.complaint_cont_dialog), this);
		confirmDifferentSponsorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getSherlockActivity().getString(R.string.complaint_cancel_dialog), this);

		
		// Its message is filled in later by createHandler with the trace number.
		traceNoDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		traceNoDialog.setTitle(getSherlockActivity().getString(R.string.complaint_submitted));
		traceNoDialog.setButton(DialogInterface.BUTTON_POSITIVE, getSherlockActivity().getString(R.string.complaint_cont_dialog), this);
		
		notConfirmedDialog = new AlertDialog.Builder(getSherlockActivity()).create();
		notConfirmedDialog.setTitle(getSherlockActivity().getString(R.string.complaint_confirm_title_dialog));
		notConfirmedDialog.setMessage(getSherlockActivity().getString(R.string.complaint_not_verified_dialog));
		notConfirmedDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getSherlockActivity().getString(R.string.complaint_ok_dialog), this);

	}
	
	/**
	 * A category must be picked first. The current request name is passed so the list can reflect
	 * it, and the items are that category's hotlines.
	 */
	private void showCategoryComplaintsSelection(){
		if(selectedComplaintCategory != null){
			Intent i = new Intent(getSherlockActivity(), SingleItemSelectionActivity.class);
			i.putExtra("type", SingleItemSelectionActivity.COMPLAINT_TYPE);
			i.putExtra("selected", selectedComplaintRequest != null ? selectedComplaintRequest.getName(Config.isArabic) + "" : "");
			i.putParcelableArrayListExtra("objects", selectedComplaintCategory.getRequestHotlines());
			startActivityForResult(i, 5);
		} else {
			Toast.makeText(getSherlockActivity(), R.string.complaint_select_category_msg, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The category list comes from Config.ComplaintList, and the result arrives under code 4.
	 */
	private void showComplaintCategoriesSelection(){
		Intent i = new Intent(getSherlockActivity(), SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.COMPLAINT_CATEGORY_TYPE);
		i.putExtra("selected", selectedComplaintCategory != null ? selectedComplaintCategory.getName(Config.isArabic) + "" : "");
		i.putParcelableArrayListExtra("objects", Config.ComplaintList.getRequestHotlineAdvises());
		startActivityForResult(i, 4);
	}
	
	private void showImageSelection(){
		// Opens the gallery on external images, and the result arrives under code 300.
		Intent i = new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 300);
	}
	
	/* ---------------------------------------------------------------- */
	/*						Listeners									*/
	/* ---------------------------------------------------------------- */
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button of the different-sponsor dialog acts. verifyHandler hid the
		// loading dialog before showing this one, so it is shown again before creation.
		if(dialog == confirmDifferentSponsorDialog && which == DialogInterface.BUTTON_POSITIVE){
			loadingDialog.show();
			createComplaintRequest();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: a container and its edit field open the same picker.
		int selecteId = v.getId();
		
		if(selecteId == complaintCategoryView.getId() || selecteId == complaintCategoryEdit.getId())
			showComplaintCategoriesSelection();
		
		else if(selecteId == complaintView.getId() || selecteId == complaintEdit.getId())
			showCategoryComplaintsSelection();
		
		else if(selecteId == uploadPicureView.getId())
			showImageSelection();
		
		else if(selecteId == sendView.getId()){
			// Texts are captured before validation so that isValidForm and both requests see the
			// same values.
			passportStr = passportEdit.getText().toString();
			civilIdStr = civilIdEdit.getText().toString();
			crnoStr = crnoEdit.getText().toString();
			descriptionStr = descriptionEdit.getText().toString();
			
			// Validation runs before the lock check, so its messages appear on every press. The
			// request starts only when the form passes and no submission is in progress.
			if(isValidForm() && !locked){
				InputMethodManager imm = (InputMethodManager)getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(crnoEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passportEdit.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(civilIdEdit.getWindowToken(), 0);
				
				// Locked before the request so repeated presses cannot start a second
				// verification.
				locked = true;
				verifyUserRequest();
			}
		}
	}

}
