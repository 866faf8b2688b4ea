/*
 * Builds the sponsor services screen as an expandable list of five sections and sends each tapped
 * service to its own activity. onCreateView fills Group objects with title and description lists
 * and gives them to the adapter, which also receives this fragment as its click listener. onClick
 * finds the service by comparing the tapped view's tag with the same localized titles. It then
 * starts the matching activity with sponsor details and, for some services, the user id and access
 * token from the host BaseActivity's login response. Only the sponsor update screen is started for
 * a result, and onActivityResult copies its edited contact details back onto the sponsor.
 */
package com.braratix.app.fragments.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.CompanyServicesAdapter;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.VerticalExpandableListView2;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.eservices.sponsor.AllOmaniActivity;
import com.braratix.app.eservices.sponsor.ClearancesSearchActivity;
import com.braratix.app.eservices.sponsor.CorrectionDetailsRequestActivity;
import com.braratix.app.eservices.sponsor.DepartureCardsActivity;
import com.braratix.app.eservices.sponsor.DepartureFormActivity;
import com.braratix.app.eservices.sponsor.EmployeesSearchActivity;
import com.braratix.app.eservices.sponsor.ExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.GetCardRenewalRequests;
import com.braratix.app.eservices.sponsor.GoingToExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.IssuedClearancesActivity;
import com.braratix.app.eservices.sponsor.OpenClearancesDetailsActivity;
import com.braratix.app.eservices.sponsor.PostedVacanciesActivity;
import com.braratix.app.eservices.sponsor.RunawayCardsActivity;
import com.braratix.app.eservices.sponsor.SearchRecommendationLetterActivity;
import com.braratix.app.eservices.sponsor.SponsorCarsActivity;
import com.braratix.app.eservices.sponsor.TerminationActivity;
import com.braratix.app.eservices.sponsor.UnderinvestegationClearancesActivity;
import com.braratix.app.eservices.sponsor.UpdateSponsorActivity;
import com.braratix.app.eservices.sponsor.UpdateSponsorPasswordActivity;
import com.braratix.app.eservices.sponsor.WorkingCardsActivity;
import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class CompanyServicesFragment extends SherlockFragment implements
		View.OnClickListener {

	VerticalExpandableListView2 listView;

	CompanyServicesAdapter adapter;

	Helpers oHelpers;

	// Sponsor whose details go into each intent. onClick overwrites it with the host's logged-in
	// sponsor on every tap, and onActivityResult edits it in place.
	LoginResponse.Sponsor selectedSponsor;
	

	// The no-argument constructor leaves selectedSponsor and baseActivity null. onClick
	// then takes baseActivity from the host activity.
	public CompanyServicesFragment(LoginResponse.Sponsor s,BaseActivity base) {
		selectedSponsor = s;
		baseActivity=base;
	}
	
	 // Source of the logged-in sponsor and of the login response that onClick reads the user id,
	 // names and SSO token from.
	 BaseActivity baseActivity;
	public CompanyServicesFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, which is why InflateParams is suppressed on the class; the
		// fragment manager attaches the returned view.
		View v = inflater.inflate(R.layout.sub_fragment_company_services, null);

		listView = (VerticalExpandableListView2) v.findViewById(R.id.listView);

		// A null group indicator hides the default expand arrow that ExpandableListView draws
		// beside each section header.
		listView.setGroupIndicator(null);

		// The adapter is given this fragment as a View.OnClickListener, so taps on service rows
		// arrive in onClick, which identifies the row only by its tag text.
		adapter = new CompanyServicesAdapter(getSherlockActivity(), this);

		ArrayList<Group> groups = new ArrayList<CompanyServicesFragment.Group>();

		// Items and Desc are parallel lists: the description at index n belongs to the title at
		// index n. Both must be appended in the same order, here 13, 16, 14, 15 for titles and
		// descriptions alike.
		Group vacancy = new Group();
		ArrayList<String> vacancyServices = new ArrayList<String>();
		vacancyServices.add(getString(R.string.company_services_13));
		ArrayList<String> vacancyServicesDesc = new ArrayList<String>();
		vacancyServicesDesc.add(getString(R.string.company_services_13_desc));
		vacancyServices.add(getString(R.string.company_services_16));
		vacancyServices.add(getString(R.string.company_services_14));
		vacancyServices.add(getString(R.string.company_services_15));
		vacancyServicesDesc.add(getString(R.string.company_services_16_desc));
		vacancyServicesDesc.add(getString(R.string.company_services_14_desc));
		vacancyServicesDesc.add(getString(R.string.company_services_15_desc));
		vacancy.GroupName = getString(R.string.services_list_section_4);
		vacancy.Items = vacancyServices;
		vacancy.Desc = vacancyServicesDesc;
		groups.add(vacancy);

		Group clearances = new Group();
		ArrayList<String> clearancesServices = new ArrayList<String>();
		clearancesServices.add(getString(R.string.company_services_8));
		clearancesServices.add(getString(R.string.company_services_9));
		clearancesServices.add(getString(R.string.company_services_10));
		clearancesServices.add(getString(R.string.company_services_11));
		ArrayList<String> clearancesServicesDesc = new ArrayList<String>();
		clearancesServicesDesc.add(getString(R.string.company_services_8_desc));
		clearancesServicesDesc.add(getString(R.string.company_services_9_desc));
		clearancesServicesDesc.add(getString(R.string.company_services_10_desc));
		clearancesServicesDesc.add(getString(R.string.company_services_11_desc));
		clearances.GroupName = getString(R.string.services_list_section_3);
		clearances.Items = clearancesServices;
		clearances.Desc = clearancesServicesDesc;
		groups.add(clearances);

		// Single-entry section, so its two lists each hold exactly one string.
		Group omani = new Group();
		ArrayList<String> omaniServices = new ArrayList<String>();
		omaniServices.add(getString(R.string.company_services_1));
		omani.GroupName = getString(R.string.services_list_section_1);
		ArrayList<String> omaniServicesDesc = new ArrayList<String>();
		omaniServicesDesc.add(getString(R.string.company_services_1_desc));
		omani.GroupName = getString(R.string.services_list_section_1);
		omani.Items = omaniServices;
		omani.Desc = omaniServicesDesc;
		groups.add(omani);

		// Ten services whose titles and descriptions are both added in the order 2, 3, 4, 5, 6, 7,
		// 18, 19, 17, 12, keeping each description aligned with its title.
		Group expat = new Group();
		ArrayList<String> expatServices = new ArrayList<String>();
		expatServices.add(getString(R.string.company_services_2));
		expatServices.add(getString(R.string.company_services_3));
		expatServices.add(getString(R.string.company_services_4));
		expatServices.add(getString(R.string.company_services_5));
		expatServices.add(getString(R.string.company_services_6));
		expatServices.add(getString(R.string.company_services_7));
		expatServices.add(getString(R.string.company_services_18));
		expatServices.add(getString(R.string.company_services_19));
		expatServices.add(getString(R.string.company_services_17));
		expatServices.add(getString(R.string.company_services_12));
		ArrayList<String> expatServicesDesc = new ArrayList<String>();
		expatServicesDesc.add(getString(R.string.company_services_2_desc));
		expatServicesDesc.add(getString(R.string.company_services_3_desc));
		expatServicesDesc.add(getString(R.string.company_services_4_desc));
		expatServicesDesc.add(getString(R.string.company_services_5_desc));
		expatServicesDesc.add(getString(R.string.company_services_6_desc));
		expatServicesDesc.add(getString(R.string.company_services_7_desc));
		expatServicesDesc.add(getString(R.string.company_services_18_desc));
		expatServicesDesc.add(getString(R.string.company_services_19_desc));
		expatServicesDesc.add(getString(R.string.company_services_17_desc));
		expatServicesDesc.add(getString(R.string.company_services_12_desc));
		expat.GroupName = getString(R.string.services_list_section_2);
		expat.Items = expatServices;
		expat.Desc = expatServicesDesc;
		groups.add(expat);

		// Profile update and password update; onClick handles both titles with extra steps (a
		// result callback and an email check).
		Group company = new Group();
		ArrayList<String> companyServices = new ArrayList<String>();
		companyServices.add(getString(R.string.company_services_0));
		ArrayList<String> companyServicesDesc = new ArrayList<String>();
		companyServicesDesc.add(getString(R.string.company_services_0_desc));
		companyServices.add(getString(R.string.company_services_update_password));
		companyServicesDesc.add(getString(R.string.company_services_update_password_desc));
		company.GroupName = getString(R.string.services_list_section_0);
		company.Items = companyServices;
		company.Desc = companyServicesDesc;
		groups.add(company);

		// Sections appear in the order they were added: section_4, section_3, section_1,
		// section_2, section_0.
		adapter.groups = groups;

		listView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onClick(View v) {
		
		// Covers the no-argument constructor path. When the host is a BaseActivity it becomes the
		// source; otherwise baseActivity keeps its current value.
		if (baseActivity == null && getSherlockActivity() instanceof BaseActivity) {
			baseActivity = (BaseActivity) getSherlockActivity();
		}
		// Re-reading the sponsor on each tap keeps intents in step with the host's login. It also
		// makes selectedSponsor the same object the host holds, so edits made in onActivityResult
		// are visible there too.
		selectedSponsor=baseActivity.loggedInSponsor;
		// Each branch compares the tag text with the title string for the current locale, ignoring
		// case. The first matching branch runs, and a null tag or a tag matching no title starts
		// nothing.
		if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_1))) {

			// The Omani listing receives only the crno extra.
			Intent i = new Intent(getSherlockActivity(), AllOmaniActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_4))) {

			Intent i = new Intent(getSherlockActivity(),
					RunawayCardsActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} 
		
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_8))) {

			Intent i = new Intent(getSherlockActivity(),
					IssuedClearancesActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_7))) {

			Intent i = new Intent(getSherlockActivity(),
					EmployeesSearchActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_10))) {

			Intent i = new Intent(getSherlockActivity(),
					UnderinvestegationClearancesActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_13))) {

			// Posted vacancies are looked up by sponsor id alone.
			Intent i = new Intent(getSherlockActivity(),
					PostedVacanciesActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_2))) {

			Intent i = new Intent(getSherlockActivity(),
					WorkingCardsActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_3))) {

			Intent i = new Intent(getSherlockActivity(),
					DepartureCardsActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_4))) {

			Intent i = new Intent(getSherlockActivity(),
					RunawayCardsActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_12))) {

			Intent i = new Intent(getSherlockActivity(),
					SponsorCarsActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_11))) {

			Intent i = new Intent(getSherlockActivity(),
					ClearancesSearchActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_9))) {

			Intent i = new Intent(getSherlockActivity(),
					OpenClearancesDetailsActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_5))) {

			// Expired-card and expiring-card screens also get DONE_BY (the user id from
			// oPkiLoginResponse), a display name and the SSO request token as AccessToken.
			Intent i = new Intent(getSherlockActivity(),
					ExpiredCardsActivity.class);

			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("DONE_BY", baseActivity.oPkiLoginResponse.getUser().getnUserID());
			// The display name follows the app language: getName when Config.isArabic is true,
			// getNameEn otherwise.
			i.putExtra("sponsorName", Config.isArabic ? baseActivity.loggedInSponsor
					.getName() : baseActivity.loggedInSponsor.getNameEn());
			i.putExtra("AccessToken",
					baseActivity.oPkiLoginResponse.getSSORequestToken());
			startActivity(i);

		} else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_6))) {

			Intent i = new Intent(getSherlockActivity(),
					GoingToExpiredCardsActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("DONE_BY", baseActivity.oPkiLoginResponse.getUser().getnUserID());
			i.putExtra("sponsorName", Config.isArabic ? baseActivity.loggedInSponsor
					.getName() : baseActivity.loggedInSponsor.getNameEn());
			i.putExtra("AccessToken",
					baseActivity.oPkiLoginResponse.getSSORequestToken());
			startActivity(i);

		} else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_0))) {

			// The update screen is seeded with the current contact values; "tel" is taken from
			// getTel2 and "gsm" from getTel1.
			Intent i = new Intent(getSherlockActivity(),
					UpdateSponsorActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("email", selectedSponsor.getEmail());
			i.putExtra("tel", selectedSponsor.getTel2());
			i.putExtra("gsm", selectedSponsor.getTel1());
			// Request code 2 is the value onActivityResult switches on to read back the edited
			// contact details.
			startActivityForResult(i, 2);

		}
		else if (v.getTag() != null
				&& v.getTag()
						.toString()
						.equalsIgnoreCase(
								getString(R.string.company_services_update_password))) {

			// A password update needs an email on file: null, empty, or failing
			// Formatters.isValidEmail shows a short toast and returns without opening anything. An
			// email saved through the update screen counts here once onActivityResult has stored
			// it.
			if (selectedSponsor.getEmail() == null
					|| selectedSponsor.getEmail().length() <= 0
					|| !Formatters.isValidEmail(selectedSponsor.getEmail())) {
				Toast.makeText(getSherlockActivity(),
						getString(R.string.update_sponsor_password_validation_msg_1), Toast.LENGTH_SHORT).show();
				return;
			}

			Intent i = new Intent(getSherlockActivity(),
					UpdateSponsorPasswordActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			startActivity(i);

		}
		
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_14))) {

			// Opens the same activity as the next branch; only the "Source" extra differs
			// ("Termination" here, "TerminationReport" there).
			Intent i = new Intent(getSherlockActivity(),
					TerminationActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("Source", "Termination");
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_15))) {

			Intent i = new Intent(getSherlockActivity(),
					TerminationActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("Source", "TerminationReport");
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_16))) {

			Intent i = new Intent(getSherlockActivity(),
					SearchRecommendationLetterActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_17))) {

			// The departure form gets crno and the SSO token but no sponsor id.
			Intent i = new Intent(getSherlockActivity(),
					DepartureFormActivity.class);
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("AccessToken",
					baseActivity.oPkiLoginResponse.getSSORequestToken());
			startActivity(i);

		} 
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_18))) {

			// Correction requests carry the sponsor id and the acting user's id as DONE_BY.
			Intent i = new Intent(getSherlockActivity(),
					CorrectionDetailsRequestActivity.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("DONE_BY", baseActivity.oPkiLoginResponse.getUser().getnUserID());
			startActivity(i);

		} 
		
		else if (v.getTag() != null
				&& v.getTag().toString()
						.equalsIgnoreCase(getString(R.string.company_services_19))) {

			// Renewal requests get the fullest set of extras: sponsor id, user id, localized
			// sponsor name, crno and SSO token.
			Intent i = new Intent(getSherlockActivity(),
					GetCardRenewalRequests.class);
			i.putExtra("sponsorNo", selectedSponsor.getId());
			i.putExtra("DONE_BY", baseActivity.oPkiLoginResponse.getUser().getnUserID());
			i.putExtra("sponsorName", Config.isArabic ? baseActivity.loggedInSponsor
					.getName() : baseActivity.loggedInSponsor.getNameEn());
			i.putExtra("crno", selectedSponsor.getCRNo());
			i.putExtra("AccessToken",
					baseActivity.oPkiLoginResponse.getSSORequestToken());
			startActivity(i);

		}

	}

	// Only request code 2 is handled. Any other code, or a result other than RESULT_OK, leaves the
	// sponsor unchanged.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// Keys mirror the ones sent out: "email" into Email, "gsm" into Tel1 and "tel"
				// into Tel2, matching how they were read when the screen was launched.
				selectedSponsor.setEmail(data.getExtras().getString(
						"email"));
				selectedSponsor.setTel1(data.getExtras().getString("gsm"));
				selectedSponsor.setTel2(data.getExtras().getString("tel"));
			}
			break;

		}
	}

	// Sends one analytics event per resume, so returning from any launched service counts as
	// another open.
	@Override
	public void onResume() {
		super.onResume();
		EasyTracker easyTracker = EasyTracker
				.getInstance(getSherlockActivity());
		easyTracker.send(MapBuilder.createEvent("SponsorServices", "open",
				"ServicesList", null).build());
	}

	// One section of the list: GroupName is its header, and Items and Desc hold parallel titles
	// and descriptions. The constructor starts both lists empty, and onCreateView swaps in its own
	// lists.
	public static class Group {
		public String GroupName;
		public ArrayList<String> Items;
		public ArrayList<String> Desc;

		public Group() {
			Items = new ArrayList<String>();
			Desc = new ArrayList<String>();
		}

	}
}
