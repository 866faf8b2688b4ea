/*
 * Drives the company request screens as a sponsor signed in by CR number. companyServices signs in
 * with remember me and restarts the app; each test then opens one service, fills its forms and
 * follows the screens they start. Forms reached through the employee search go through
 * employeeForm, which keeps the search step in a static field so a test can walk back through it.
 * Payment screens are checked by fetching the page the WebView was told to load and calling the
 * app's JavaScript bridge on a separate thread. Printed documents are checked by choosing to open
 * the PDF and reading the file. Refusals show up as toasts, error texts and whether a screen
 * finishes.
 */
package com.braratix.app;

import static com.braratix.app.CompanyTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.sponsor.AddCardRenewalRequestActivity;
import com.braratix.app.eservices.sponsor.AddCorrectionRequestActivity;
import com.braratix.app.eservices.sponsor.CandideatesSelfRejected;
import com.braratix.app.eservices.sponsor.CorrectionDetailsRequestActivity;
import com.braratix.app.eservices.sponsor.DepartureFormActivity;
import com.braratix.app.eservices.sponsor.DepartureFormResultActivity;
import com.braratix.app.eservices.sponsor.GetCardRenewalRequests;
import com.braratix.app.eservices.sponsor.LoadDeparturePaymentPage;
import com.braratix.app.eservices.sponsor.PostedVacanciesActivity;
import com.braratix.app.eservices.sponsor.SearchEmployeeActivity;
import com.braratix.app.eservices.sponsor.SearchRecommendationLetterActivity;
import com.braratix.app.eservices.sponsor.UpdateCandidateApplication;
import com.braratix.app.eservices.sponsor.VacancyCandidates;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Company requests: card renewal and its payment, corrections, departure, vacancies and candidates, recommendation letters. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRequestsTest extends TestSupport {

	/**
	 * Most tests sign in as this CR number and password; the blocked company in cardRenewalChecks
	 * uses a pair of its own.
	 */
	static final String CR = "1012345", PASSWORD = "gulf1234";

	@Test
	public void renewingACardUpToThePaymentPageAndBack() throws Exception {
		GetCardRenewalRequests requests = open(companyServices(CR, PASSWORD), R.string.company_services_19, GetCardRenewalRequests.class);
		loaded(requests);
		// For this civil number the search opens the renewal form rather than closing with a
		// reason, since the card is about to expire.
		AddCardRenewalRequestActivity renew = (AddCardRenewalRequestActivity) employeeForm(requests, "61009");
		waitFor(() -> renew.findViewById(R.id.activityView).getVisibility() == View.VISIBLE);
		assertEquals("Anil Sharma", text(renew, R.id.tvName));
		assertEquals("Going To Expired", text(renew, R.id.tvCardStatus));
		// The total shows as a whole number with the currency suffix. The payment page must carry
		// the same 21.
		assertEquals("21 O.R", text(renew, R.id.tvTotal));

		renew.findViewById(R.id.saveView).performClick();
		// Saving starts the payment screen, which is built here from the intent the form started.
		LoadDeparturePaymentPage pay = build(LoadDeparturePaymentPage.class, started(renew));
		String page = paymentPage(pay, ServiceURLs.RenewalPaymentUrl);
		// The page must show the form's amount of 21 and an unpaid state. The answer the page
		// hands to the bridge makes the app toast a payment error, while the payment screen stays
		// open.
		assertTrue(page, page.contains("Amount: 21 OMR") && page.contains("Unpaid"));
		assertEquals("Error in payment process", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.backBtn).performClick();
		// Going back from the payment screen returns to the renewal form, which stays open.
		back(pay, renew);
		assertFalse(renew.isFinishing());
		// the request is kept, unpaid, in this month's requests
		requests.findViewById(R.id.SearchView).performClick();
		ListView list = (ListView) requests.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View row = row(list, 0);
		assertEquals("61009", text(row, R.id.tvCivilNo));
		assertEquals("Unpaid", text(row, R.id.tvRequestStatus));
		assertEquals("21.0", text(row, R.id.tvFees));
	}

	@Test
	public void cardRenewalRequestsPagedAndAPaidReceiptPrinted() throws Exception {
		GetCardRenewalRequests requests = open(companyServices(CR, PASSWORD), R.string.company_services_19, GetCardRenewalRequests.class);
		loaded(requests);
		// Months are zero-based, as in the date picker: 0 is January and 11 is December, so the
		// range covers the whole year.
		pickDate(requests, R.id.fromDateView, 2025, 0, 1);
		pickDate(requests, R.id.toDateView, 2025, 11, 31);
		assertEquals("01/01/2025", text(requests, R.id.fomDateEdit));
		requests.findViewById(R.id.SearchView).performClick();
		ListView list = (ListView) requests.findViewById(R.id.listView);
		// Pages hold 20 rows; scrolling to the end brings the last 2, for 22 in all.
		waitFor(() -> list.getAdapter().getCount() == 20);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 22);

		View paid = row(list, 0);
		assertEquals("Anil Sharma", text(paid, R.id.tvName));
		assertEquals("17/11/2025", text(paid, R.id.tvRenewDate));
		assertEquals("Paid", text(paid, R.id.tvRequestStatus));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.PrintView).getVisibility());
		// an unpaid request drawn in a row a paid one used before: nothing to print
		View unpaid = list.getAdapter().getView(4, row(list, 0), list);
		assertEquals("Unpaid", text(unpaid, R.id.tvRequestStatus));
		assertEquals(View.GONE, unpaid.findViewById(R.id.PrintView).getVisibility());

		paid.findViewById(R.id.PrintView).performClick();
		// pdfOffered checks that the opened file lies at this path under external storage and
		// starts as a PDF. Its text is then searched for the request number and the name.
		String pdf = pdfOffered(requests, "momp_renew/renew610092.pdf");
		assertTrue(pdf, pdf.contains("RN-2522") && pdf.contains("Anil Sharma"));
	}

	@Test
	public void cardRenewalChecks() throws Exception {
		// a company under a ban can't renew
		BaseActivity banned = companyServices("1023456", "palm1234");
		GetCardRenewalRequests theirs = open(banned, R.string.company_services_19, GetCardRenewalRequests.class);
		loaded(theirs);
		// The search for this company's employee opens a form that closes itself, with the blocked
		// toast.
		Activity blocked = employeeForm(theirs, "62001");
		waitFor(blocked::isFinishing);
		assertEquals(s(R.string.error_company_is_blocked), ShadowToast.getTextOfLatestToast());
		// Logging out before signing in as the main company keeps the second sign-in apart from
		// the first.
		banned.findViewById(R.id.logoutTextView).performClick();

		GetCardRenewalRequests requests = open(companyServices(CR, PASSWORD), R.string.company_services_19, GetCardRenewalRequests.class);
		loaded(requests);
		// a card valid for long yet: the server's reason, and the screen closes
		Activity valid = employeeForm(requests, "61001");
		waitFor(valid::isFinishing);
		// Only the start of the toast is checked, since the rest of it is the card's end date.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The card is valid until "));
		// an expired card: a penalty; a malformed new passport number is refused
		AddCardRenewalRequestActivity expired = (AddCardRenewalRequestActivity) employeeForm(requests, "61012");
		waitFor(() -> expired.findViewById(R.id.activityView).getVisibility() == View.VISIBLE);
		assertEquals("Expired", text(expired, R.id.tvCardStatus));
		// An expired card adds a penalty of 10 to the request.
		assertEquals("10 O.R", text(expired, R.id.tvPenaltyAmount));
		((CheckBox) expired.findViewById(R.id.passNumberBox)).setChecked(true);
		type(expired, R.id.passNumberEdit, "P-1");
		// Toasts are reset so that the wait below only sees the toast caused by this save.
		ShadowToast.reset();
		expired.findViewById(R.id.saveView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The new passport number is not valid", ShadowToast.getTextOfLatestToast());
		assertFalse(expired.isFinishing());
	}

	@Test
	public void correctionRequestsPaged() {
		CorrectionDetailsRequestActivity requests = open(companyServices(CR, PASSWORD), R.string.company_services_18,
				CorrectionDetailsRequestActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		// The first page holds 20 requests, and this screen hides the date filter.
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals(View.GONE, requests.findViewById(R.id.dateView).getVisibility());
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() > 20);
		// The size of the second page is not fixed here, so the last row is found through the
		// adapter's count.
		View oldest = row(list, list.getAdapter().getCount() - 1);
		assertEquals("LA-2501", text(oldest, R.id.tvRefNo));
		assertEquals("Ravi Kumar", text(oldest, R.id.tvName));
		assertEquals("05/01/2025", text(oldest, R.id.tvRequestDate));
		assertEquals("Approved", text(oldest, R.id.tvRequestStatus));
	}

	@Test
	public void correctingAnEmployeesNationality() {
		CorrectionDetailsRequestActivity requests = open(companyServices(CR, PASSWORD), R.string.company_services_18,
				CorrectionDetailsRequestActivity.class);
		AddCorrectionRequestActivity form = (AddCorrectionRequestActivity) employeeForm(requests, "61009");
		waitFor(() -> form.findViewById(R.id.activityView).getVisibility() == View.VISIBLE);
		assertEquals("Anil Sharma", text(form, R.id.workerNameEnTv));
		assertEquals("Indian", text(form, R.id.nationalityTv));
		((CheckBox) form.findViewById(R.id.nationalityCheckBox)).setChecked(true);
		form.findViewById(R.id.nationalityView).performClick();
		SingleItemSelectionSearchActivity picker = next(form, SingleItemSelectionSearchActivity.class);
		ListView nationalities = (ListView) picker.findViewById(R.id.listView);
		waitFor(() -> nationalities.getAdapter().getCount() == 6);
		// Row 3 of the six nationalities is picked; performItemClick gets the row's view and 3 as
		// both its position and its id.
		nationalities.performItemClick(row(nationalities, 3), 3, 3);
		// Going back hands the picker's choice to the form, which fills the nationality field with
		// it.
		back(picker, form);
		assertEquals("Bangladeshi", text(form, R.id.nationalityEdit));

		form.findViewById(R.id.saveView).performClick();
		waitFor(form::isFinishing);
		// Success closes the form with a toast that starts with the new request's reference.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request submitted: LA-"));
		// back through the search step to the list, which loads again
		back(form, searchStep);
		back(searchStep, requests);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		// The wait checks row 0's civil number as well as the count. It passes only once the
		// reloaded list shows this employee's request first, which must read New.
		waitFor(() -> list.getAdapter().getCount() > 0 && "61009".equals(cell(list, 0, R.id.tvCivilNo)));
		assertEquals("New", cell(list, 0, R.id.tvRequestStatus));
	}

	@Test
	public void correctionChecks() {
		CorrectionDetailsRequestActivity requests = open(companyServices(CR, PASSWORD), R.string.company_services_18,
				CorrectionDetailsRequestActivity.class);
		// no civil number typed
		requests.findViewById(R.id.addRequest).performClick();
		SearchEmployeeActivity search = next(requests, SearchEmployeeActivity.class);
		search.findViewById(R.id.SearchView).performClick();
		// An empty civil number is refused on the search screen itself, with the wrong-credentials
		// text.
		assertEquals(s(R.string.authorization_wrong_credentials), text(search, R.id.errorMessageText));
		// no employee of the company
		Activity unknown = employeeForm(requests, "99999999");
		waitFor(unknown::isFinishing);
		assertEquals(s(R.string.omani_wrong_RegisteredTerminationNationalNo), ShadowToast.getTextOfLatestToast());
		// nothing to correct (an unchecked detail is not sent), a request already in progress: the server's reason
		String[][] cases = { { "61001", "" }, { "61013", "71234567" } };
		String[] reasons = { "Choose at least one detail to correct", "This employee already has a correction request in progress" };
		for (int i = 0; i < cases.length; i++) {
			AddCorrectionRequestActivity form = (AddCorrectionRequestActivity) employeeForm(requests, cases[i][0]);
			waitFor(() -> form.findViewById(R.id.activityView).getVisibility() == View.VISIBLE);
			((CheckBox) form.findViewById(R.id.civilCheckBox)).setChecked(!cases[i][1].isEmpty());
			type(form, R.id.civilNoEdit, cases[i][1]);
			form.findViewById(R.id.saveView).performClick();
			waitFor(form::isFinishing);
			assertEquals(reasons[i], ShadowToast.getTextOfLatestToast());
			// A refused request still closes the form, but with RESULT_CANCELED.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		}
		// a nationality picked and then unticked is not sent either
		AddCorrectionRequestActivity form = (AddCorrectionRequestActivity) employeeForm(requests, "61001");
		waitFor(() -> form.findViewById(R.id.activityView).getVisibility() == View.VISIBLE);
		CheckBox nationality = (CheckBox) form.findViewById(R.id.nationalityCheckBox);
		nationality.setChecked(true);
		form.findViewById(R.id.nationalityView).performClick();
		SingleItemSelectionSearchActivity picker = next(form, SingleItemSelectionSearchActivity.class);
		ListView nationalities = (ListView) picker.findViewById(R.id.listView);
		waitFor(() -> nationalities.getAdapter().getCount() == 6);
		nationalities.performItemClick(row(nationalities, 3), 3, 3);
		back(picker, form);
		// Unticking after picking must drop the picked nationality. The server then sees nothing
		// to correct and answers with the first reason.
		nationality.setChecked(false);
		form.findViewById(R.id.saveView).performClick();
		waitFor(form::isFinishing);
		assertEquals(reasons[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void departureFeesAndThePaymentPage() throws Exception {
		// Dates are set relative to today, so the card's state on the leave date, and with it the
		// fees, is the same whatever day the test runs.
		DepartureFormResultActivity result = departure(companyServices(CR, PASSWORD), "61012", LocalDate.now().plusDays(15));
		waitFor(() -> result.findViewById(R.id.departureView).getVisibility() == View.VISIBLE);
		assertEquals("Vijay Menon", text(result, R.id.tvName));
		assertEquals("Gulf Trading LLC", text(result, R.id.tvCompany));
		// the card expired 15 days ago: fees and a month's penalty
		assertEquals("5", text(result, R.id.tvPrivateFees));
		assertEquals("10", text(result, R.id.tvFines));
		// The total of 17 is the amount the payment page must show.
		assertEquals("17", text(result, R.id.tvTotal));
		result.findViewById(R.id.payView).performClick();
		LoadDeparturePaymentPage pay = build(LoadDeparturePaymentPage.class, started(result));
		String page = paymentPage(pay, ServiceURLs.DeparturePaymentUrl);
		// The departure page is fetched with the same helper as the renewal page, only from the
		// departure payment URL.
		assertTrue(page, page.contains("Amount: 17 OMR") && page.contains("Unpaid"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void departurePrintsAndChecks() throws Exception {
		BaseActivity base = companyServices(CR, PASSWORD);
		// fees already paid: the bill is printed
		DepartureFormResultActivity paid = departure(base, "61015", LocalDate.now().plusDays(40));
		waitFor(() -> paid.findViewById(R.id.departureView).getVisibility() == View.VISIBLE);
		// A paid departure shows the bill number in a dialog and turns the pay button into Print.
		assertEquals("The fees were paid, bill B-2601", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("Print", text(paid, R.id.payTv));
		paid.findViewById(R.id.payView).performClick();
		assertTrue(pdfOffered(paid, "momp_df/df610152.pdf").contains("Departure bill B-2601"));
		// a card valid on the leave date: no fees, the form is printed
		DepartureFormResultActivity free = departure(base, "61001", LocalDate.now().plusDays(10));
		waitFor(() -> free.findViewById(R.id.departureView).getVisibility() == View.VISIBLE);
		// The total shows a dash when no fees are due, and paying prints the departure form
		// instead.
		assertEquals("—", text(free, R.id.tvTotal));
		free.findViewById(R.id.payView).performClick();
		assertTrue(pdfOffered(free, "momp_wf/wf610012.pdf").contains("no fees due"));
		// no such employee
		Activity none = departure(base, "99999999", LocalDate.now());
		waitFor(none::isFinishing);
		assertEquals(s(R.string.no_result_for_these_numbers), ShadowToast.getTextOfLatestToast());
		// no leave date
		DepartureFormActivity form = open(base, R.string.company_services_17, DepartureFormActivity.class);
		type(form, R.id.etCivilID, "61012");
		form.findViewById(R.id.SearchView).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(s(R.string.wrong_email_or_password), text(form, R.id.errorMessageText));
	}

	@Test
	public void postedVacanciesAndTheirCandidatesByStatus() {
		PostedVacanciesActivity vacancies = open(companyServices(CR, PASSWORD), R.string.company_services_13, PostedVacanciesActivity.class);
		ListView list = (ListView) vacancies.findViewById(R.id.listView);
		// Vacancies are paged by 10, and one more arrives after scrolling, for 11 in all.
		waitFor(() -> list.getAdapter().getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 11);
		View first = row(list, 0);
		assertEquals("Accountant", text(first, R.id.occupationTextView));
		// The first vacancy's applied and self-rejected counts are checked.
		assertEquals("4", text(first, R.id.appliedTV));
		assertEquals("2", text(first, R.id.SelfRejectedTV));

		// Option 0 lists all four applicants of the first vacancy; option 4 lists only the one
		// selected.
		ListView all = candidates(vacancies, 0, 0);
		waitFor(() -> all.getAdapter().getCount() == 4);
		ListView selected = candidates(vacancies, 0, 4);
		waitFor(() -> selected.getAdapter().getCount() == 1);
		View row = row(selected, 0);
		assertEquals("Said Nasser Al Amri", text(row, R.id.nameTV));
		assertEquals("Selected", text(row, R.id.interviewResultTV));
	}

	@Test
	public void recordingACandidatesInterviewAndRejection() {
		PostedVacanciesActivity vacancies = open(companyServices(CR, PASSWORD), R.string.company_services_13, PostedVacanciesActivity.class);
		ListView list = (ListView) vacancies.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 10);
		// Vacancy row 1 with option 1 lists its pending candidates; exactly one is expected.
		ListView pending = candidates(vacancies, 1, 1);
		waitFor(() -> pending.getAdapter().getCount() == 1);
		pending.performItemClick(row(pending, 0), 0, 0);
		// The update form is started by the candidates screen, which is reached through the list's
		// context.
		UpdateCandidateApplication form = next((Activity) pending.getContext(), UpdateCandidateApplication.class);

		// Sending an empty form toasts the two missing-field messages, joined with " | ".
		form.findViewById(R.id.sendView).performClick();
		assertEquals(s(R.string.vacancy_company_invalid_form_1) + " | " + s(R.string.vacancy_company_invalid_form_2),
				ShadowToast.getTextOfLatestToast());
		pickDate(form, R.id.interviewDate, 2026, 10, 25);
		form.findViewById(R.id.interviewResult).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Interviewed (J): a reason is asked for
		assertEquals(View.VISIBLE, form.findViewById(R.id.rejection).getVisibility());
		form.findViewById(R.id.sendView).performClick();
		// With a date and a result given, only the reason message is left. The toast starts with
		// the separator because the first slot is now empty.
		assertEquals(" | " + s(R.string.vacancy_company_invalid_form_3), ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rejectionView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Item 1 of the reason dialog fills the reason field with its text.
		assertEquals("Did not pass the interview", text(form, R.id.rejectionEdit));
		type(form, R.id.descriptionEdit, "Weak answers");
		form.findViewById(R.id.sendView).performClick();
		waitFor(form::isFinishing);
		assertEquals(s(R.string.vacancy_company_update_app_success), ShadowToast.getTextOfLatestToast());

		// no longer pending: interviewed, on the 25th
		ListView none = candidates(vacancies, 1, 1);
		// The pending option now has no candidates, so the candidates screen shows its not-found
		// text.
		waitFor(() -> ((Activity) none.getContext()).findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		ListView interviewed = candidates(vacancies, 1, 2);
		waitFor(() -> interviewed.getAdapter().getCount() == 1);
		assertEquals("Interviewed", cell(interviewed, 0, R.id.interviewResultTV));
	}

	@Test
	public void candidatesWhoTurnedAVacancyDown() {
		PostedVacanciesActivity vacancies = open(companyServices(CR, PASSWORD), R.string.company_services_13, PostedVacanciesActivity.class);
		ListView list = (ListView) vacancies.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 10);
		list.performItemClick(row(list, 0), 0, 0);
		// Option 5 of the vacancy dialog opens a separate screen for the candidates who turned the
		// vacancy down.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		CandideatesSelfRejected rejected = next(vacancies, CandideatesSelfRejected.class);
		ListView rows = (ListView) rejected.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		View row = row(rows, 0);
		assertEquals("Yousuf Khalfan Al Hinai", text(row, R.id.nameTV));
		assertTrue(text(row, R.id.RejectReasonTV).contains("Found another job"));
		assertTrue(text(row, R.id.RejectDateTV).contains("05/11/2026"));

		// coming back to the screen loads the list from its first page again
		scrollToEnd(rows);
		// idle lets the request started by the scroll finish before the pause.
		idle();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(rejected);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(rejected);
		// After the resume the count must be back at 2. That shows the list was refilled from its
		// first page, not added to.
		waitFor(() -> rows.getAdapter().getCount() == 2);
	}

	@Test
	public void aRecommendationLetter() throws Exception {
		SearchRecommendationLetterActivity form = open(companyServices(CR, PASSWORD), R.string.company_services_16,
				SearchRecommendationLetterActivity.class);
		type(form, R.id.etNationalID, "81234567");
		form.findViewById(R.id.rlOccupation).performClick();
		SingleItemSelectionSearchActivity picker = next(form, SingleItemSelectionSearchActivity.class);
		ListView occupations = (ListView) picker.findViewById(R.id.listView);
		waitFor(() -> occupations.getAdapter().getCount() == 8);
		// Row 1 of the eight occupations fills the occupation field.
		occupations.performItemClick(row(occupations, 1), 1, 1);
		back(picker, form);
		assertEquals("Accountant", text(form, R.id.OccupationEdit));
		form.findViewById(R.id.SearchView).performClick();
		// The file name is checked in full, and the letter must name the person and the chosen
		// occupation.
		String pdf = pdfOffered(form, "momp_rl/rl8123456724112.pdf");
		assertTrue(pdf, pdf.contains("Salim Ali Al Harthy") && pdf.contains("for the occupation Accountant"));
	}

	@Test
	public void recommendationLetterChecks() {
		SearchRecommendationLetterActivity form = open(companyServices(CR, PASSWORD), R.string.company_services_16,
				SearchRecommendationLetterActivity.class);
		// The last dialog shown is kept so the empty search can be shown to open no new one.
		android.app.Dialog shown = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.SearchView).performClick(); // nothing typed or chosen: nothing is asked
		assertEquals(shown, ShadowDialog.getLatestDialog());
		form.findViewById(R.id.rlOccupation).performClick();
		SingleItemSelectionSearchActivity picker = next(form, SingleItemSelectionSearchActivity.class);
		ListView occupations = (ListView) picker.findViewById(R.id.listView);
		waitFor(() -> occupations.getAdapter().getCount() == 8);
		occupations.performItemClick(row(occupations, 1), 1, 1);
		back(picker, form);
		// Each case pairs a national number with its expected toast: one number is refused for
		// this company and the other is not found.
		String[][] cases = { { "91100005", s(R.string.NotAuthorizeForRL) }, { "12345678", s(R.string.search_notfound) } };
		for (String[] c : cases) {
			type(form, R.id.etNationalID, c[0]);
			// Toasts are reset before each search so that the wait cannot pass on the previous
			// case's toast.
			ShadowToast.reset();
			form.findViewById(R.id.SearchView).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
	}

	// --- helpers, shared with TerminationTest and SponsorAccountTest ---

	/**
	 * The company services list as a sponsor reaches it after signing in by CR number with
	 * "remember me": the app, started again, signs the company in by itself and the side menu's
	 * company services open on it.
	 */
	static BaseActivity companyServices(String cr, String password) {
		// Signing in with remember me stores the company, so the restarted app signs it in by
		// itself.
		signInByCr(cr, password);
		return restart();
	}

	/** Side menu, company services: the Mobile ID screen, switched to the CR-number sign-in. */
	static CitizenPKiLoginActivity crScreen() {
		BaseActivity first = start();
		// The companies menu item leads to the Mobile ID screen first.
		menu(first, R.id.compaiesItem);
		CitizenPKiLoginActivity pki = next(first, CitizenPKiLoginActivity.class);
		// This control switches the screen to the CR-number sign-in used by signInByCr.
		pki.findViewById(R.id.loginByCrView).performClick();
		return pki;
	}

	/** The CR-number sign-in with "remember me". */
	static void signInByCr(String cr, String password) {
		CitizenPKiLoginActivity pki = crScreen();
		type(pki, R.id.usernameEdit, cr);
		type(pki, R.id.passwordEdit, password);
		((CheckBox) pki.findViewById(R.id.remeberCrLoginCheck)).setChecked(true);
		pki.findViewById(R.id.CrloginView).performClick();
		// The sign-in screen closing is taken as the sign of a successful sign-in.
		waitFor(pki::isFinishing);
	}

	/** The app started again with the signed-in company: the side menu opens its services. */
	static BaseActivity restart() {
		BaseActivity base = start();
		menu(base, R.id.compaiesItem);
		// The wait lasts until the main screen holds the signed-in sponsor, which the automatic
		// sign-in sets.
		waitFor(() -> base.loggedInSponsor != null);
		return base;
	}

	/**
	 * Every employeeForm call sets this field, and tests that walk back through the search step
	 * read it. Each call replaces it, so it only holds the latest search screen.
	 */
	static SearchEmployeeActivity searchStep;

	/** From a renewal or correction list: add, type the civil number, search; the form it opens. */
	static Activity employeeForm(Activity list, String civilNo) {
		list.findViewById(R.id.addRequest).performClick();
		searchStep = next(list, SearchEmployeeActivity.class);
		type(searchStep, R.id.clearanceId, civilNo);
		searchStep.findViewById(R.id.SearchView).performClick();
		// The search starts either the renewal form or the correction form, depending on the list
		// it came from. The class name picks which one to build, and any class other than the
		// renewal form is built as the correction form.
		Intent form = shadowOf(searchStep).getNextStartedActivity();
		if (form.getComponent().getClassName().equals(AddCardRenewalRequestActivity.class.getName())) {
			return Robolectric.buildActivity(AddCardRenewalRequestActivity.class, form).setup().get();
		}
		return Robolectric.buildActivity(AddCorrectionRequestActivity.class, form).setup().get();
	}

	/** The departure form: civil number and leave date, then its result screen. */
	static DepartureFormResultActivity departure(BaseActivity base, String civilNo, LocalDate leave) {
		DepartureFormActivity form = open(base, R.string.company_services_17, DepartureFormActivity.class);
		type(form, R.id.etCivilID, civilNo);
		// One is taken from the month because the date picker counts months from 0, while
		// LocalDate counts them from 1 to 12.
		pickDate(form, R.id.leaveDateView, leave.getYear(), leave.getMonthValue() - 1, leave.getDayOfMonth());
		form.findViewById(R.id.SearchView).performClick();
		return next(form, DepartureFormResultActivity.class);
	}

	/** A posted vacancy's option (0 valid ... 4 accepted): the candidates screen's list. */
	static ListView candidates(PostedVacanciesActivity vacancies, int row, int option) {
		ListView list = (ListView) vacancies.findViewById(R.id.listView);
		// Clicking the vacancy row opens its options dialog, and the option's index decides which
		// candidates are listed.
		list.performItemClick(row(list, row), row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		// The list is returned rather than the screen; callers reach the screen through the list's
		// context.
		return (ListView) next(vacancies, VacancyCandidates.class).findViewById(R.id.listView);
	}

	/**
	 * The payment screen's page: loaded from the URL with the bill's headers, as the WebView
	 * does; its script's answer is handed to the app's PaymentInterface on another thread, as
	 * the WebView's JavaScript bridge does. Returns the page.
	 */
	static String paymentPage(LoadDeparturePaymentPage pay, String url) throws Exception {
		WebView web = (WebView) pay.findViewById(R.id.departurePaymentWebView);
		// The screen must have loaded exactly the given URL.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The test fetches the page itself, sending the headers the screen passed along with the
		// load. Headers whose value is null are skipped.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		for (Map.Entry<String, String> h : shadowOf(web).getLastAdditionalHttpHeaders().entrySet()) {
			if (h.getValue() != null) {
				c.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		String page;
		try (InputStream in = c.getInputStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The bridge's argument is cut from the page between showResult(' and '). The 12 is the
		// length of showResult(', so the cut starts just after the quote. If either marker is
		// missing, indexOf gives -1 and substring throws.
		String answer = page.substring(page.indexOf("showResult('") + 12, page.indexOf("');"));
		Object bridge = shadowOf(web).getJavascriptInterface("PaymentInterface");
		Method show = bridge.getClass().getMethod("showResult", String.class);
		// setAccessible lets the reflective call reach the method even when the bridge's class is
		// not public.
		show.setAccessible(true);
		// A one-slot array carries any failure out of the lambda, which cannot assign a local
		// variable.
		Throwable[] failed = { null };
		// The call runs on a thread named JavaBridge, off the main looper, as the WebView calls
		// its bridge. join waits for it, and any throwable fails the test at the assert below.
		Thread thread = new Thread(() -> {
			try {
				show.invoke(bridge, answer);
			} catch (Throwable e) {
				failed[0] = e;
			}
		}, "JavaBridge");
		thread.start();
		thread.join();
		assertNull(failed[0]);
		// idle runs whatever the bridge posted to the main looper, such as the toast, before the
		// page is returned.
		idle();
		return page;
	}

	/** After a print: waits for the share/open choice, opens the PDF and returns the file's text. */
	static String pdfOffered(Activity screen, String path) throws Exception {
		// The wait needs a showing dialog that has a list, so an earlier plain dialog does not
		// count.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		// Item 1 is the choice to open the file; it starts a view intent for the PDF.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		// The intent's data must point at this path under external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), path).getPath(), view.getData().getPath());
		String pdf = pdf(path);
		assertTrue(pdf.startsWith("%PDF-"));
		return pdf;
	}
}
