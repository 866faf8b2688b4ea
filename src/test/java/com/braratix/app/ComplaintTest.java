/*
 * Robolectric tests cover the complaints screens for citizens (side menu) and expats (home page
 * services). openComplaints reaches either screen, whose ViewPager holds a new-complaint page and
 * a tracking page; page picks one by a field only it has. fileComplaint fills the new form and
 * returns the trace number read from the result dialog, and track feeds numbers into the tracking
 * form and builds the details screen. The static Config.ComplaintList is cleared before each test
 * so the category list is loaded anew.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.braratix.app.eservices.omani.ComplaintDetailsActivity;
import com.braratix.app.settings.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Complaint categories, filing and tracking a complaint, for citizens and expats. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends TestSupport {

	@Before
	public void noCachedCategories() {
		// The category list is a static cache that would otherwise outlive a test and let the next
		// one skip loading.
		Config.ComplaintList = null;
	}

	/** Citizen services (side menu) or expat services (home page button), then the complaints row. */
	static Activity openComplaints(boolean expat) {
		BaseActivity base = start();
		if (expat) {
			ListView services = ExpatTest.expatServices(base);
			// Row 1 of the expat services must be the complaints entry, since it is clicked by
			// position.
			assertEquals(s(R.string.omani_services_3), cell(services, 1, R.id.complaintTitle));
			row(services, 1).findViewById(R.id.item_background).performClick();
		} else {
			SignInTest.openService(base, R.string.omani_services_3);
		}
		// Both screens are named ComplaintActivity in different packages, so the one chosen is
		// written out in full.
		Class<? extends Activity> type = expat ? com.braratix.app.eservices.expat.ComplaintActivity.class
				: com.braratix.app.eservices.omani.ComplaintActivity.class;
		return build(type, started(base));
	}

	/** The pager's page holding this view: the new-complaint form or the tracking form. */
	static View page(Activity a, int id) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager1);
		// Only pages the pager has already attached as children are searched; a page not yet
		// created fails with "no page".
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page");
	}

	/** Fills the tracking form, sends it and opens the details screen it starts. */
	static ComplaintDetailsActivity track(Activity complaints, int secondId, String no, String civil, String second) {
		// The tracking page is the one holding complaintNoEdit; the new-complaint page is found by
		// crnoEdit.
		View form = page(complaints, R.id.complaintNoEdit);
		type(form, R.id.complaintNoEdit, no);
		type(form, R.id.civilIdEdit, civil);
		// secondId is gsmEdit for citizens and passportEdit for expats, the field each form asks
		// for besides the civil ID.
		type(form, secondId, second);
		form.findViewById(R.id.sendView).performClick();
		return build(ComplaintDetailsActivity.class, started(complaints));
	}

	static String fileComplaint(Activity complaints, int secondId, String second, String crNo) {
		View form = page(complaints, R.id.crnoEdit);
		// pick returns the chosen item's index: category 3, then complaint 2 within it.
		assertEquals(3, pick(complaints, R.id.complaintCategory, "Leave and working hours"));
		assertEquals("Leave and working hours", text(form, R.id.complaintCategoryEdit));
		assertEquals(2, pick(complaints, R.id.complaintView, "Unpaid overtime"));
		// The civil ID follows the form: 81234567 is the citizen's with a GSM, 63456789 the
		// expat's with a passport.
		type(form, R.id.civilIdEdit, secondId == R.id.gsmEdit ? "81234567" : "63456789");
		type(form, secondId, second);
		type(form, R.id.crnoEdit, crNo);
		type(form, R.id.descriptionEdit, "Overtime of May not paid");
		AlertDialog done = dialogAfter(form.findViewById(R.id.sendView));
		// 1012345 and 1023456 are Khalid's companies; any other CR, such as 1099999, first brings
		// a confirmation whose positive button files the complaint.
		if (!"1012345".equals(crNo) && !"1023456".equals(crNo)) {
			// Another employer than the registered one: confirmed, then filed
			assertEquals(complaints.getString(R.string.complaint_confirm_different_dialog), shadowOf(done).getMessage().toString());
			done = dialogAfter(done.getButton(DialogInterface.BUTTON_POSITIVE));
		}
		// The trace number is the digits after "Trace number: " in the final dialog, so "Trace
		// number: 5120" gives "5120".
		Matcher m = Pattern.compile("Trace number: (\\d+)").matcher(shadowOf(done).getMessage());
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void citizenPicksACategoryAndFilesAComplaint() {
		Activity complaints = openComplaints(false);
		String trace = fileComplaint(complaints, R.id.gsmEdit, "91234567", "1012345");

		// Tracking uses the same civil ID and GSM the complaint was filed with; other numbers find
		// nothing.
		ComplaintDetailsActivity filed = track(complaints, R.id.gsmEdit, trace, "81234567", "91234567");
		assertEquals(trace, text(filed, R.id.complaintTracnoTTV));
		assertTrue(text(filed, R.id.action1TTV).endsWith(" Received"));
	}

	@Test
	public void citizenTracksAComplaintAndRecallsIt() {
		Activity complaints = openComplaints(false);
		ComplaintDetailsActivity details = track(complaints, R.id.gsmEdit, "4759", "81234567", "91234567");
		View v = details.getWindow().getDecorView();
		assertTrue(text(v, R.id.dicoratorTTV).endsWith(" Labour Care Directorate"));
		assertTrue(text(v, R.id.action2TTV).endsWith(" Meeting with the employer"));
		assertEquals("30/04/2025", text(v, R.id.dateTTV));

		details.findViewById(R.id.recallView).performClick();
		// The withdrawal answers asynchronously, so the test waits for its toast before checking
		// the button.
		waitFor(() -> "The complaint was withdrawn.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, details.findViewById(R.id.recallView).getVisibility());
		ComplaintDetailsActivity again = track(complaints, R.id.gsmEdit, "4759", "81234567", "91234567");
		assertTrue(text(again, R.id.action1TTV).endsWith(" Withdrawn by the complainant"));
		// After withdrawal the details carry one action only, so no action2 extra is handed to the
		// screen.
		assertNull(again.getIntent().getStringExtra("action2"));
	}

	@Test
	public void expatFilesAComplaintFromTheExpatServices() {
		Activity complaints = openComplaints(true);
		String trace = fileComplaint(complaints, R.id.passportEdit, "P1234567", "1099999");
		ComplaintDetailsActivity filed = track(complaints, R.id.passportEdit, trace, "63456789", "P1234567");
		assertEquals(trace, text(filed, R.id.complaintTracnoTTV));
	}

	@Test
	public void complaintsLeftBeforeTheirListComesOpenNothing() {
		BaseActivity base = start();
		row(ExpatTest.expatServices(base), 1).findViewById(R.id.item_background).performClick();
		// menuNow leaves for the contact page right after the click, before the category list
		// arrives.
		menuNow(base, R.id.contactItem);
		settle(1000);
		SignInTest.openService(base, R.string.omani_services_3);
		menuNow(base, R.id.contactItem);
		settle(1000);
		// Neither late reply may start a complaints screen once the user has left.
		assertNull(shadowOf(base).getNextStartedActivity());
	}

	@Test
	public void expatTracksAComplaint() {
		Activity complaints = openComplaints(true);
		ComplaintDetailsActivity details = track(complaints, R.id.passportEdit, "4765", "63456789", "P1234567");
		View v = details.getWindow().getDecorView();
		assertTrue(text(v, R.id.action1TTV).endsWith(" Under study"));
		assertTrue(text(v, R.id.departmentTTV).endsWith(" " + details.getString(R.string.not_decided)));
		assertEquals(View.VISIBLE, details.findViewById(R.id.recallView).getVisibility());
	}

	@Test
	public void emptyFieldsUnknownPeopleAndUnknownNumbersAreRefused() {
		Activity citizen = openComplaints(false);
		View form = page(citizen, R.id.crnoEdit);
		form.findViewById(R.id.sendView).performClick();
		// An empty send lists every missing field in one line, joined by " | ", in this order.
		assertEquals("Select the complaint type | Enter the civil ID | Enter the C.R. number | Enter the GSM number",
				text(form, R.id.errorMessageText));

		View tracking = page(citizen, R.id.complaintNoEdit);
		type(tracking, R.id.complaintNoEdit, "9999");
		type(tracking, R.id.civilIdEdit, "81234567");
		type(tracking, R.id.gsmEdit, "91234567");
		tracking.findViewById(R.id.sendView).performClick();
		// Trace 9999 is unknown, so the tracking form shows the error inline instead of starting a
		// details screen.
		waitFor(() -> "No results for these numbers.".equals(text(tracking, R.id.errorMessageText)));

		pick(citizen, R.id.complaintCategory, "Wages");
		pick(citizen, R.id.complaintView, "Salary paid late");
		type(form, R.id.civilIdEdit, "81234567");
		// 90000000 is not the GSM registered for this civil ID, so filing stops at the
		// not-verified dialog.
		type(form, R.id.gsmEdit, "90000000");
		type(form, R.id.crnoEdit, "1012345");
		assertEquals(citizen.getString(R.string.complaint_not_verified_dialog),
				shadowOf(dialogAfter(form.findViewById(R.id.sendView))).getMessage().toString());

		Activity expat = openComplaints(true);
		View expatTracking = page(expat, R.id.complaintNoEdit);
		type(expatTracking, R.id.complaintNoEdit, "4765");
		type(expatTracking, R.id.civilIdEdit, "63456789");
		expatTracking.findViewById(R.id.sendView).performClick();
		// Only the passport is missing here; the expected text is exactly " | Enter the passport
		// number", leading separator included.
		assertEquals(" | Enter the passport number", text(expatTracking, R.id.errorMessageText));
	}
}
