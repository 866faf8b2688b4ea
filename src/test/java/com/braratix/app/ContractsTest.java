package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.eservices.omani.OmaniContractsActivity;
import com.braratix.app.eservices.omani.OmaniContractsDetailsActivity;
import com.braratix.app.eservices.omani.OmaniModifyOccupationActivity;
import com.braratix.app.eservices.omani.OmaniRejectModifyOccupationActivity;
import com.braratix.app.fragments.services.OmaniFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J11-J14: a signed-in citizen's employment contracts and occupation change requests. */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest extends TestSupport {

	/** Signs the citizen in as the app stores it after a PKI sign-in; the server takes "token-<civil ID>". */
	static BaseActivity startSignedIn(String token) {
		String user = "{\"ResultState\":1,\"SSORequestToken\":\"" + token + "\",\"User\":{\"sCivilID\":\"81234567\","
				+ "\"sUserTypesIDs\":\"7\",\"sUserFullName\":\"سالم الحارثي\",\"sUserFullNameEnglish\":\"Salim Ali Al Harthy\","
				+ "\"sGSM\":\"91234567\",\"sJobSeekerRegisterationNo\":\"501234\"}}";
		RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE).edit()
				.putString("UmsUserObject", user).commit();
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** Opens the citizen services from the side menu and taps the row with this title. */
	static Intent openService(BaseActivity base, int title) {
		base.toggle();
		base.findViewById(R.id.omaniItem).performClick();
		waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof OmaniFragment);
		ListView list = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View item = row.findViewById(R.id.item_background);
			if (item != null && base.getString(title).equals(item.getTag())) {
				item.performClick();
				return shadowOf(base).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + base.getString(title));
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Taps the view and waits for the next message dialog it leads to (past the loading one). */
	static AlertDialog dialogAfter(View button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Lets late replies arrive: a list loaded twice would show it after this. */
	static void settle() {
		long end = System.currentTimeMillis() + 400;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static String pdfText(String folder, String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void contractsListShowsTheCitizensContractsOncePageByPage() {
		BaseActivity base = startSignedIn("token-81234567");
		Intent i = openService(base, R.string.omani_services_7);
		assertEquals("81234567", i.getStringExtra("CivilNo"));
		OmaniContractsActivity contracts = Robolectric.buildActivity(OmaniContractsActivity.class, i).setup().get();
		ListView list = (ListView) contracts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() >= 20);
		settle();
		assertEquals(20, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Sales officer", text(row, R.id.ttvOccupation));
		assertEquals("Palm Contracting Est.", text(row, R.id.ttvCompany));
		assertEquals("Contract No.: 24002", text(row, R.id.ttvCntNo));
		assertEquals("Status: Approved", text(row, R.id.ttvCntStatus));

		list.setSelection(19);
		waitFor(() -> list.getLastVisiblePosition() >= 18);
		contracts.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 21);
		assertEquals("Contract No.: 24021", text(list.getAdapter().getView(20, null, list), R.id.ttvCntNo));
	}

	@Test
	public void signingOutTakesOnlyTheSignedInRowsAway() {
		// A session of its own: signing out ends it on the server
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		SignInTest.signIn(c, SignInTest.CITIZEN);
		BaseActivity base = c.get();
		openService(base, R.string.omani_services_3);
		ListView list = (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
				.findViewById(R.id.listView);
		assertEquals(1 + 9 + 1, list.getCount());
		base.findViewById(R.id.loginBtn).performClick();
		assertEquals(5 + 1, list.getCount());
		assertEquals(base.getString(R.string.omani_services_3), text(list.getAdapter().getView(4, null, list), R.id.complaintTitle));
	}

	@Test
	public void contractIsAcceptedThenRejectedThenPrinted() throws Exception {
		BaseActivity base = startSignedIn("token-81234567");
		OmaniContractsActivity contracts = Robolectric.buildActivity(OmaniContractsActivity.class,
				openService(base, R.string.omani_services_7)).setup().get();
		ListView list = (ListView) contracts.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OmaniContractsDetailsActivity details = next(contracts, OmaniContractsDetailsActivity.class);
		View rejectView = details.findViewById(R.id.rejectView);
		View acceptView = details.findViewById(R.id.acceptView);
		waitFor(() -> details.findViewById(R.id.contractDetailsView).getVisibility() == View.VISIBLE);
		assertEquals("Gulf Trading LLC", text(details.getWindow().getDecorView(), R.id.tvCompanyName));
		assertEquals("Accountant", text(details.getWindow().getDecorView(), R.id.tvOccupation));
		assertEquals("650", text(details.getWindow().getDecorView(), R.id.tvTotalSalary));

		dialogAfter(acceptView).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "The contract was accepted.".equals(ShadowToast.getTextOfLatestToast()) && acceptView.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, rejectView.getVisibility());

		dialogAfter(rejectView).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "The contract was rejected.".equals(ShadowToast.getTextOfLatestToast()) && rejectView.getVisibility() == View.GONE);

		// Opened again, the rejected contract offers its printout
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		OmaniContractsDetailsActivity again = next(contracts, OmaniContractsDetailsActivity.class);
		waitFor(() -> "Print".equals(text(again.getWindow().getDecorView(), R.id.acceptTv)));
		assertEquals(2, shadowOf(dialogAfter(again.findViewById(R.id.acceptView))).getItems().length);
		String pdf = pdfText("momp_contract", "contract240012.pdf");
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("Employment contract No. 24001"));
		assertTrue(pdf.contains("Status: R"));
	}

	@Test
	public void contractsNeedAValidSignInAndLateUnpaidOnesOfferNoAction() {
		BaseActivity base = startSignedIn("token-expired");
		Intent i = openService(base, R.string.omani_services_7);
		OmaniContractsActivity contracts = Robolectric.buildActivity(OmaniContractsActivity.class, i).setup().get();
		waitFor(() -> contracts.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) contracts.findViewById(R.id.listView)).getAdapter().getCount());

		// Contract 24004 is approved, unpaid and 2 days old: neither accept nor reject
		base = startSignedIn("token-81234567");
		OmaniContractsActivity mine = Robolectric.buildActivity(OmaniContractsActivity.class,
				openService(base, R.string.omani_services_7)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		OmaniContractsDetailsActivity details = next(mine, OmaniContractsDetailsActivity.class);
		assertEquals("24004", details.getIntent().getStringExtra("sContractNo"));
		waitFor(() -> details.findViewById(R.id.contractDetailsView).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, details.findViewById(R.id.allBtnsView).getVisibility());
	}

	@Test
	public void occupationChangeIsAcceptedAndAnApprovedOnePrinted() throws Exception {
		BaseActivity base = startSignedIn("token-81234567");
		OmaniModifyOccupationActivity requests = Robolectric.buildActivity(OmaniModifyOccupationActivity.class,
				openService(base, R.string.omani_services_8)).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View approved = list.getAdapter().getView(0, null, list);
		assertEquals("Gulf Trading LLC", text(approved, R.id.ttvCompany));
		assertEquals("New occupation: Senior accountant", text(approved, R.id.ttvNewOccupation));

		// Request 1234 prints as mo1234.pdf, fetched by its plain number
		assertEquals(2, shadowOf(dialogAfter(approved.findViewById(R.id.btnPrint))).getItems().length);
		String pdf = pdfText("momp_mo", "mo1234.pdf");
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("Modify occupation request No. 1234"));

		View pending = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.btnReject).getVisibility());
		dialogAfter(pending.findViewById(R.id.btnAccept)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Status: Unpaid".equals(text(list.getAdapter().getView(1, null, list), R.id.ttvCntStatus)));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btnAccept).getVisibility());
	}

	@Test
	public void occupationChangeIsRejectedWithAReasonOnly() {
		BaseActivity base = startSignedIn("token-81234567");
		OmaniModifyOccupationActivity requests = Robolectric.buildActivity(OmaniModifyOccupationActivity.class,
				openService(base, R.string.omani_services_8)).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.getAdapter().getView(2, null, list).findViewById(R.id.btnReject).performClick();
		Intent asked = shadowOf(requests).peekNextStartedActivity();
		assertEquals(1241, asked.getIntExtra("RequestId", 0));
		OmaniRejectModifyOccupationActivity reject = next(requests, OmaniRejectModifyOccupationActivity.class);

		reject.findViewById(R.id.sendView).performClick();
		waitFor(() -> "Please give the reason for rejecting.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!reject.isFinishing());

		((EditText) reject.findViewById(R.id.etRejectReason)).setText("I did not ask for this change");
		reject.findViewById(R.id.sendView).performClick();
		waitFor(reject::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
		shadowOf(requests).receiveResult(asked, Activity.RESULT_OK, null);
		waitFor(() -> "Status: Rejected".equals(text(list.getAdapter().getView(2, null, list), R.id.ttvCntStatus)));
	}
}
