/*
 * Shows a single-choice list of CodeName items of one of seven kinds and returns the tapped item
 * to the caller. The kind comes from the "type" extra or saved state, and the "objects" parcelable
 * list from the intent becomes the adapter's data, with "selected" marking the current choice.
 * onClick reads the CodeName from the clicked view's tag, marks its name as selected, puts the
 * item into the launching intent as "selected" and finishes with RESULT_OK.
 */
package com.braratix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.adapters.SingleItemSelectionAdapter;
import com.braratix.app.entities.CodeName;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.entities.services.sponsor.TerminationReasonsResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class SingleItemSelectionActivity extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * Picks both which list type is read and which class the chosen item is cast to on return; it
	 * must equal one of the constants below.
	 */
	int TYPE;

	public static final int EDUCATION_TYPE = 1;	
	public static final int REGION_TYPE = 2;
	public static final int WILAYET_TYPE = 3;
	public static final int COMPLAINT_CATEGORY_TYPE = 4;
	public static final int COMPLAINT_TYPE = 5;
	public static final int Termination_Reason_TYPEs = 6;
	/**
	 * The codes are only compared for equality, so each must stay distinct from the others.
	 */
	public static final int Termination_Reasons = 67;


	String selectedItem;


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Type and selection are saved so a recreated activity takes them from state instead of
		// the intent.
		outState.putString("selected", selectedItem);
		outState.putInt("type", this.TYPE);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			selectedItem = savedInstanceState.getString("selected");
			TYPE = savedInstanceState.getInt("type");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_item_selection);	


		// After recreation the saved values win, but "objects" is always reread from the intent
		// because it is not saved.
		if (savedInstanceState != null) {
			selectedItem = savedInstanceState.getString("selected");			
			TYPE = savedInstanceState.getInt("type");
		} else {
			TYPE = getIntent().getExtras().getInt("type");
			selectedItem = getIntent().getExtras().getString("selected");	
		}

		initNavigationBar();

		list = (ListView)findViewById(R.id.listView);

		adapter = new SingleItemSelectionAdapter(this, this, selectedItem);
		// Each branch reads the same "objects" extra as its own type and stores it through a raw
		// ArrayList cast; an unknown type leaves adapter.objects as the adapter built it.
		if(TYPE == EDUCATION_TYPE) {
			ArrayList<EducationLevelResponse.Level>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		} else if(TYPE == REGION_TYPE) {
			ArrayList<RegionResponse.Region>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		} else if(TYPE == WILAYET_TYPE) {
			ArrayList<RegionResponse.Wilayet>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		}else if(TYPE == COMPLAINT_CATEGORY_TYPE) {
			ArrayList<ComplaintsListResponse.ComplaintCategory>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		} else if(TYPE == COMPLAINT_TYPE) {
			ArrayList<ComplaintsListResponse.ComplaintRequest>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		} else if(TYPE == Termination_Reason_TYPEs) {
			ArrayList<TerminationReasonsResponse.TerminationReasonTypes>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		} else if(TYPE == Termination_Reasons) {
			ArrayList<TerminationReasonsResponse.TerminationReasons>objects = getIntent().getExtras().getParcelableArrayList("objects");
			adapter.objects = (ArrayList) objects;
		}

		list.setAdapter(adapter);

	}

	ListView list;
	SingleItemSelectionAdapter adapter;

	@Override
	public void onClick(View v) {
		CodeName obj = (CodeName) v.getTag();
		// The selection is kept as the display name for the current language, not a code, and the
		// list is redrawn before the activity closes.
		adapter.selectedId = obj.getName(Config.isArabic);		
		adapter.notifyDataSetChanged();


		// The launching intent is reused, so its extras travel back with "selected"; each cast
		// must match the class the list was read as, or a ClassCastException is thrown.
		Intent returnIntent = getIntent();
		if(TYPE == REGION_TYPE) {
			returnIntent.putExtra("selected", (RegionResponse.Region)obj);
		}
		else if(TYPE == WILAYET_TYPE) {
			returnIntent.putExtra("selected", (RegionResponse.Wilayet)obj);
		} 
		else if(TYPE == EDUCATION_TYPE) {
			returnIntent.putExtra("selected", (EducationLevelResponse.Level)obj);
		} 
		else if(TYPE == COMPLAINT_CATEGORY_TYPE) {
			returnIntent.putExtra("selected", (ComplaintsListResponse.ComplaintCategory)obj);
		} 
		else if(TYPE == COMPLAINT_TYPE) {
			returnIntent.putExtra("selected", (ComplaintsListResponse.ComplaintRequest)obj);
		}  
		else if(TYPE == Termination_Reason_TYPEs) {
			returnIntent.putExtra("selected", (TerminationReasonsResponse.TerminationReasonTypes)obj);
		} 
		else if(TYPE == Termination_Reasons) {
			returnIntent.putExtra("selected", (TerminationReasonsResponse.TerminationReasons)obj);
		} 


		setResult(RESULT_OK,returnIntent);
		finish();
	}

	/**
	 * Back only finishes without a result, so the caller gets RESULT_CANCELED.
	 */
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { finish(); } });
	}
}
