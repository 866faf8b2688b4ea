/*
 * Robolectric tests for terminating an Omani employee and for the termination report. The flow
 * goes through three screens: the national ID search, the employee's details, and the termination
 * form with reason type, reason, date and description, followed by a confirmation dialog and a
 * result dialog; each screen closes and is handed back to the one before. The report shares
 * TerminationActivity with the search and is checked through the PDF it offers, which
 * CompanyRequestsTest.pdfOffered reads from external storage. employee types an ID into the search
 * and returns the details screen it starts.
 */
package com.braratix.app;

import static com.braratix.app.CompanyRequestsTest.CR;
import static com.braratix.app.CompanyRequestsTest.PASSWORD;
import static com.braratix.app.CompanyRequestsTest.companyServices;
import static com.braratix.app.CompanyRequestsTest.pdfOffered;
import static com.braratix.app.CompanyTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.braratix.app.eservices.sponsor.TerminateEmployeeActivity;
import com.braratix.app.eservices.sponsor.TerminationActivity;
import com.braratix.app.eservices.sponsor.TerminationEmployeeDetailsActivity;

import java.io.File;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Terminating an Omani employee (reason type, reason, date, confirmation) and the termination report. */
@RunWith(RobolectricTestRunner.class)
public class TerminationTest extends TestSupport {

