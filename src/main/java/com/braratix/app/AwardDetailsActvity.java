/*
 * Shows one award built from values passed as intent extras (image URL, title, description, year),
 * with no network request. The values are saved to and restored from the instance bundle so they
 * survive recreation. The description is rendered from HTML into a TextView whose size in sp is
 * the shared font-size preference plus 10. The increase and decrease buttons change that size
 * within the configured bounds, and the back button finishes the activity.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.AwardsResponse;
import com.braratix.app.settings.Config;

public class AwardDetailsActvity extends Activity implements View.OnClickListener{

    TextView descriptionTextView;
    TitleTextView yearTextView;
    TitleTextView titleTextView;
    ImageButton decreaseBtn;
    ImageButton increaseBtn;
    ImageButton fakeToggleBtn;
    ImageView imageView;
    String title;
    String description;
    String year;
    String imageUrl;
    AwardsResponse.Award detail;


	/**
	 * These keys match the ones read in onCreate and onRestoreInstanceState; the description is
	 * stored under "desc".
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("imageUrl", imageUrl);
		outState.putString("title", title);
		outState.putString("desc", description);
		outState.putString("year", year);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs after onCreate, which has already read these values and set the views, so the views are
	 * not refreshed here.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			imageUrl = savedInstanceState.getString("imageUrl");
			title = savedInstanceState.getString("title");
			description = savedInstanceState.getString("desc");
			year = savedInstanceState.getString("year");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_details);
		// On first launch the intent must carry all four extras, and description must be non-null
		// because it is trimmed below.
		if (savedInstanceState != null) {
			imageUrl = savedInstanceState.getString("imageUrl");
			title = savedInstanceState.getString("title");
			description = savedInstanceState.getString("desc");
			year = savedInstanceState.getString("year");
		} else {
			imageUrl = getIntent().getExtras().getString("imageUrl");
			title = getIntent().getExtras().getString("title");
			description = getIntent().getExtras().getString("desc");
			year = getIntent().getExtras().getString("year");
		}

        yearTextView = (TitleTextView) findViewById(R.id.dateTextView);
		titleTextView = (TitleTextView) findViewById(R.id.titleTextView);
		imageView = (ImageView) findViewById(R.id.image);
		descriptionTextView = (TextView) findViewById(R.id.content);
		// Award is an inner class, so it needs an enclosing AwardsResponse instance.
		detail = new AwardsResponse().new Award();
		detail.setImageUrl(imageUrl);
		detail.setTitle(title);
		detail.setYear(year);
		detail.setDescription(description);
		// The trimmed HTML is converted with no image getter and no tag handler.
		Spanned s = Html.fromHtml(description.trim(), null, null);
		yearTextView.setText(detail.getYear());
		titleTextView.setText(detail.getTitle());
		descriptionTextView.setText(s);
		// Example: a stored size of 6 gives 16sp, matching the article screen's pixel size for the
		// same preference.
		descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getBaseContext().getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).getInt(Config.SPFontSize, Config.SPDefFontSize) + 10);
		Config.imageLoader.displayImage(detail.getImageUrl(),imageView);

		fakeToggleBtn= (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(this);
        increaseBtn= (ImageButton) findViewById(R.id.incBtn);
        increaseBtn.setOnClickListener(this);
        decreaseBtn= (ImageButton) findViewById(R.id.decBtn);
        decreaseBtn.setOnClickListener(this);

	}
	
	/**
	 * The body is empty; this screen resizes descriptionTextView directly instead.
	 */
	@SuppressLint("DefaultLocale")
	protected void setWebView(int fontsize) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == fakeToggleBtn.getId()) {
            finish();
		    } else if (id == increaseBtn.getId()) {
			SharedPreferences settings = getBaseContext()
					.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// This shares the font-size preference with the article screen, and its +10 offset
			// (in sp here).
			int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
			// The new value is committed before the view is resized, so the article screen reads
			// the same size.
			if (fontsize != Config.SPMaxFontSize) {
				fontsize++;
				editor.putInt(Config.SPFontSize, fontsize);
				editor.commit();
				descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize + 10);
			}
		} else if (id == decreaseBtn.getId()) {
			// Mode 0 is the value of MODE_PRIVATE, so this opens the same preferences file as the
			// increase branch.
			SharedPreferences settings = getBaseContext().getSharedPreferences(
					Config.SPFolder, 0);
			SharedPreferences.Editor editor = settings.edit();

			int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
			// Stops at Config.SPMinFontSize and resizes with the same +10 offset.
			if (fontsize != Config.SPMinFontSize) {
				fontsize--;
				editor.putInt(Config.SPFontSize, fontsize);
				editor.commit();
				descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize + 10);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics activity start here pairs with the stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
