/*
 * Shows one clearance's details: its number, the latest status-history entry and each occupation
 * with its granted and required counts. The two-argument constructor stores the clearance and
 * number; onCreateView inflates the layout, initLayout binds its views, and values are filled only
 * when a clearance was given. Arabic or English text is picked by Config.isArabic. onResume sends
 * an analytics event each time the fragment resumes.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.ClearanceDetailsResponse;
import com.braratix.app.settings.Config;

/**
 * The lint check is silenced because values go in through a constructor rather than arguments; a
 * fragment the system recreates through the no-argument constructor has a null clearance and shows
 * the empty layout.
 */
@SuppressLint("ValidFragment")
public class PrivateClearanceDetailsResultFragment extends SherlockFragment implements View.OnClickListener {
	ClearanceDetailsResponse.ClearanceDetails selectedClearance;
	View historySection;
	TitleTextView clearanceTextVoew;
	TitleTextView lastPartyTextView;
	TitleTextView lastStatusTextView;
    TitleTextView lastDateTextView;
    TitleTextView lastMarkText;
    TitleTextView occupationTextView;
    TitleTextView requiredTexdtView;
    TitleTextView grantedTextView;
    String clearanceNo;

	public PrivateClearanceDetailsResultFragment() {
		super();
	}

	public PrivateClearanceDetailsResultFragment(ClearanceDetailsResponse.ClearanceDetails s, String clearncNo) {
		selectedClearance = s;
        clearanceNo = clearncNo;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root view's layout_ attributes are not applied against a
		// container.
		View v = inflater.inflate(R.layout.fragment_omani_clearance_deteails_result, null);
		initLayout(v);
		if (selectedClearance != null) {
			intViewsWithValues();
		}
		return v;
	}

	private void intViewsWithValues() {
        // The clearance number is placed into the label template with String.format.
        clearanceTextVoew.setText(String.format(getString(R.string.clearanceNo_label_template),clearanceNo));

        // Only the first history entry (index 0) is shown; an empty list hides the whole history
        // section.
        if(selectedClearance.getStatusHistory().size() > 0){
            lastDateTextView.setText(selectedClearance.getStatusHistory().get(0).getLastUpdate());
            lastMarkText.setText(selectedClearance.getStatusHistory().get(0).getRemarks());
            if(Config.isArabic){
                lastStatusTextView.setText(selectedClearance.getStatusHistory().get(0).getRefudeReasonArabic());
                lastPartyTextView.setText(selectedClearance.getStatusHistory().get(0).getLastDepartmentArabic());
            }else{
                lastStatusTextView.setText(selectedClearance.getStatusHistory().get(0).getRefudeReasonEnglish());
                lastPartyTextView.setText(selectedClearance.getStatusHistory().get(0).getLastDepartmentEnglish());
            }
        }else{
            historySection.setVisibility(View.GONE);
        }

        if(selectedClearance.getOccupations().size() > 0){
            // Each occupation appends one line to three parallel text views so rows line up, e.g.
            // occupations A and B with granted 3 and 1 give "A\nB\n" and "3\n1\n"; text is
            // appended to what is already there.
            for(int i=0;i<selectedClearance.getOccupations().size();i++){
                ClearanceDetailsResponse.ClearanceDetails.Occupation obj = selectedClearance.getOccupations().get(i);
                if(Config.isArabic){
                    occupationTextView.setText(occupationTextView.getText() + obj.getOccupationArabic() + "\n");
                }else{
                    occupationTextView.setText(occupationTextView.getText() + obj.getOccupationEnglish() + "\n");
                }
                // The line count is only read for the log call and does not affect layout.
                int lines = occupationTextView.getLineCount();
                Log.e("lines count"+lines+"line");
                // The leading "" forces string concatenation whatever type getGranated returns.
                grantedTextView.setText("" + grantedTextView.getText() + obj.getGranated() + "\n");
                requiredTexdtView.setText("" + requiredTexdtView.getText() + obj.getRequired() + "\n");
            }
        }

	}

	private void initLayout(View v) {
        clearanceTextVoew = (TitleTextView) v.findViewById(R.id.clearanceNo);
        lastPartyTextView = (TitleTextView) v.findViewById(R.id.lastPartyTextView);
        lastStatusTextView = (TitleTextView) v.findViewById(R.id.lastReasonTextView);
        lastDateTextView = (TitleTextView) v.findViewById(R.id.lastDateTextView);
        lastMarkText = (TitleTextView) v.findViewById(R.id.lastRemarksTextView);
        occupationTextView = (TitleTextView) v.findViewById(R.id.occupationTextView);
        requiredTexdtView = (TitleTextView) v.findViewById(R.id.requiredTextView);
        historySection = v.findViewById(R.id.historySection);
        grantedTextView =  (TitleTextView) v.findViewById(R.id.grantedTextView);
	}

	/**
	 * Clicks are accepted but do nothing.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		Tracker t = EasyTracker.getInstance(getSherlockActivity());
		// Sent on every resume, so returning to this fragment counts as another open.
		t.send(MapBuilder.createEvent("OmaniServices", "open", "PrivateClearanceDetailsResult", null).build());
	}
}
