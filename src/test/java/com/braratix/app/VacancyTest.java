package com.braratix.app;

import static com.braratix.app.CitizenServicesTest.next;
import static com.braratix.app.CitizenServicesTest.offline;
import static com.braratix.app.CitizenServicesTest.openService;
import static com.braratix.app.CitizenServicesTest.scrollToEnd;
import static com.braratix.app.CitizenServicesTest.signIn;
import static com.braratix.app.CitizenServicesTest.signedOutOn;
import static com.braratix.app.CitizenServicesTest.start;
import static com.braratix.app.CitizenServicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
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
		ListView list = results(form, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Civil engineer", text(row, R.id.occupationTextView));
		assertEquals("Salalah / Dhofar", text(row, R.id.cityTextView));
		assertEquals("Dhofar Roads", text(row, R.id.companyTextView));
		assertEquals("Salary: 950", text(row, R.id.salaryTextView));

		row.findViewById(R.id.applyBtn).performClick(); // signed out: the sign-in screen first
		assertEquals(CitizenPKiLoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchPagesAndChecksTheReference() {
		signOut();
		VaccancicesSearchActivity form = searchForm();
		form.findViewById(R.id.SearchView).performClick();
		ListView list = results(form, 10);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		form.onBackPressed();

		EditText ref = (EditText) form.findViewById(R.id.referanceNoEdit);
		ref.setText("3104");
		form.findViewById(R.id.SearchView).performClick();
		assertEquals(form.getString(R.string.wrong_refNo_format), ShadowToast.getTextOfLatestToast());
		ref.setText("mom3104");
		form.findViewById(R.id.SearchView).performClick();
		ListView one = results(form, 1);
		assertEquals("Nurse", text(one.getAdapter().getView(0, null, one), R.id.occupationTextView));
		form.onBackPressed();

		ref.setText("");
		((EditText) form.findViewById(R.id.occupationEdit)).setText("pilot");
		form.findViewById(R.id.SearchView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> form.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		form.onBackPressed();

		((EditText) form.findViewById(R.id.occupationEdit)).setText("");
		offline(() -> {
			form.findViewById(R.id.SearchView).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(() -> form.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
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
		home.getAdapter().getView(home.getAdapter().getCount() - 1, null, home).performClick();
		waitFor(() -> shadowOf(base).peekNextStartedActivity() != null);
		assertEquals(4, Config.regions.size());
		VaccancicesSearchActivity form = next(base, VaccancicesSearchActivity.class);
		form.findViewById(R.id.educationView).performClick();
		Activity picker = next(form, SingleItemSelectionActivity.class);
		ListView levels = (ListView) picker.findViewById(R.id.listView);
		assertEquals(6, levels.getAdapter().getCount()); // all, and the five from General diploma up
		assertEquals("All", text(levels.getAdapter().getView(0, null, levels), R.id.nameTextView));
	}

	@Test
	public void vacancyDetailsShowTheSpecializationAndApply() {
		VacancyDetailsActivity details = details("44556677", "5004");
		assertEquals("Nurse", text(details.getWindow().getDecorView(), R.id.occupationTTV));
		assertEquals("Salalah Medical Centre", text(details.getWindow().getDecorView(), R.id.sponsorTTV));
		assertEquals("Dhofar / Salalah", text(details.getWindow().getDecorView(), R.id.addressTTV));
		waitFor(() -> details.findViewById(R.id.specializationTTV).getVisibility() == View.VISIBLE);
		assertEquals("General nursing", text(details.getWindow().getDecorView(), R.id.specializationTTV));

		details.findViewById(R.id.submitView).performClick();
		AlertDialog sent = dialog("Your application was sent for the vacancy Nurse (MOM3104).");
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(details.isFinishing());

		VacancyDetailsActivity again = details("44556677", "5004");
		again.findViewById(R.id.submitView).performClick();
		dialog("You have already applied for this vacancy.");
		assertTrue(!again.isFinishing());
	}

	@Test
	public void applyingRefusals() {
		details("44556677", "").findViewById(R.id.submitView).performClick(); // not a job seeker: no call
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.YouAreNotJS), ShadowToast.getTextOfLatestToast());

		details("63456789", "5009").findViewById(R.id.submitView).performClick();
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.NotAuthorizeForService)
				.equals(ShadowToast.getTextOfLatestToast()));

		signedOutOn(() -> {
			Activity expired = details("33445566", "5003");
			expired.findViewById(R.id.submitView).performClick();
			return expired;
		});

		final VacancyDetailsActivity offline = details("44556677", "5004");
		offline(() -> {
			offline.findViewById(R.id.submitView).performClick();
			dialog(offline.getString(R.string.general_error));
		});
	}

	@Test
	public void occupationAndNationalitySearchPickers() {
		Intent letter = new Intent(RuntimeEnvironment.getApplication(), SearchRecommendationLetterActivity.class);
		letter.putExtra("sponsorNo", "1012345");
		Activity form = Robolectric.buildActivity(SearchRecommendationLetterActivity.class, letter).setup().get();
		form.findViewById(R.id.rlOccupation).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		SingleItemSelectionSearchActivity picker = Robolectric.buildActivity(SingleItemSelectionSearchActivity.class, asked.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 8);
		picker.searchView.setQuery("eng", false); // typed into the search box
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("Civil engineer", ((EditText) form.findViewById(R.id.OccupationEdit)).getText().toString());

		Intent nationality = new Intent(RuntimeEnvironment.getApplication(), SingleItemSelectionSearchActivity.class);
		nationality.putExtra("type", 2).putExtra("LastSearchKey", "%").putExtra("LastSelectedPosition", -1);
		SingleItemSelectionSearchActivity nationalities = Robolectric.buildActivity(SingleItemSelectionSearchActivity.class, nationality).setup().get();
		ListView all = (ListView) nationalities.findViewById(R.id.listView);
		waitFor(() -> all.getAdapter().getCount() == 6);
		scrollToEnd(all); // the whole list came at once: nothing more to load
		waitFor(() -> { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle(); return true; });
		assertEquals(6, all.getAdapter().getCount());
		nationalities.searchView.setQuery("Ind", false); // a new search starts a new list
		assertEquals(0, all.getAdapter().getCount());
		waitFor(() -> all.getAdapter().getCount() == 6);
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
		NationalitiesSearchResponse.Nationalities chosen = shadowOf(nationalities).getResultIntent().getParcelableExtra("selected");
		assertEquals(356, chosen.getCode_ID());
		assertEquals("Indian", chosen.getDescription());
	}

	// --- helpers ---

	private static void signOut() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Side menu, Citizen services, Vacancies Search. */
	private static VaccancicesSearchActivity searchForm() {
		BaseActivity base = start();
		openService(base, R.string.omani_services_1);
		return next(base, VaccancicesSearchActivity.class);
	}

	/** Opens the field's picker, taps the item with this name and hands the choice back. */
	private static void pick(Activity form, int field, String name) {
		form.findViewById(field).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(SingleItemSelectionActivity.class, asked.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.nameTextView))) {
				row.findViewById(R.id.item_background).performClick();
				shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** The result list once it holds this many vacancies. */
	private static ListView results(Activity form, int count) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) form.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** Signed in as this citizen: Citizen services, search MOM3104, apply on the vacancy found. */
	private static VacancyDetailsActivity details(String civilNo, String jobSeekerNo) {
		signIn(civilNo, jobSeekerNo);
		VaccancicesSearchActivity form = searchForm();
		((EditText) form.findViewById(R.id.referanceNoEdit)).setText("MOM3104");
		form.findViewById(R.id.SearchView).performClick();
		ListView list = results(form, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.applyBtn).performClick();
		return next(form, VacancyDetailsActivity.class);
	}

	private static AlertDialog dialog(String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
