/*
 * Runs a vacancy search form and shows the results in a VaccanciesSearchResultFragment added on
 * top of it. The filters are education level, region, wilayet, gender, occupation and sponsor
 * name, or a reference number instead. Education, region and wilayet are picked in
 * SingleItemSelectionActivity under request codes 1, 2 and 3, and the choices are read back in
 * onActivityResult. The isSearching flag tells the back button and onBackPressed whether to remove
 * the result fragment or close the activity. A citizen who logs in inside the fragment is copied
 * here, which makes the activity return RESULT_OK when it closes.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.R;
import com.braratix.app.SingleItemSelectionActivity;
import com.braratix.app.custom.Helpers;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.Collections;

public class VaccancicesSearchActivity extends SherlockFragmentActivity implements View.OnClickListener {

    /* Common */
    Helpers oHelpers;
    /**
     * Read once at creation from Helpers and replaced by the result fragment's citizen when one
     * logs in there; checked on exit to decide whether to report RESULT_OK.
     */
    PkiLoginResponse loggedInCitizen;

    /* Search */
    boolean isSearching;
    View regionView, wilayetView;
    View searchView;
    RadioGroup genderRadioGroup;
    RadioButton maleRadio, femaleRadio, bothRadio;

    EditText referanceNoEdit, occupationEdit, sponsorNameEdit, regionEdit, wilayetEdit;
    View eductionView;
    EditText educationEdit;
    /**
     * A null selection means no filter, so switchToResultFragment sends an empty code; the "all"
     * objects are built in initSearchDefault and added to the picker lists.
     */
    EducationLevelResponse.Level selectedLevel, allLevels;
    RegionResponse.Region allRegions, selectedRegion;
    RegionResponse.Wilayet allWilayets, selectedWilayet;
    /**
     * Sent as the Gender parameter; the radio group listener sets it to "M", "F" or "ANY".
     */
    String selectedGender = "ANY";


    /* Result */
    VaccanciesSearchResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_vaccancices_search);

	oHelpers = new Helpers();
	loggedInCitizen = oHelpers.getLogedPkiUser(this);

	initNavigationBar();
	// Loaded once from assets and shared by every text field and radio button set up below.
	Typeface face = Typeface.createFromAsset(getAssets(), Config.TitleFont);

	initSearchViews(face);
	initSearchDefault();
	initSearchDefaultViews(face);

    }

    private void initSearchViews(Typeface face) {

	occupationEdit = (EditText) findViewById(R.id.occupationEdit);
	occupationEdit.setTypeface(face);
	sponsorNameEdit = (EditText) findViewById(R.id.sponsorNameEdit);
	sponsorNameEdit.setTypeface(face);
	referanceNoEdit = (EditText) findViewById(R.id.referanceNoEdit);

	searchView = findViewById(R.id.SearchView);
	// A tap on the search area reaches onClick, which calls switchToResultFragment.
	searchView.setOnClickListener(this);

    }

    private void initSearchDefaultViews(Typeface face) {

	eductionView = (RelativeLayout) findViewById(R.id.educationView);
	eductionView.setOnClickListener(this);
	educationEdit = (EditText) findViewById(R.id.complaintEdit);
	educationEdit.setTypeface(face);
	// Not focusable by touch, so a tap opens the picker through onClick instead of the keyboard;
	// the region and wilayet fields below are set up the same way.
	educationEdit.setFocusableInTouchMode(false);
	educationEdit.setOnClickListener(this);

	genderRadioGroup = (RadioGroup) findViewById(R.id.genderGroup);
	bothRadio = (RadioButton) findViewById(R.id.bothRBtn);
	bothRadio.setTypeface(face);
	maleRadio = (RadioButton) findViewById(R.id.maleRBtn);
	maleRadio.setTypeface(face);
	femaleRadio = (RadioButton) findViewById(R.id.femaleRBtn);
	femaleRadio.setTypeface(face);

	// The check is made before the listener is attached, so it does not fire; selectedGender keeps
	// its initial "ANY", which matches the checked button.
	genderRadioGroup.check(R.id.bothRBtn);
	genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.maleRBtn:
		    selectedGender = "M";
		    break;
		case R.id.femaleRBtn:
		    selectedGender = "F";
		    break;
		case R.id.bothRBtn:
		    selectedGender = "ANY";
		    break;
		// Any other id, including -1 when the group is cleared, falls back to no gender filter.
		default:
		    selectedGender = "ANY";
		    break;
		}

	    }
	});

	regionView = (RelativeLayout) findViewById(R.id.regionView);
	regionView.setOnClickListener(this);
	regionEdit = (EditText) findViewById(R.id.regionEditText);
	regionEdit.setTypeface(face);
	regionEdit.setFocusableInTouchMode(false);
	regionEdit.setOnClickListener(this);
	wilayetView = (RelativeLayout) findViewById(R.id.wilayetView);
	wilayetView.setOnClickListener(this);
	wilayetEdit = (EditText) findViewById(R.id.wilayetEditText);
	wilayetEdit.setTypeface(face);
	wilayetEdit.setFocusableInTouchMode(false);
	wilayetEdit.setOnClickListener(this);

    }

    private void initSearchDefault() {

	// The "all" entries all show the same label; region and wilayet carry an empty code, the same
	// value sent when nothing is selected, and education carries -1.
	allLevels = new EducationLevelResponse.Level();
	allLevels.setArabicDesc(getString(R.string.all_label));
	allLevels.setEnglishDesc(getString(R.string.all_label));
	allLevels.setEducationCode(-1);

	allWilayets = new RegionResponse.Wilayet();
	allWilayets.setName(getString(R.string.all_label));
	allWilayets.setNameEnglish(getString(R.string.all_label));
	allWilayets.setCode("");

	allRegions = new RegionResponse.Region();
	allRegions.setName(getString(R.string.all_label));
	allRegions.setNameEnglish(getString(R.string.all_label));
	allRegions.setCode("");

    }

    private void initNavigationBar() {
	// use fake navigation with real toggle button
	ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
	fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Behaves like onBackPressed, including copying a citizen who logged in through the result
		// fragment.
		if (isSearching) {
		    if (resultFragment != null) {
			if (resultFragment.citizen != null) {
			    // citizen logged in from vacancy code
			    loggedInCitizen = resultFragment.citizen;
			}
			isSearching = false;
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.remove(resultFragment);
			t.commit();
		    }
		} else {
		    // back and came from other activity send result to refresh list
		    if (loggedInCitizen != null) {
			Intent resultIntent = new Intent();
			setResult(Activity.RESULT_OK, resultIntent);
		    }
		    finish();
		}

	    }
	});
    }

    @Override
    public void onClick(View v) {
	// Views are matched by id, so the row and its text field open the same picker.
	if (v.getId() == eductionView.getId() || v.getId() == educationEdit.getId()) {
	    if (Config.educationLevels != null) {
		Intent i = new Intent(this, SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.EDUCATION_TYPE);
		i.putExtra("selected", educationEdit.getText().toString());
		// The cached levels are copied so the shared Config list is left unchanged; "all" is
		// appended and the list reversed, so [A, B] becomes [All, B, A].
		ArrayList<EducationLevelResponse.Level> r = new ArrayList<EducationLevelResponse.Level>(Config.educationLevels);
		r.add(allLevels);
		Collections.reverse(r);
		i.putParcelableArrayListExtra("objects", r);
		// Request code 1 is read back in onActivityResult as the education choice.
		startActivityForResult(i, 1);
	    }

	} else if (v.getId() == regionView.getId() || v.getId() == regionEdit.getId()) {// region
	    if (Config.regions != null) {
		Intent i = new Intent(VaccancicesSearchActivity.this, SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.REGION_TYPE);
		i.putExtra("selected", regionEdit.getText().toString());
		// create new array list from cached data
		ArrayList<RegionResponse.Region> r = new ArrayList<RegionResponse.Region>(Config.regions);
		// Reversing, appending and reversing again puts "all" first and keeps the cached order:
		// [A, B] becomes [B, A], then [B, A, All], then [All, A, B].
		Collections.reverse(r);
		r.add(allRegions);
		Collections.reverse(r);
		i.putParcelableArrayListExtra("objects", r);
		startActivityForResult(i, 2);
	    }
	} else if (v.getId() == wilayetView.getId() || v.getId() == wilayetEdit.getId()) {
	    // only when a specific region is selected
	    String regionText = regionEdit.getText().toString();
	    String allLabel = getString(R.string.all_label);
	    // The region field text decides this, not selectedRegion: the picker opens only when the
	    // text differs from the "all" label, ignoring case.
	    if (!regionText.equalsIgnoreCase(allLabel)) {
		Intent i = new Intent(VaccancicesSearchActivity.this, SingleItemSelectionActivity.class);
		i.putExtra("type", SingleItemSelectionActivity.WILAYET_TYPE);
		i.putExtra("selected", wilayetEdit.getText().toString());
		// create new array list from cached data
		ArrayList<RegionResponse.Wilayet> r = new ArrayList<RegionResponse.Wilayet>();
		for (int j = 0; j < Config.regions.size(); j++) {
		    RegionResponse.Region reg = Config.regions.get(j);
		    // The region is found by comparing its name in the current language with the field
		    // text; if several match, the last one wins, and if none does, the list holds only
		    // "all".
		    if (reg.getName(Config.isArabic).equalsIgnoreCase(regionEdit.getText().toString())) {
			r = new ArrayList<RegionResponse.Wilayet>(reg.getRegionWilayets());
		    }
		}
		// Unlike the regions, the wilayets end up reversed after "all": [W1, W2] becomes [All, W2,
		// W1].
		r.add(allWilayets);
		Collections.reverse(r);
		i.putParcelableArrayListExtra("objects", r);
		startActivityForResult(i, 3);
	    }
	} else if (v.getId() == searchView.getId()) {
	    switchToResultFragment();
	}
    }

    /**
     * Builds the query from the form and adds a new result fragment; a non-empty reference number
     * replaces every text and list filter, which stay empty, though the gender choice is still
     * sent.
     */
    @SuppressLint("DefaultLocale")
    public void switchToResultFragment() {

	isSearching = true;
	FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
	String educationLevel = "";
	String sponsorName = "";
	String occupation = "";
	String region = "";
	String willayet = "";

	String referance = referanceNoEdit.getText().toString();
	if (referance.toString().length() > 0) {
	    // validate referance
	    if (isSearching) {
		// Upper-casing lets the prefix through in any case: "mom123" becomes "MOM123", matches,
		// and losing its first three characters sends "123"; the prefix with no digits passes and
		// sends an empty reference.
		if (referance.toUpperCase().matches("MOM[0-9]*$") || referance.toUpperCase().matches("mom[0-9]*$")) {
		    referance = referance.substring(3);
		} else {
		    // if not mom show error
		    isSearching = false;
		    // The flag is reset and the method returns before a fragment is added, so the form
		    // stays in use.
		    Toast.makeText(this, getString(R.string.wrong_refNo_format), Toast.LENGTH_SHORT).show();
		    return;
		}
	    }
	} else {
	    // do search below
	    referance = "";
	    // A null selection leaves the empty default set above.
	    if (selectedLevel != null) {
		educationLevel = selectedLevel.getCode();
	    }
	    if (selectedWilayet != null) {
		willayet = selectedWilayet.getCode();
	    }
	    if (selectedRegion != null) {
		region = selectedRegion.getCode();
	    }
	    occupation = occupationEdit.getText().toString();
	    sponsorName = sponsorNameEdit.getText().toString();
	}

	// No citizen and source 0 are passed, so the fragment shows no navigation bar of its own and
	// this activity's back handling removes it.
	resultFragment = new VaccanciesSearchResultFragment(educationLevel, sponsorName, occupation, region, willayet,
		referance, selectedGender, null, 0);
	// Added rather than replaced; the back button and onBackPressed undo it with remove.
	t.add(R.id.content_frame, resultFragment, "main");
	t.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Codes 1 to 3 match the pickers started in onClick; a cancelled picker leaves its selection
	// and field unchanged.
	if (requestCode == 1 && resultCode == RESULT_OK) {
	    selectedLevel = data.getExtras().getParcelable("selected");
	    educationEdit.setText(selectedLevel.getName(Config.isArabic));
	} else if (requestCode == 2 && resultCode == RESULT_OK) {
	    selectedRegion = data.getExtras().getParcelable("selected");
	    regionEdit.setText(selectedRegion.getName(Config.isArabic));
	    // A new region resets the wilayet to "all", its field text and its filter.
	    wilayetEdit.setText(getString(R.string.all_label));
	    selectedWilayet = null;
	}
	if (requestCode == 3 && resultCode == RESULT_OK) {
	    selectedWilayet = data.getExtras().getParcelable("selected");
	    wilayetEdit.setText(selectedWilayet.getName(Config.isArabic));
	}
    }

    @Override
    public void onBackPressed() {
	if (isSearching) {
	    // back press inside result fragment
	    if (resultFragment != null) {
		if (resultFragment.citizen != null) {
		    // citizen logged in from vacancy code
		    loggedInCitizen = resultFragment.citizen;
		}
		// Once cleared, the next back press closes the activity instead of removing the fragment
		// again.
		isSearching = false;
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.remove(resultFragment);
		t.commit();
	    }
	} else {
	    // back and came from other activity send result to refresh list
	    if (loggedInCitizen != null) {
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_OK, resultIntent);
	    }
	    super.onBackPressed();
	}
    };
}
