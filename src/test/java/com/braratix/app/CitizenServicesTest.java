package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.eservices.omani.CancelApplicationActivity;
import com.braratix.app.eservices.omani.CitizenApplicationsActivity;
import com.braratix.app.eservices.omani.MyCardResultActivity;
import com.braratix.app.eservices.omani.PrivateClearanceDetails;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		signIn("11223344", "5001");
		final ListView list = (ListView) applications().findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 10);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Civil engineer", text(first, R.id.occupationTTV));
		assertEquals("Al Noor Construction", text(first, R.id.sponsorCTV));
		assertEquals("Application date: 21/12/2026", text(first, R.id.dateCTV));
		assertEquals("Application submitted", text(first, R.id.statusCTV));
		View rejected = list.getAdapter().getView(1, null, list);
		assertEquals("Status: Rejected", text(rejected, R.id.statusCTV));
		assertEquals("The position was filled", text(rejected, R.id.rejNoteCTV));
		assertTrue(rejected.findViewById(R.id.cancelAppView).getVisibility() != View.VISIBLE);

		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 11);
	}

	@Test
	public void myApplicationsRefusals() {
		signIn("22334455", "5002");
		final Activity none = applications();
		waitFor(() -> none.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());

		signIn("63456789", "5009"); // an expat: job seeker services are not for that user type
		applications();
		waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.NotAuthorizeForService)
				.equals(ShadowToast.getTextOfLatestToast()));

		final Activity expired = signedOutOn(() -> { signIn("33445566", "5003"); return applications(); });
		assertEquals(BaseActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

		signIn("11223344", "5001");
		offline(() -> {
			Activity offline = applications();
			waitFor(() -> offline.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		});
	}

	@Test
	public void cancellingAnApplicationWithAReason() {
		signIn("55667788", "5005");
		BaseActivity base = start();
		openService(base, R.string.omani_services_4);
		ActivityController<CitizenApplicationsActivity> mine = Robolectric.buildActivity(CitizenApplicationsActivity.class,
				shadowOf(base).getNextStartedActivity()).setup();
		final ListView list = (ListView) mine.get().findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Nurse", text(list.getAdapter().getView(0, null, list), R.id.occupationTTV));

		CancelApplicationActivity cancel = cancel(mine.get(), list);
		cancel.findViewById(R.id.rejectionView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Found another job", ((EditText) cancel.findViewById(R.id.rejectionEdit)).getText().toString());
		((EditText) cancel.findViewById(R.id.descriptionEdit)).setText("Joined a bank");
		cancel.findViewById(R.id.sendView).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Nurse"));
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		cancel.findViewById(R.id.sendView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(cancel::isFinishing);
		assertEquals(cancel.getString(R.string.cancel_application_success), ShadowToast.getTextOfLatestToast());

		mine.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Sales assistant", text(list.getAdapter().getView(0, null, list), R.id.occupationTTV));

		// one cancellation a month for this job seeker
		final CancelApplicationActivity again = cancel(mine.get(), list);
		again.findViewById(R.id.rejectionView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		again.findViewById(R.id.sendView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "You have reached the monthly limit of 1 cancelled applications.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	@Test
	public void privateClearanceByNumber() {
		PrivateClearanceDetails form = clearanceForm();
		search(form, "450123");
		waitFor(() -> form.findViewById(R.id.clearanceNo) != null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.historySection).getVisibility());
		View page = form.getWindow().getDecorView();
		assertEquals("Clearance No.: 450123", text(page, R.id.clearanceNo));
		assertEquals("Labour Welfare Directorate", text(page, R.id.lastPartyTextView));
		assertEquals("Approved", text(page, R.id.lastReasonTextView));
		assertEquals("14/12/2026", text(page, R.id.lastDateTextView));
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
		assertEquals(form.getString(R.string.omani_no_clearanceNo), text(page, R.id.errorMessageText));
		for (final String no : new String[] { "999", "45O123" }) { // unknown; not digits: the server refuses it
			search(form, no);
			waitFor(() -> wrong.equals(text(page, R.id.errorMessageText)));
			((TextView) form.findViewById(R.id.errorMessageText)).setText("");
		}
		offline(() -> {
			search(form, "450123");
			waitFor(() -> wrong.equals(text(page, R.id.errorMessageText)));
		});
		assertNull(form.findViewById(R.id.clearanceNo));
	}

	@Test
	public void myCardShowsTheSignedInCitizensCard() {
		signIn("11223344", "5001");
		MyCardResultActivity card = myCard();
		final ListView list = (ListView) card.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Salim Nasser Al Harthy", text(row, R.id.NameReTextView));
		assertEquals("11223344", text(row, R.id.civilReTextView));
		assertEquals("5001", text(row, R.id.registrationReTextView));
		assertEquals("Civil engineer", text(row, R.id.occupationReTextView));
		assertEquals("Al Noor Construction", text(row, R.id.sponsorReTextView));
		assertEquals(View.GONE, row.findViewById(R.id.expatView).getVisibility());
	}

	@Test
	public void myCardRefusals() {
		signIn("22334455", "5002"); // no card
		final MyCardResultActivity none = myCard();
		waitFor(() -> none.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
		assertNull(((ListView) none.findViewById(R.id.listView)).getAdapter());

		signedOutOn(() -> { signIn("33445566", "5003"); return myCard(); });

		signIn("11223344", "5001");
		offline(() -> {
			MyCardResultActivity offline = myCard();
			waitFor(() -> offline.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		});
	}

	// --- helpers, shared with VacancyTest ---

	/** Stores a signed-in citizen the way the sign-in screen does ("Momp" / "UmsUserObject"). */
	static void signIn(String civilNo, String jobSeekerNo) {
		JsonObject user = new JsonObject();
		user.addProperty("sCivilID", civilNo);
		user.addProperty("sJobSeekerRegisterationNo", jobSeekerNo);
		user.addProperty("sUserTypesIDs", "7");
		user.addProperty("sUserFullName", "سالم");
		user.addProperty("sUserFullNameEnglish", "Salim");
		user.addProperty("sGSM", "99123456");
		JsonObject pki = new JsonObject();
		pki.addProperty("IsSuccess", true);
		pki.addProperty("CivilNo", civilNo);
		JsonObject login = new JsonObject();
		login.addProperty("ResultState", 1);
		login.add("User", user);
		login.add("MPKIServiceResult", pki);
		login.addProperty("SSORequestToken", "token-" + civilNo);
		RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE).edit()
				.putString("UmsUserObject", login.toString()).commit();
	}

	static BaseActivity start() {
		return Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** Side menu, Citizen services, then the row with this title. */
	static void openService(BaseActivity base, int title) {
		base.toggle();
		base.findViewById(R.id.omaniItem).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) base.findViewById(R.id.listView);
		String want = base.getString(title);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View item = row.findViewById(R.id.item_background);
			if (item != null && want.equals(item.getTag())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + want);
	}

	/** Builds the activity the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens the screen; the 410 reply shows the notice and signs the citizen out. */
	static Activity signedOutOn(Callable<Activity> open) {
		try {
			final Activity a = open.call();
			waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.UserMustLogout)
					.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE)
					.getString("UmsUserObject", "").isEmpty());
			assertEquals("", BaseActivity.AccessToken);
			return a;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the steps with the network down: every connection the app opens fails. */
	static void offline(Runnable steps) {
		ProxySelector was = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(uri.getScheme().startsWith("http") ? Proxy.Type.HTTP : Proxy.Type.SOCKS,
						new InetSocketAddress("127.0.0.1", 9)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(was);
		}
	}

	private static CitizenApplicationsActivity applications() {
		BaseActivity base = start();
		openService(base, R.string.omani_services_4);
		return next(base, CitizenApplicationsActivity.class);
	}

	private static MyCardResultActivity myCard() {
		BaseActivity base = start();
		openService(base, R.string.omani_services_5);
		return next(base, MyCardResultActivity.class);
	}

	private static PrivateClearanceDetails clearanceForm() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Momp", Context.MODE_PRIVATE).edit().clear().commit();
		BaseActivity base = start();
		openService(base, R.string.omani_services_2);
		return next(base, PrivateClearanceDetails.class);
	}

	private static void search(PrivateClearanceDetails form, String no) {
		EditText field = (EditText) form.findViewById(R.id.clearanceId);
		field.requestFocus();
		field.setText(no);
		form.findViewById(R.id.SearchView).performClick();
	}

	private static CancelApplicationActivity cancel(Activity mine, ListView list) {
		list.getAdapter().getView(0, null, list).findViewById(R.id.cancelAppView).performClick();
		return next(mine, CancelApplicationActivity.class);
	}
}
