/*
 * Drives the citizen service screens through Robolectric as a signed-in citizen would. Each test
 * first stores a citizen with citizen(), then opens one screen through the side menu, and then
 * waits on list adapters, view visibility and toasts for the replies the screens load. The stored
 * user must be in place before any opener runs, because the screens read it when they start. The
 * refusal tests cover an empty reply, a user type the service refuses, an ended session and no
 * network. The package-visible statics citizen and signedOutOn are reused by other tests of the
 * package.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.eservices.omani.CancelApplicationActivity;
import com.braratix.app.eservices.omani.CitizenApplicationsActivity;
import com.braratix.app.eservices.omani.MyCardResultActivity;
import com.braratix.app.eservices.omani.PrivateClearanceDetails;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Citizen services (side menu, Citizen services): my applications, cancelling one, the private
 * clearance enquiry and my card, against the ministry API stand-in. A signed-in citizen is stored
 * as the sign-in screen stores it; its token is "token-" and the civil number, a session that
 * auth_sessions.json holds open for the users of auth_users.json (33445566's has ended).
 */
@RunWith(RobolectricTestRunner.class)
public class CitizenServicesTest extends TestSupport {

	@Test
	public void myApplicationsListsThePagesAndTheirStates() {
		// The second argument is the job-seeker registration number stored with the user. This
		// citizen has more applications than fit on one page.
		citizen("11223344", "5001");
		final ListView list = (ListView) applications().findViewById(R.id.listView);
		// The first page holds 10 rows. Waiting for that count before reading rows keeps the test
		// from reading an adapter that is still empty while the reply loads.
		waitFor(() -> list.getAdapter().getCount() == 10);
		View first = row(list, 0);
		assertEquals("Civil engineer", text(first, R.id.occupationTTV));
		assertEquals("Al Noor Construction", text(first, R.id.sponsorCTV));
		assertEquals("Application date: 21/12/2026", text(first, R.id.dateCTV));
		assertEquals("Application submitted", text(first, R.id.statusCTV));
		View rejected = row(list, 1);
		assertEquals("Status: Rejected", text(rejected, R.id.statusCTV));
		assertEquals("The position was filled", text(rejected, R.id.rejNoteCTV));
		// A rejected application shows its rejection note and hides the cancel control, so no
		// cancellation can start from it.
		assertTrue(rejected.findViewById(R.id.cancelAppView).getVisibility() != View.VISIBLE);

		// Scrolling to the last row asks for the next page. A count of 11 shows that one more
		// application was appended after the first 10, not that the first page was replaced.
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 11);
	}

	@Test
	public void myApplicationsRefusals() {
		citizen("22334455", "5002");
		final Activity none = applications();
		// A citizen with no applications gets the not-found text and an adapter holding zero rows,
		// not a missing adapter.
		waitFor(() -> none.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());

		citizen("63456789", "5009"); // an expat: job seeker services are not for that user type
		applications();
		// This refusal is only a toast, so nothing about the list is checked for this user.
		waitFor(() -> s(R.string.NotAuthorizeForService).equals(ShadowToast.getTextOfLatestToast()));

		// The session of this civil number has ended. Besides the notice and the cleared user
		// checked inside signedOutOn, the reply must also start the main screen again.
		final Activity expired = signedOutOn(() -> { citizen("33445566", "5003"); return applications(); });
		assertEquals(BaseActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

		// The citizen signs in again so that the offline run fails on the network, not on the
		// ended session left by the step above.
		citizen("11223344", "5001");
		offline(() -> {
			Activity offline = applications();
			waitFor(() -> offline.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		});
	}

	@Test
	public void cancellingAnApplicationWithAReason() {
		citizen("55667788", "5005");
		// The screen is built by hand from the intent the main screen started, instead of through
		// applications(). This keeps the controller, so the list can be paused and resumed later.
		BaseActivity base = start();
		SignInTest.openService(base, R.string.omani_services_4);
		ActivityController<CitizenApplicationsActivity> mine = Robolectric.buildActivity(CitizenApplicationsActivity.class,
				shadowOf(base).getNextStartedActivity()).setup();
		final ListView list = (ListView) mine.get().findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Nurse", cell(list, 0, R.id.occupationTTV));

		CancelApplicationActivity cancel = cancel(mine.get(), list);
		cancel.findViewById(R.id.rejectionView).performClick();
		// Item 0 of the reason dialog copies its text into the reason field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Found another job", ((EditText) cancel.findViewById(R.id.rejectionEdit)).getText().toString());
		type(cancel, R.id.descriptionEdit, "Joined a bank");
		cancel.findViewById(R.id.sendView).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Nurse"));
		// The negative button declines the confirmation. No progress dialog may still be showing
		// afterwards, which shows that no request went out.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		cancel.findViewById(R.id.sendView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button sends the cancellation. The screen closes only on success, together
		// with the success toast.
		waitFor(cancel::isFinishing);
		assertEquals(cancel.getString(R.string.cancel_application_success), ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the list screen makes it load again. The cancelled application
		// drops out, and the other one moves to row 0.
		mine.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Sales assistant", cell(list, 0, R.id.occupationTTV));

		// one cancellation a month for this job seeker
		final CancelApplicationActivity again = cancel(mine.get(), list);
		again.findViewById(R.id.rejectionView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		again.findViewById(R.id.sendView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The second cancellation in the same month is refused with the server's message. The form
		// stays open, so the user can still read why.
		waitFor(() -> "You have reached the monthly limit of 1 cancelled applications.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	@Test
	public void privateClearanceByNumber() {
		PrivateClearanceDetails form = clearanceForm();
		search(form, "450123");
		// The details views exist only once a reply has been shown, so their presence marks the
		// end of the search.
		waitFor(() -> form.findViewById(R.id.clearanceNo) != null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.historySection).getVisibility());
		View page = form.getWindow().getDecorView();
		assertEquals("Clearance No.: 450123", text(page, R.id.clearanceNo));
		assertEquals("Labour Welfare Directorate", text(page, R.id.lastPartyTextView));
		assertEquals("Approved", text(page, R.id.lastReasonTextView));
		assertEquals("14/12/2026", text(page, R.id.lastDateTextView));
		// Occupations, granted counts and required counts each come as one text per column, with a
		// newline after every line. Two rows therefore end in a trailing newline.
		assertEquals("Electrician\nSales assistant\n", text(page, R.id.occupationTextView));
		assertEquals("3\n2\n", text(page, R.id.grantedTextView));
		assertEquals("4\n2\n", text(page, R.id.requiredTextView));
	}

	@Test
	public void privateClearanceRefusals() {
		final PrivateClearanceDetails form = clearanceForm();
		final String wrong = form.getString(R.string.omani_wrong_clearanceNo);
		final View page = form.getWindow().getDecorView();
		search(form, "");
		// An empty number is refused before any request is made, so the message can be checked at
		// once, without waiting.
		assertEquals(form.getString(R.string.omani_no_clearanceNo), text(page, R.id.errorMessageText));
		search(form, "999"); // unknown
		waitFor(() -> wrong.equals(text(page, R.id.errorMessageText)));
		((TextView) form.findViewById(R.id.errorMessageText)).setText("");
		offline(() -> {
			search(form, "450123");
			waitFor(() -> wrong.equals(text(page, R.id.errorMessageText)));
		});
		// No search in this test succeeded, so the details view was never added.
		assertNull(form.findViewById(R.id.clearanceNo));
	}

	@Test
	public void myCardShowsTheSignedInCitizensCard() {
		citizen("11223344", "5001");
		MyCardResultActivity card = myCard();
		final ListView list = (ListView) card.findViewById(R.id.listView);
		// The adapter stays null until a card arrives, which is why the wait checks for null
		// before counting.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("Salim Nasser Al Harthy", text(row, R.id.NameReTextView));
		assertEquals("11223344", text(row, R.id.civilReTextView));
		assertEquals("5001", text(row, R.id.registrationReTextView));
		assertEquals("Civil engineer", text(row, R.id.occupationReTextView));
		assertEquals("Al Noor Construction", text(row, R.id.sponsorReTextView));
		assertEquals(View.GONE, row.findViewById(R.id.expatView).getVisibility());
	}

	@Test
	public void myCardRefusals() {
		citizen("22334455", "5002"); // no card
		final MyCardResultActivity none = myCard();
		loaded(none);
		// With no card the adapter is never set, so null is asserted here rather than a count of
		// zero.
		assertNull(((ListView) none.findViewById(R.id.listView)).getAdapter());
		assertEquals(View.VISIBLE, none.findViewById(R.id.notFoundTextView).getVisibility());

		citizen("11223344", "5001");
		offline(() -> {
			MyCardResultActivity offline = myCard();
			waitFor(() -> offline.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		});
	}

	// --- helpers, shared with VacancyTest and ContractsTest ---

	/** A signed-in citizen of auth_users.json, with the session auth_sessions.json holds open for them. */
	static void citizen(String civilNo, String jobSeekerNo) {
		citizen(civilNo, jobSeekerNo, "token-" + civilNo);
	}

	static void citizen(String civilNo, String jobSeekerNo, String token) {
		// The JSON fragment puts the job-seeker number beside fixed type, name and phone fields.
		// Only the civil number, the job-seeker number and the token differ between citizens.
		signIn(user(civilNo, token, "\"sJobSeekerRegisterationNo\":\"" + jobSeekerNo + "\",\"sUserTypesIDs\":\"7\","
				+ "\"sUserFullName\":\"سالم\",\"sUserFullNameEnglish\":\"Salim\",\"sGSM\":\"99123456\""));
	}

	/** Opens the screen; the 410 reply shows the notice and signs the citizen out. */
	static Activity signedOutOn(Callable<Activity> open) {
		// The Callable lets each caller choose how the screen is opened. Its checked exception is
		// wrapped, so callers need no throws clause.
		try {
			final Activity a = open.call();
			waitFor(() -> s(R.string.UserMustLogout).equals(ShadowToast.getTextOfLatestToast()));
			// A sign-out must clear both the stored user object and the static access token;
			// checking only one of them would miss a half-done sign-out.
			assertTrue(prefs().getString("UmsUserObject", "").isEmpty());
			assertEquals("", BaseActivity.AccessToken);
			return a;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static CitizenApplicationsActivity applications() {
		// Each opener starts the main screen afresh and picks the service by its menu title
		// string.
		return SignInTest.openService(start(), R.string.omani_services_4, CitizenApplicationsActivity.class);
	}

	private static MyCardResultActivity myCard() {
		return SignInTest.openService(start(), R.string.omani_services_5, MyCardResultActivity.class);
	}

	private static PrivateClearanceDetails clearanceForm() {
		// Stored preferences are cleared first, so the clearance enquiry opens with no citizen
		// signed in.
		prefs().edit().clear().commit();
		return SignInTest.openService(start(), R.string.omani_services_2, PrivateClearanceDetails.class);
	}

	private static void search(PrivateClearanceDetails form, String no) {
		// The field gets focus before typing, as it would when a user taps it.
		form.findViewById(R.id.clearanceId).requestFocus();
		type(form, R.id.clearanceId, no);
		form.findViewById(R.id.SearchView).performClick();
	}

	private static CancelApplicationActivity cancel(Activity mine, ListView list) {
		// The cancel control of row 0 is always used, so after one cancellation the next call
		// reaches the application that moved up.
		row(list, 0).findViewById(R.id.cancelAppView).performClick();
		return next(mine, CancelApplicationActivity.class);
	}
}