	@Test
	public void terminatingAnEmployee() throws Exception {
		BaseActivity base = companyServices(CR, PASSWORD);
		TerminationActivity search = open(base, R.string.company_services_14, TerminationActivity.class);
		assertEquals(s(R.string.title_activity_Termination_Employee_Details), text(search, R.id.ttvActivityTitle));
		TerminationEmployeeDetailsActivity details = employee(search, "91100002");
		// The Terminate view becomes enabled once the employee's details have loaded.
		waitFor(() -> details.findViewById(R.id.TerminateView).isEnabled());
		assertEquals("Fatma Hamed Al Rashdi", text(details, R.id.ttvName));
		assertEquals("Office clerk", text(details, R.id.ttvOccupation));
		details.findViewById(R.id.TerminateView).performClick();
		TerminateEmployeeActivity form = next(details, TerminateEmployeeActivity.class);
		loaded(form);

		// With nothing chosen, all three missing-field messages are joined by " | " in one error
		// text.
		form.findViewById(R.id.TerminateView).performClick(); // nothing chosen: every missing field is named
		assertEquals(s(R.string.Termination_invalide_form_1) + " | " + s(R.string.Termination_invalide_form_2) + " | "
				+ s(R.string.Termination_invalide_form_3), text(form, R.id.errorMessageText));
		// The reason list cannot open before a reason type is chosen; a toast says so.
		form.findViewById(R.id.rlTerminationReason).performClick(); // a reason before its type
		assertEquals(s(R.string.Termination_select_Type_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(3, pick(form, R.id.rlTerminationTypeReasons, "End of service"));
		assertEquals("End of service", text(form, R.id.TerminationReasonTypeEdit));
		assertEquals(2, pick(form, R.id.rlTerminationReason, "Retirement"));
		assertEquals("Retirement", text(form, R.id.TerminationReasonEdit));
		// Choosing retirement shows its own alert text on the form.
		assertEquals(s(R.string.TerminationRetireAlert), text(form, R.id.ttvTErminationMoveAlert));
		// Picking the same type again does not clear the chosen reason.
		pick(form, R.id.rlTerminationTypeReasons, "End of service"); // the same type again keeps its reason
		assertEquals("Retirement", text(form, R.id.TerminationReasonEdit));
		form.findViewById(R.id.TerminateView).performClick(); // no date yet
		// Only the date is still missing, so the error text ends with its message.
		assertTrue(text(form, R.id.errorMessageText).endsWith(s(R.string.Termination_invalide_form_3)));
		LocalDate today = LocalDate.now();
		// The month is passed zero-based, as date pickers take it; for example, March is given as
		// 2.
		pickDate(form, R.id.rlTerminationDate, today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
		type(form, R.id.descriptionEdit, "Reached the retirement age");
		form.findViewById(R.id.TerminateView).performClick();
		// The first dialog asks for confirmation; its positive button sends the termination.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda keep the dialog it found, so the same dialog is
		// clicked after the wait.
		AlertDialog[] done = { null };
		// Waits for the dialog with the termination title, as other alert dialogs may be the
		// latest one before it.
		waitFor(() -> (done[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
				&& s(R.string.title_activity_Termination).equals(shadowOf(done[0]).getTitle().toString()));
		click(done[0], DialogInterface.BUTTON_POSITIVE);
		// Closing the result dialog finishes the form, and each earlier screen finishes once the
		// result reaches it.
		assertTrue(form.isFinishing());
		back(form, details);
		assertTrue(details.isFinishing());
		back(details, search);
		assertTrue(search.isFinishing());

		// the report now tells why and when
		TerminationActivity report = open(base, R.string.company_services_15, TerminationActivity.class);
		type(report, R.id.etNationalID, "91100002");
		report.findViewById(R.id.SearchView).performClick();
		// The PDF's file name carries the national ID, and its text now gives the reason type and
		// reason just chosen.
		assertTrue(pdfOffered(report, "momp_tr/ter911000022.pdf").contains("End of service: Retirement"));
	}

	@Test
	public void theTerminationReport() throws Exception {
		BaseActivity base = companyServices(CR, PASSWORD);
		TerminationActivity report = open(base, R.string.company_services_15, TerminationActivity.class);
		assertEquals(s(R.string.title_activity_TerminationReport), text(report, R.id.ttvActivityTitle));
		type(report, R.id.etNationalID, "91100003");
		report.findViewById(R.id.SearchView).performClick();
		String pdf = pdfOffered(report, "momp_tr/ter911000032.pdf");
		// The PDF text is passed as the assertion message, so a failure shows what the report
		// held.
		assertTrue(pdf, pdf.contains("Khalfan Obaid Al Maamari") && pdf.contains("Terminated on 15/03/2026 - End of service: Contract ended"));

		// asked for again and left while it downloads: no options come up over the closed screen
		File file = new File(Environment.getExternalStorageDirectory(), "momp_tr/ter911000032.pdf");
		// The earlier PDF is deleted, so the file's reappearance marks the second download's end.
		assertTrue(file.delete());
		TerminationActivity left = open(base, R.string.company_services_15, TerminationActivity.class);
		type(left, R.id.etNationalID, "91100003");
		left.findViewById(R.id.SearchView).performClick();
		// The screen is finished while the download is still going.
		left.finish();
		waitFor(file::exists);
		// settle(500) gives the finished download time to show anything; the latest dialog must
		// still be the progress dialog, so nothing new came up over the closed screen.
		settle(500);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void terminationChecks() {
		BaseActivity base = companyServices(CR, PASSWORD);
		TerminationActivity search = open(base, R.string.company_services_14, TerminationActivity.class);
		// An empty ID is refused on the device, and the message is shown on the search screen.
		search.findViewById(R.id.SearchView).performClick(); // no ID typed
		assertEquals(s(R.string.omani_no_NationalNumber), text(search, R.id.errorMessageText));
		// not an employee of the company: the check is refused
		Activity refused = employee(search, "91100005");
		waitFor(refused::isFinishing);
		assertEquals(s(R.string.omani_wrong_RegisteredTerminationNationalNo), ShadowToast.getTextOfLatestToast());
		// no report for one still employed
		TerminationActivity report = open(base, R.string.company_services_15, TerminationActivity.class);
		type(report, R.id.etNationalID, "91100001");
		// Clears earlier toasts so the wait ends only on the report's own answer.
		ShadowToast.reset();
		report.findViewById(R.id.SearchView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(s(R.string.omani_wrong_TerminatedNationalNo), ShadowToast.getTextOfLatestToast());
	}

	static TerminationEmployeeDetailsActivity employee(TerminationActivity search, String id) {
		// The details screen must be the search screen's next started activity, whatever the
		// server answers.
		type(search, R.id.etNationalID, id);
		search.findViewById(R.id.SearchView).performClick();
		return next(search, TerminationEmployeeDetailsActivity.class);
	}
}
