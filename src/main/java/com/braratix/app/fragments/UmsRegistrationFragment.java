/*
 * Shows the logged-in PKI user's name, mobile number, email and saved photo, lets them pick a new
 * photo from the gallery, and submits the edited details with the optional picture to the SSO
 * registration service. onCreateView fills the form from the user saved by Helpers. A photo pick
 * goes through showImageSelection, onActivityResult and getBitmap, which keep the file path and
 * show a scaled preview. Tapping send starts the spinner and calls uploadPhotoRequest. Its service
 * replies through uploadHandler, which stores the returned user and access token and stops the
 * spinner.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.omani.UmsEditProfileServices;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class UmsRegistrationFragment extends SherlockFragment implements OnClickListener {

	public FragmentManager fm;
	BaseActivity base;
	String RopCivilNo;
	String nameStr;
	String gsmStr;
	String emailStr;

	Helpers oHelpers;

	// The no-argument constructor leaves fm and base null, so a fragment created this way has a
	// menu toggle button that does nothing.
	public UmsRegistrationFragment() {
		super();
	}

	public UmsRegistrationFragment(FragmentManager fm, BaseActivity base) {
		super();
		this.fm = fm;
		this.base = base;
	}

	ImageView profileImageView;
	ImageView backBtn;
	View uploadPictureView;
	View sendView;
	LoadingImageView progress;
	TitleTextView tvUserName;
	EditText gsmEdit, emailEdit;

	PkiLoginResponse.MPKIServiceResult oMPKIServiceResult;
	PkiLoginResponse oPkiLoginResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ums_registration, null);

		oHelpers = new Helpers();
		// The saved PKI login is read each time the view is created, and every field below comes
		// from its user object.
		oPkiLoginResponse = oHelpers.getLogedPkiUser(getSherlockActivity());

		RopCivilNo = oPkiLoginResponse.getUser().getsCivilID();
		
		// In Arabic mode the full name is shown. Otherwise the English name is used, falling back
		// to the full name when it is null or empty.
		nameStr = (Config.isArabic) ? oPkiLoginResponse.getUser().getsUserFullName()
				: ((oPkiLoginResponse.getUser().getsUserFullNameEnglish() == null || oPkiLoginResponse
						.getUser().getsUserFullNameEnglish().isEmpty()) ? oPkiLoginResponse.getUser()
						.getsUserFullName() : oPkiLoginResponse.getUser().getsUserFullNameEnglish());

		gsmStr = oPkiLoginResponse.getUser().getsGSM();
		emailStr = oPkiLoginResponse.getUser().getsEmail();

		tvUserName = (TitleTextView) v.findViewById(R.id.tvUserName);
		tvUserName.setText(nameStr);

		gsmEdit = (EditText) v.findViewById(R.id.gsmEdit);
		gsmEdit.setText(gsmStr);
		emailEdit = (EditText) v.findViewById(R.id.emailEdit);
		emailEdit.setText(emailStr);

		uploadPictureView = v.findViewById(R.id.uploadPictureView);
		uploadPictureView.setOnClickListener(this);

		profileImageView = (ImageView) v.findViewById(R.id.ImageView1);
		// The saved photo is a Base64 string decoded to bytes and then to a bitmap. When it is
		// null or empty, the layout's default image stays.
		if (oPkiLoginResponse.getUser().getsUserImage() != null
				&& !oPkiLoginResponse.getUser().getsUserImage().isEmpty()) {
			byte[] decodedString = Base64.decode(
					oPkiLoginResponse.getUser().getsUserImage(), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
					0, decodedString.length);
			profileImageView.setImageBitmap(decodedByte);
		}

		progress = (LoadingImageView) v.findViewById(R.id.progress);
		sendView = v.findViewById(R.id.sendView);
		sendView.setOnClickListener(this);

		initNavigationBar(v);
		return v;
	}

	// Path of the last gallery pick, read from the MediaStore DATA column. It is null until a
	// photo is picked, and uploadPhotoRequest then sends no file.
	private String outputFilePath = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is the request code used by showImageSelection. Other results and cancelled picks
		// leave the current photo and path unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 300) {
			Uri selectedImageUri = (data == null) ? null : data.getData();
			if (selectedImageUri == null)
				return;

			// The upload sends the file at this original path, while the bitmap below is only a
			// downscaled preview.
			outputFilePath = getFilePathFromContentUri(selectedImageUri,
					getSherlockActivity().getContentResolver());

			Bitmap photo;

			photo = getBitmap(selectedImageUri);

			profileImageView.setImageBitmap(photo);
			profileImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.e("", "");

		}
	}

	// Decodes the picked image to about 1,200,000 pixels. A bounds-only pass reads the size, and
	// the loop finds the first scale at which pixels divided by scale squared fit. One step back
	// gives a sample size that stays above the target, and the sampled bitmap is then resized to
	// the target area with the same aspect ratio. For example, 4000x3000 is 12,000,000 pixels:
	// scale 3 still gives 1,333,333, so the loop stops at 4 and inSampleSize becomes 3.
	// BitmapFactory rounds that down to 2, giving 2000x1500, which is resized to 1264x948.
	private Bitmap getBitmap(Uri selectedImageUri) {
		Bitmap scaledBitmap = null;
		try {
			int IMAGE_MAX_SIZE = 1200000;
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
			// allocated, so the stream is opened again for the real decode.
			o.inJustDecodeBounds = true;

			// Find the correct scale value.
			int scale = 1;

			InputStream in = null;
			in = getSherlockActivity().getContentResolver().openInputStream(selectedImageUri);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
				scale++;
			}
			Log.d("ImageScale", "scale = " + scale + ", orig-width: " + o.outWidth + ", orig-height: " + o.outHeight);

			Bitmap b = null;
			in = getSherlockActivity().getContentResolver().openInputStream(selectedImageUri);
			// At scale 1 the image already fits, so it is decoded at full size with no resize.
			if (scale > 1) {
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
				Log.d("ImageScale", "1th scale operation dimenions - width: " + width + ",height: " + height);

				// y is the height whose area at the sampled aspect ratio equals IMAGE_MAX_SIZE,
				// and x is the width that keeps that ratio.
				double y = Math.sqrt(IMAGE_MAX_SIZE / (((double) width) / height));
				double x = (y / height) * width;

				scaledBitmap = Bitmap.createScaledBitmap(b, (int) x, (int) y, true);
				b.recycle();
				System.gc();
			} else {
				scaledBitmap = BitmapFactory.decodeStream(in);
			}
			in.close();
			if (scaledBitmap == null)
				return null;

			Log.d("ImageScale", "bitmap size - width: " + scaledBitmap.getWidth() + ", height: " + scaledBitmap.getHeight());
			return scaledBitmap;
		} catch (IOException e) {
			Log.e("ImageScale", e.getMessage(), e);
			return null;
		}
	}

	// Reads the DATA column for the picked content URI, returning null when the resolver gives no
	// cursor.
	private String getFilePathFromContentUri(Uri selectedImageUri, ContentResolver contentResolver) {
		String filePath;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null, null);
		if (cursor == null)
			return null;
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}

	private void showImageSelection() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 300);
	}

	// Sends CivilID, the current mobile and email text, LanguageID (1 for Arabic, 2 otherwise) and
	// the picked file, which is null when no photo was chosen. When offline, nothing is sent and
	// the spinner started by onClick is stopped without any message.
	private void uploadPhotoRequest() {
		UmsEditProfileServices srv = new UmsEditProfileServices();
		gsmStr = gsmEdit.getText().toString();
		emailStr = emailEdit.getText().toString();
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("CivilID", RopCivilNo);
		fields.put("MobileNo", gsmStr);
		fields.put("Email", emailStr);
		if (Config.isArabic)
			fields.put("LanguageID", "1");
		else
			fields.put("LanguageID", "2");

		File image = null;
		if (outputFilePath != null)
			image = new File(outputFilePath);

		if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) {
			srv.setHandler(uploadHandler);
			srv.execute(ServiceURLs.SSO_Registration_URL, fields, image);
		} else {
			progress.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// The spinner starts before the request so that uploadHandler or the offline branch can
		// stop it.
		if (v.getId() == uploadPictureView.getId()) {
			showImageSelection();
		} else if (v.getId() == sendView.getId()) {
			progress.setVisibility(View.VISIBLE);
			progress.start();
			uploadPhotoRequest();
		} 
	}

	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final APIResult<PkiLoginResponse> result = (APIResult<PkiLoginResponse>) msg.obj;
			if (result.success) {
				if (result.data.getResultState() == 1) {

					SharedPreferences mPrefs = getActivity().getSharedPreferences("Momp", Context.MODE_PRIVATE);

					SharedPreferences.Editor prefsEditor = mPrefs.edit();
					Gson gson = new Gson();
					String json = gson.toJson(result.data);
					prefsEditor.putString("UmsUserObject", json);
					prefsEditor.commit();
					BaseActivity.AccessToken = result.data.getSSORequestToken();
					Toast.makeText(getActivity(), getString(R.string.PKI_Success_Login), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.general_error), Toast.LENGTH_SHORT).show();
			}
			progress.stop();
		}
	};

	// An analytics open event is sent each time the fragment resumes, not only the first time it
	// is shown.
	@Override
	public void onResume() {
		super.onResume();

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		// Send Easy Tracker event.
		easyTracker.send(MapBuilder.createEvent("Contacts", "open" /* action */, null /* label */,
				null /* value */).build());
	}

	// The toggle opens the sliding menu only when base was passed in through the two-argument
	// constructor.
	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (base != null) {
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});
	}
}
