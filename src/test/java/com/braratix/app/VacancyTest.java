/*
 * Drives the vacancy screens under Robolectric, with replies from the local server that
 * TestSupport's static block starts once this class loads. Each test taps views, then runs the
 * main looper in waitFor until a reply shows on screen, failing after ten seconds. Tests share the
 * "Momp" preferences and the static Config.regions and Config.educationLevels, so each one resets
 * them first. The helpers run in a fixed order: sign out or sign in as a citizen, open the search
 * form, then search and open a vacancy's details.
 */
package com.braratix.app;

import static com.braratix.app.CitizenServicesTest.citizen;
import static com.braratix.app.CitizenServicesTest.signedOutOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braratix.app.entities.NationalitiesSearchResponse;
import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.omani.VacancyDetailsActivity;
import com.braratix.app.eservices.omani.VaccancicesSearchActivity;
import com.braratix.app.eservices.sponsor.SearchRecommendationLetterActivity;
import com.braratix.app.settings.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Vacancies: the search form with its pickers, results and paging, the details with applying,
 * and the occupation and nationality search pickers, against the ministry API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VacancyTest extends TestSupport {

	@Test
	public void searchByPlaceAndEducationFromCitizenServices() {
		// Clearing the preferences leaves no signed-in user, which is why the apply tap below goes
		// to the sign-in screen.
		signOut();
		Config.regions = null; // the form's lists come from momp.db
		Config.educationLevels = null;
		VaccancicesSearchActivity form = searchForm();
		pick(form, R.id.regionView, "Muscat");
		pick(form, R.id.wilayetView, "Seeb");
		pick(form, R.id.regionView, "Dhofar"); // a new region resets the wilayat to all
		assertEquals("All", ((EditText) form.findViewById(R.id.wilayetEditText)).getText().toString());
		pick(form, R.id.educationView, "Bachelor");
		form.findViewById(R.id.SearchView).performClick();
		// listOf waits for exactly one row with the loading image hidden, so a reply with any
		// other count ends in a timeout rather than a wrong-row assertion.
		ListView list = listOf(form, 1);
		View row = row(list, 0);
		assertEquals("Civil engineer", text(row, R.id.occupationTextView));
		assertEquals("Salalah / Dhofar", text(row, R.id.cityTextView));
		assertEquals("Dhofar Roads", text(row, R.id.companyTextView));
		assertEquals("Salary: 950", text(row, R.id.salaryTextView));

		row.findViewById(R.id.applyBtn).performClick(); // signed out: the sign-in screen first
		// getNextStartedActivity takes the intent off the queue, so a later check on this form
		// sees only screens started after it.
		assertEquals(CitizenPKiLoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchPagesAndChecksTheReference() {
		signOut();
		VaccancicesSearchActivity form = searchForm();
		form.findViewById(R.id.SearchView).performClick();
		// The first reply fills ten rows, a full page.
		ListView list = listOf(form, 10);
		// The idle scroll state at the last row makes the list ask for the next page.
		scrollToEnd(list);
		// Twelve rows means the second page added two rows to the first ten.
		waitFor(() -> list.getAdapter().getCount() == 12);
		form.onBackPressed();

		EditText ref = (EditText) form.findViewById(R.id.referanceNoEdit);
		ref.setText("3104");
		form.findViewById(R.id.SearchView).performClick();
		// The format check runs before any call, so the toast is there at once, with no wait.
		assertEquals(form.getString(R.string.wrong_refNo_format), ShadowToast.getTextOfLatestToast());
		// The lower-case reference passes the check and finds the vacancy the details tests see as
		// MOM3104.
		ref.setText("mom3104");
		form.findViewById(R.id.SearchView).performClick();
		ListView one = listOf(form, 1);
		assertEquals("Nurse", cell(one, 0, R.id.occupationTextView));
		form.onBackPressed();

		// With the reference emptied, the occupation text is the only filter.
		ref.setText("");
		type(form, R.id.occupationEdit, "pilot");
		form.findViewById(R.id.SearchView).performClick();
		idle();
		waitFor(() -> form.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		form.onBackPressed();

		// type fails if the field or any of its parents has no width or height, so the form must
		// be laid out again after the back press.
		type(form, R.id.occupationEdit, "");
		offline(() -> {
			form.findViewById(R.id.SearchView).performClick();
			idle();
			loaded(form);
		});
		assertEquals(0, ((ListView) form.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void homePageOpensTheSearchWithListsFromTheApi() {
		signOut();
		Config.regions = null;
		Config.educationLevels = null;
		BaseActivity base = start();
		ListView home = (ListView) base.findViewById(R.id.listView);
		// The home list's last row opens the vacancy search.
		row(home, home.getAdapter().getCount() - 1).performClick();
		Intent search = started(base);
		// The regions are already loaded by the time the search screen starts, because the form
		// intent is only read after started has waited for it.
		assertEquals(4, Config.regions.size());
		VaccancicesSearchActivity form = build(VaccancicesSearchActivity.class, search);
		form.findViewById(R.id.educationView).performClick();
		Activity picker = next(form, SingleItemSelectionActivity.class);
		ListView levels = (ListView) picker.findViewById(R.id.listView);
		assertEquals(6, levels.getAdapter().getCount()); // all, and the five from General diploma up
		assertEquals("All", cell(levels, 0, R.id.nameTextView));
	}

	@Test
	public void vacancyDetailsShowTheSpecializationAndApply() {
		// Civil ID 44556677 with job-seeker number 5004 is a signed-in job seeker who may apply.
		VacancyDetailsActivity details = details("44556677", "5004");
		assertEquals("Nurse", text(details, R.id.occupationTTV));
		assertEquals("Salalah Medical Centre", text(details, R.id.sponsorTTV));
		assertEquals("Dhofar / Salalah", text(details, R.id.addressTTV));
		// The specialization comes from a later reply, so its view is waited for before its text
		// is checked.
		waitFor(() -> details.findViewById(R.id.specializationTTV).getVisibility() == View.VISIBLE);
		assertEquals("General nursing", text(details, R.id.specializationTTV));

		details.findViewById(R.id.submitView).performClick();
		AlertDialog sent = dialog("Your application was sent for the vacancy Nurse (MOM3104).");
		click(sent, AlertDialog.BUTTON_POSITIVE);
		// Confirming the sent message closes the details screen.
		assertTrue(details.isFinishing());

		// The server keeps the first application, so a second apply on the same vacancy gets the
		// refusal message and the screen stays open.
		VacancyDetailsActivity again = details("44556677", "5004");
		again.findViewById(R.id.submitView).performClick();
		dialog("You have already applied for this vacancy.");
		assertTrue(!again.isFinishing());
	}

	@Test
	public void applyingRefusals() {
		details("44556677", "").findViewById(R.id.submitView).performClick(); // not a job seeker: no call
		assertEquals(s(R.string.YouAreNotJS), ShadowToast.getTextOfLatestToast());

		details("63456789", "5009").findViewById(R.id.submitView).performClick();
		// This refusal comes only after the server replies, so the toast is waited for; the
		// job-seeker check above needs no call.
		waitFor(() -> s(R.string.NotAuthorizeForService).equals(ShadowToast.getTextOfLatestToast()));

		// The tap on citizen 33445566's details is left to CitizenServicesTest.signedOutOn, which
		// is handed that screen.
		signedOutOn(() -> {
			Activity expired = details("33445566", "5003");
			expired.findViewById(R.id.submitView).performClick();
			return expired;
		});

		final VacancyDetailsActivity offline = details("44556677", "5004");
		offline(() -> {
			offline.findViewById(R.id.submitView).performClick();
			// With every connection failing, the apply call ends in the general error dialog.
			dialog(offline.getString(R.string.general_error));
		});
	}

	@Test
	public void occupationAndNationalitySearchPickers() {
		Intent letter = new Intent(RuntimeEnvironment.getApplication(), SearchRecommendationLetterActivity.class);
		letter.putExtra("sponsorNo", "1012345");
		Activity form = Robolectric.buildActivity(SearchRecommendationLetterActivity.class, letter).setup().get();
		form.findViewById(R.id.rlOccupation).performClick();
		SingleItemSelectionSearchActivity picker = next(form, SingleItemSelectionSearchActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		// The occupation picker first loads eight entries.
		waitFor(() -> list.getAdapter().getCount() == 8);
		// Passing false to setQuery filters while typing, with no submit; "eng" leaves only "Civil
		// engineer".
		picker.searchView.setQuery("eng", false); // typed into the search box
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(row(list, 0), 0, 0);
		// back passes the picker's result intent to the form, which writes the choice into
		// OccupationEdit.
		back(picker, form);
		assertEquals("Civil engineer", ((EditText) form.findViewById(R.id.OccupationEdit)).getText().toString());

		Intent nationality = new Intent(RuntimeEnvironment.getApplication(), SingleItemSelectionSearchActivity.class);
		// "%" as the last search key with position -1 opens the nationality picker unfiltered and
		// with nothing chosen.
		nationality.putExtra("type", SingleItemSelectionSearchActivity.NationalityType).putExtra("LastSearchKey", "%").putExtra("LastSelectedPosition", -1);
		SingleItemSelectionSearchActivity nationalities = Robolectric.buildActivity(SingleItemSelectionSearchActivity.class, nationality).setup().get();
		ListView all = (ListView) nationalities.findViewById(R.id.listView);
		waitFor(() -> all.getAdapter().getCount() == 6);
		scrollToEnd(all); // the whole list came at once: nothing more to load
		// The lambda sleeps 500 ms, runs the looper, then returns true, so this is a fixed pause
		// that lets any page request show up.
		waitFor(() -> { Thread.sleep(500); idle(); return true; });
		assertEquals(6, all.getAdapter().getCount());
		nationalities.searchView.setQuery("Ind", false); // a new search starts a new list
		assertEquals(0, all.getAdapter().getCount());
		waitFor(() -> all.getAdapter().getCount() == 6);
		// Row 1 of the reloaded list is the Indian entry, with code 356, returned in the
		// "selected" extra.
		all.performItemClick(row(all, 1), 1, 1);
		NationalitiesSearchResponse.Nationalities chosen = shadowOf(nationalities).getResultIntent().getParcelableExtra("selected");
		assertEquals(356, chosen.getCode_ID());
		assertEquals("Indian", chosen.getDescription());

		// a submitted search shows only the nationalities that match, once the reply is in
		SingleItemSelectionSearchActivity submitted = Robolectric.buildActivity(SingleItemSelectionSearchActivity.class, nationality).setup().get();
		ListView found = (ListView) submitted.findViewById(R.id.listView);
		waitFor(() -> found.getAdapter().getCount() == 6);
		// Passing true submits the query, so the list narrows to the single match once the reply
		// is in.
		submitted.searchView.setQuery("Ind", true);
		waitFor(() -> found.getAdapter().getCount() == 1 && "Indian".equals(found.getAdapter().getItem(0).toString()));
	}

	// --- helpers ---

	private static void signOut() {
		// clear also removes the returning-user keys, such as the chosen language, not only the
		// signed-in user.
		prefs().edit().clear().commit();
	}

	/** Side menu, Citizen services, Vacancies Search. */
	private static VaccancicesSearchActivity searchForm() {
		return SignInTest.openService(start(), R.string.omani_services_1, VaccancicesSearchActivity.class);
	}

	/** Signed in as this citizen: Citizen services, search MOM3104, apply on the vacancy found. */
	private static VacancyDetailsActivity details(String civilNo, String jobSeekerNo) {
		citizen(civilNo, jobSeekerNo);
		VaccancicesSearchActivity form = searchForm();
		// MOM3104 is the reference with the right format, unlike the bare number in the paging
		// test.
		type(form, R.id.referanceNoEdit, "MOM3104");
		form.findViewById(R.id.SearchView).performClick();
		ListView list = listOf(form, 1);
		row(list, 0).findViewById(R.id.applyBtn).performClick();
		// next asserts that the started intent names VacancyDetailsActivity before building that
		// screen.
		return next(form, VacancyDetailsActivity.class);
	}

	private static AlertDialog dialog(String message) {
		// The message is compared as text because the latest dialog may still be the loading one
		// or an earlier message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
