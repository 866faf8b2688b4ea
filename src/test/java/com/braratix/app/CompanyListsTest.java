/*
 * Checks the company service lists a signed-in sponsor opens. Each test gets the main screen from
 * CompanyTest.openCompanyServices with SPONSOR. It then opens one service with CompanyTest.open,
 * or builds the service from the intent that CompanyTest.service returns, and waits with listOf
 * until the list reaches a row count before reading any cells. Paging is checked by scrolling to
 * the end and waiting for one more row. Opening an employee is checked through the extras of the
 * next started intent, or by building the screen that intent names. The look-up screens are
 * checked for their empty-input message, a found record, and an unknown number that closes the
 * result screen with a toast.
 */
package com.braratix.app;

import static com.braratix.app.CompanyTest.SPONSOR;
import static com.braratix.app.CompanyTest.open;
import static com.braratix.app.CompanyTest.openCompanyServices;
import static com.braratix.app.CompanyTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.braratix.app.eservices.sponsor.AllOmaniActivity;
import com.braratix.app.eservices.sponsor.ClearanceDetailsActivity;
import com.braratix.app.eservices.sponsor.ClearancesSearchActivity;
import com.braratix.app.eservices.sponsor.DepartureCardsActivity;
import com.braratix.app.eservices.sponsor.EmployeeSearchResultActivity;
import com.braratix.app.eservices.sponsor.EmployeesSearchActivity;
import com.braratix.app.eservices.sponsor.ExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.GoingToExpiredCardsActivity;
import com.braratix.app.eservices.sponsor.IssuedClearancesActivity;
import com.braratix.app.eservices.sponsor.RunawayCardsActivity;
import com.braratix.app.eservices.sponsor.SponsorCarsActivity;
import com.braratix.app.eservices.sponsor.UnderinvestegationClearancesActivity;
import com.braratix.app.eservices.sponsor.WorkingCardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Company services: the employee, work-card, clearance and car lists and the look-ups. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListsTest extends TestSupport {

	@Test
	public void omaniEmployees() {
		BaseActivity base = openCompanyServices(SPONSOR);
		// listOf waits until the list has the given number of rows; three Omani employees are
		// expected here.
		ListView list = listOf(open(base, R.string.company_services_1, AllOmaniActivity.class), 3);
		assertEquals("Yousuf Saeed Al Balushi", cell(list, 0, R.id.nameTextView));
		assertTrue(cell(list, 0, R.id.occupationTextView).contains("Accountant"));
		assertEquals("Tel: 24509911", cell(list, 0, R.id.telTextView)); // the empty second number is left out
	}

	@Test
	public void workingCardsPageAndOpenAnEmployee() {
		BaseActivity base = openCompanyServices(SPONSOR);
		WorkingCardsActivity working = open(base, R.string.company_services_2, WorkingCardsActivity.class);
		// The first page holds 10 cards; the eleventh arrives only after scrolling to the end.
		ListView list = listOf(working, 10);
		assertEquals("Ravi Kumar", cell(list, 0, R.id.nameTextView));
		scrollToEnd(list);
		listOf(working, 11);
		assertEquals("Asif Ali", cell(list, 10, R.id.nameTextView));
		// Clicking a row's background starts the employee details, passing the card number and the
		// company's CR number as extras.
		row(list, 0).findViewById(R.id.background).performClick();
		Intent details = shadowOf(working).getNextStartedActivity();
		assertEquals("81001", details.getStringExtra("CardNo"));
		assertEquals("1012345", details.getStringExtra("CRNo"));
	}

	@Test
	public void departedAndRunawayCards() {
		BaseActivity base = openCompanyServices(SPONSOR);
		// The departed list fits on one page of two rows.
		ListView departed = listOf(open(base, R.string.company_services_3, DepartureCardsActivity.class), 2);
		assertEquals("Ramon Cruz", cell(departed, 0, R.id.nameTextView));

		RunawayCardsActivity runaway = open(base, R.string.company_services_4, RunawayCardsActivity.class);
		ListView list = listOf(runaway, 10);
		scrollToEnd(list);
		// The runaway list pages the same way as the working cards: 10 rows, then 11 after
		// scrolling.
		listOf(runaway, 11);
		assertEquals("Dennis Lopez", cell(list, 10, R.id.nameTextView));
	}

	@Test
	public void expiredCardsFromTheDashboardOpenTheEmployee() {
		BaseActivity base = openCompanyServices(SPONSOR);
		// The same expired cards screen is reached two ways, first from the services list and then
		// from the dashboard tile on the main screen.
		ListView fromList = listOf(open(base, R.string.company_services_5, ExpiredCardsActivity.class), 2);
		assertEquals("Vijay Menon", cell(fromList, 0, R.id.nameTextView));

		base.findViewById(R.id.expiredCardView).performClick();
		ExpiredCardsActivity expired = next(base, ExpiredCardsActivity.class);
		ListView list = listOf(expired, 2);
		row(list, 0).findViewById(R.id.background).performClick();
		final EmployeeSearchResultActivity employee = next(expired, EmployeeSearchResultActivity.class);
		waitFor(() -> employee.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("Vijay Menon", text(employee, R.id.nameTextView));
		assertEquals("Card expired", text(employee, R.id.workingStatusTextView));
		// An expired card offers renewal. The look-up test below expects renewal to be hidden for
		// a working card.
		assertEquals(View.VISIBLE, employee.findViewById(R.id.renewView).getVisibility());
	}

	@Test
	public void cardsAboutToExpireByMonths() {
		BaseActivity base = openCompanyServices(SPONSOR);
		listOf(open(base, R.string.company_services_6, GoingToExpiredCardsActivity.class), 1);
		// The dashboard tile opens the same screen with its default period, which lists one card.
		base.findViewById(R.id.goingToExpireView).performClick();
		final GoingToExpiredCardsActivity going = next(base, GoingToExpiredCardsActivity.class);
		ListView list = listOf(going, 1);
		assertEquals("Anil Sharma", cell(list, 0, R.id.nameTextView));
		// drag the months bar to three months
		View bar = going.findViewById(R.id.seekBar1);
		// Both touch events share one down time. Pressing and releasing at the bar's right edge
		// puts it at its far end, and the list then answers with three cards.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, bar.getHeight() / 2f, 0));
		listOf(going, 3);
		assertEquals("Asif Ali", cell(list, 2, R.id.nameTextView));
		row(list, 2).findViewById(R.id.background).performClick();
		Intent details = shadowOf(going).getNextStartedActivity();
		assertEquals("1012345", details.getStringExtra("CRNo"));
		// DONE_BY is read as an int with 0 as the default when missing, so reading 102 shows that
		// the extra was set.
		assertEquals(102, details.getIntExtra("DONE_BY", 0));
	}

	@Test
	public void employeeLookUp() {
		BaseActivity base = openCompanyServices(SPONSOR);
		// The screen is built from the service intent instead of through open, so the controller
		// is kept and the search screen can be paused and resumed later.
		ActivityController<EmployeesSearchActivity> screen = Robolectric.buildActivity(EmployeesSearchActivity.class,
				service(base, R.string.company_services_7)).setup();
		EmployeesSearchActivity search = screen.get();
		search.findViewById(R.id.SearchView).performClick();
		assertEquals(search.getString(R.string.company_services_7_warning), text(search, R.id.errorMessageText));
		// An empty civil ID is refused on the spot: the warning shows and no result screen starts.
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, R.id.civiliIdEdit, "61001");
		search.findViewById(R.id.SearchView).performClick();
		final EmployeeSearchResultActivity employee = next(search, EmployeeSearchResultActivity.class);
		waitFor(() -> employee.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("Ravi Kumar", text(employee, R.id.nameTextView));
		assertTrue(text(employee, R.id.cardIdTextView).contains("81001"));
		assertEquals("Card status date: 20/11/2025", text(employee, R.id.cardStatusDate));
		assertTrue(text(employee, R.id.nationalityTextView).contains("Indian"));
		// A working card hides the renewal control.
		assertEquals(View.GONE, employee.findViewById(R.id.renewView).getVisibility());

		// an unknown civil ID
		screen.pause().resume();
		type(search, R.id.civiliIdEdit, "69999");
		search.findViewById(R.id.SearchView).performClick();
		final EmployeeSearchResultActivity unknown = next(search, EmployeeSearchResultActivity.class);
		// An unknown ID still opens the result screen. That screen closes itself and toasts the
		// wrong-credentials text.
		waitFor(() -> unknown.isFinishing());
		assertEquals(unknown.getString(R.string.company_services_7_wrong_credentials), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void companyCars() {
		BaseActivity base = openCompanyServices(SPONSOR);
		ListView list = listOf(open(base, R.string.company_services_12, SponsorCarsActivity.class), 2);
		// The car type, the employee and the plate are each read from their own cell of the first
		// row.
		assertEquals("Pickup", cell(list, 0, R.id.carTypeTextView));
		assertTrue(cell(list, 0, R.id.employeeTextView).contains("Imran Khan"));
		assertTrue(cell(list, 0, R.id.carNoTextView).contains("4512 AB"));
	}

	@Test
	public void issuedClearancesAndDetails() {
		BaseActivity base = openCompanyServices(SPONSOR);
		IssuedClearancesActivity issued = open(base, R.string.company_services_8, IssuedClearancesActivity.class);
		ListView list = listOf(issued, 2);
		assertEquals("Clearance No.: 23017", cell(list, 0, R.id.clearanceNo));
		// The counts hang together: 7 granted less 4 arrived leaves the 3 shown as the rest.
		assertEquals("7", cell(list, 0, R.id.grantedTextView));
		assertEquals("4", cell(list, 0, R.id.arrivedTextView));
		assertEquals("3", cell(list, 0, R.id.restTextView));
		row(list, 0).findViewById(R.id.item_background).performClick();
		ClearanceDetailsActivity details = next(issued, ClearanceDetailsActivity.class);
		// loaded waits for the details reply before any column is read.
		loaded(details);
		assertEquals("Mason\nDriver\n", text(details, R.id.occupationTextView));
		// Each column is one text with a newline after each occupation's line, in the same order
		// as the occupations.
		assertEquals("3\n1\n", text(details, R.id.arrivedTextView));
		assertTrue(text(details, R.id.employeeNameTextView).startsWith("Ravi Kumar\nAbdul Karim\nImran Khan\n"));
		assertEquals("Manpower Recruitment Department", text(details, R.id.lastPartyTextView));
	}

	@Test
	public void clearancesUnderInvestigation() {
		BaseActivity base = openCompanyServices(SPONSOR);
		UnderinvestegationClearancesActivity pending = open(base, R.string.company_services_10, UnderinvestegationClearancesActivity.class);
		ListView list = listOf(pending, 1);
		assertEquals("Under investigation", cell(list, 0, R.id.clearanceStatusTextView));
		row(list, 0).findViewById(R.id.item_background).performClick();
		ClearanceDetailsActivity details = next(pending, ClearanceDetailsActivity.class);
		loaded(details);
		assertEquals("Awaiting site visit", text(details, R.id.lastReasonTextView));
		// A clearance still under investigation has no employee section, so that part of the
		// screen is hidden.
		assertEquals(View.GONE, details.findViewById(R.id.employeeView).getVisibility());
	}

	@Test
	public void clearanceLookUp() {
		BaseActivity base = openCompanyServices(SPONSOR);
		ClearancesSearchActivity search = open(base, R.string.company_services_11, ClearancesSearchActivity.class);
		search.findViewById(R.id.SearchView).performClick();
		// The clearance look-up refuses an empty number with the same message as the citizen
		// clearance enquiry.
		assertEquals(search.getString(R.string.omani_no_clearanceNo), text(search, R.id.errorMessageText));
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, R.id.clearanceId, "23018");
		search.findViewById(R.id.SearchView).performClick();
		ClearanceDetailsActivity details = next(search, ClearanceDetailsActivity.class);
		loaded(details);
		assertEquals("Clearance No.: 23018", text(details, R.id.clearanceNo));
		assertEquals("Accountant\n", text(details, R.id.occupationTextView));

		// A second search is typed into the same search screen; the details screen opened before
		// does not stop it.
		type(search, R.id.clearanceId, "99999");
		search.findViewById(R.id.SearchView).performClick();
		final ClearanceDetailsActivity unknown = next(search, ClearanceDetailsActivity.class);
		waitFor(() -> unknown.isFinishing());
		assertEquals(unknown.getString(R.string.omani_wrong_clearanceNo), ShadowToast.getTextOfLatestToast());
	}
}
