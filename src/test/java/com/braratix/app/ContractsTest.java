/*
 * Robolectric tests of a signed-in citizen's employment contracts and occupation change requests,
 * each run against the app's services. Every test signs a citizen in through startSignedIn and
 * opens the service from the home page with SignInTest.openService. It then drives the list,
 * detail and reject screens by clicking rows and dialog buttons. Because replies arrive
 * asynchronously, each UI assertion waits on waitFor for the expected state before checking it.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.braratix.app.eservices.omani.OmaniContractsActivity;
import com.braratix.app.eservices.omani.OmaniContractsDetailsActivity;
import com.braratix.app.eservices.omani.OmaniModifyOccupationActivity;
import com.braratix.app.eservices.omani.OmaniRejectModifyOccupationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A signed-in citizen's employment contracts and occupation change requests. */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest extends TestSupport {

	/** The citizen signed in with this session token; the app started. */
	static BaseActivity startSignedIn(String token) {
		// The token decides which session the services see: "token-81234567" gives the citizen's
		// data, while "token-expired" is turned away.
		CitizenServicesTest.citizen("81234567", "501234", token);
		// The citizen is set up first so that the started app opens already signed in.
		return start();
	}

	@Test
	public void contractsListShowsTheCitizensContractsOncePageByPage() {
		// The list asks the contracts service for its first page of 20 rows.
		BaseActivity base = startSignedIn("token-81234567");
		OmaniContractsActivity contracts = SignInTest.openService(base, R.string.omani_services_7, OmaniContractsActivity.class);
		// The contracts screen receives the civil number of the citizen who signed in.
		assertEquals("81234567", contracts.getIntent().getStringExtra("CivilNo"));
		ListView list = (ListView) contracts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() >= 20);
		settle(400); // a list loaded twice would show it after this
		assertEquals(20, list.getAdapter().getCount());
		// Row 1 is the list's second contract, 24002.
		View row = row(list, 1);
		assertEquals("Sales officer", text(row, R.id.ttvOccupation));
		assertEquals("Palm Contracting Est.", text(row, R.id.ttvCompany));
		assertEquals("Contract No.: 24002", text(row, R.id.ttvCntNo));
		assertEquals("Status: Approved", text(row, R.id.ttvCntStatus));

		// Reaching the end asks for the next page, which holds a single contract, so the count
		// becomes 20 + 1 = 21.
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 21);
		// The appended row takes position 20, directly after the first page's rows 0 to 19.
		assertEquals("Contract No.: 24021", cell(list, 20, R.id.ttvCntNo));
	}

	@Test
	public void contractIsAcceptedThenRejectedWhenOpenedAgainThenPrinted() throws Exception {
		BaseActivity base = startSignedIn("token-81234567");
		OmaniContractsActivity contracts = SignInTest.openService(base, R.string.omani_services_7, OmaniContractsActivity.class);
		ListView list = (ListView) contracts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// Row 0 is contract 24001, which opens on its own details screen.
		list.performItemClick(row(list, 0), 0, 0);
		OmaniContractsDetailsActivity details = next(contracts, OmaniContractsDetailsActivity.class);
		View rejectView = details.findViewById(R.id.rejectView);
		View acceptView = details.findViewById(R.id.acceptView);
		waitFor(() -> details.findViewById(R.id.contractDetailsView).getVisibility() == View.VISIBLE);
		assertEquals("Gulf Trading LLC", text(details, R.id.tvCompanyName));
		assertEquals("Accountant", text(details, R.id.tvOccupation));
		assertEquals("650", text(details, R.id.tvTotalSalary));

		// The accept confirmation is a dialog, and only its positive button sends the accept.
		dialogAfter(acceptView).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A successful accept hides the accept button but keeps reject available.
		waitFor(() -> "The contract was accepted.".equals(ShadowToast.getTextOfLatestToast()) && acceptView.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, rejectView.getVisibility());

		// Opened again later, the accepted contract can still be rejected
		list.performItemClick(row(list, 0), 0, 0);
		// A fresh details screen reloads the contract's status from the service, not from the
		// earlier screen.
		OmaniContractsDetailsActivity later = next(contracts, OmaniContractsDetailsActivity.class);
		View laterReject = later.findViewById(R.id.rejectView);
		waitFor(() -> later.findViewById(R.id.contractDetailsView).getVisibility() == View.VISIBLE);
		dialogAfter(laterReject).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "The contract was rejected.".equals(ShadowToast.getTextOfLatestToast()) && laterReject.getVisibility() == View.GONE);

		// The rejected contract offers its printout at once, on the same screen
		View laterAccept = later.findViewById(R.id.acceptView);
		waitFor(() -> "Print".equals(text(later, R.id.acceptTv)));
		assertEquals(View.VISIBLE, laterAccept.getVisibility());
		// The print choice offers two items; the first is used elsewhere as the share action.
		assertEquals(2, shadowOf(dialogAfter(laterAccept)).getItems().length);
		// The printout is fetched as a PDF under momp_contract and must carry the contract number
		// and its rejected status.
		String pdf = pdf("momp_contract/contract240012.pdf");
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("Employment contract No. 24001"));
		assertTrue(pdf.contains("Status: R"));
	}

	@Test
	public void contractsNeedAValidSignInAndLateUnpaidOnesOfferNoAction() {
		// With an expired session, the list stays empty and shows its not-found message.
		BaseActivity base = startSignedIn("token-expired");
		OmaniContractsActivity contracts = SignInTest.openService(base, R.string.omani_services_7, OmaniContractsActivity.class);
		waitFor(() -> contracts.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) contracts.findViewById(R.id.listView)).getAdapter().getCount());

		// Contract 24004 is approved, unpaid and 2 days old: neither accept nor reject
		base = startSignedIn("token-81234567");
		OmaniContractsActivity mine = SignInTest.openService(base, R.string.omani_services_7, OmaniContractsActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The position passed matches the row, so the details screen opens the fourth contract.
		list.performItemClick(row(list, 3), 3, 3);
		OmaniContractsDetailsActivity details = next(mine, OmaniContractsDetailsActivity.class);
		assertEquals("24004", details.getIntent().getStringExtra("sContractNo"));
		waitFor(() -> details.findViewById(R.id.contractDetailsView).getVisibility() == View.VISIBLE);
		// The button bar is made invisible rather than gone, so the layout keeps its space.
		assertEquals(View.INVISIBLE, details.findViewById(R.id.allBtnsView).getVisibility());
	}

	@Test
	public void occupationChangeIsAcceptedAndAnApprovedOnePrinted() throws Exception {
		BaseActivity base = startSignedIn("token-81234567");
		// Occupation change requests are a separate service, listed four to a screen.
		OmaniModifyOccupationActivity requests = SignInTest.openService(base, R.string.omani_services_8, OmaniModifyOccupationActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View approved = row(list, 0);
		assertEquals("Gulf Trading LLC", text(approved, R.id.ttvCompany));
		assertEquals("New occupation: Senior accountant", text(approved, R.id.ttvNewOccupation));

		// Request 1234 prints as mo1234.pdf, fetched by its plain number
		assertEquals(2, shadowOf(dialogAfter(approved.findViewById(R.id.btnPrint))).getItems().length);
		String pdf = pdf("momp_mo/mo1234.pdf");
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("Modify occupation request No. 1234"));

		View pending = row(list, 1);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.btnReject).getVisibility());
		dialogAfter(pending.findViewById(R.id.btnAccept)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After an accept the list is reloaded in place; the count stays 4 and row 1's status
		// changes to Unpaid.
		waitFor(() -> list.getAdapter().getCount() == 4 && "Status: Unpaid".equals(cell(list, 1, R.id.ttvCntStatus)));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnAccept).getVisibility());
	}

	@Test
	public void occupationChangeIsRejectedWithAReasonOnly() {
		BaseActivity base = startSignedIn("token-81234567");
		OmaniModifyOccupationActivity requests = SignInTest.openService(base, R.string.omani_services_8, OmaniModifyOccupationActivity.class);
		ListView list = (ListView) requests.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		row(list, 2).findViewById(R.id.btnReject).performClick();
		// The reject screen is started for a result, and the request's id 1241 is passed as
		// RequestId.
		Intent asked = shadowOf(requests).peekNextStartedActivity();
		assertEquals(1241, asked.getIntExtra("RequestId", 0));
		OmaniRejectModifyOccupationActivity reject = next(requests, OmaniRejectModifyOccupationActivity.class);

		reject.findViewById(R.id.sendView).performClick();
		// Sending with an empty reason shows a toast and keeps the reject screen open.
		waitFor(() -> "Please give the reason for rejecting.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!reject.isFinishing());

		type(reject, R.id.etRejectReason, "I did not ask for this change");
		reject.findViewById(R.id.sendView).performClick();
		waitFor(reject::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
		// Robolectric does not deliver activity results by itself, so the OK result is handed back
		// to the list, which then reloads row 2 as Rejected.
		shadowOf(requests).receiveResult(asked, Activity.RESULT_OK, null);
		waitFor(() -> list.getAdapter().getCount() == 4 && "Status: Rejected".equals(cell(list, 2, R.id.ttvCntStatus)));
	}
}
