/*
 * Robolectric tests drive company services from sign-in to the dashboard, the company picker,
 * logout and the dashboard's tiles. Each test stores a user with signIn before the home screen
 * starts, then opens the section from the side menu. openCompanyServices handles that sequence and
 * waits for loading to finish. service walks the services list, found by find, for a row whose tag
 * is the title, clicks it and returns the started intent, which open builds into a screen. Tests
 * share state through BaseActivity's static CurrentCrNo and AccessToken, the shared preferences
 * and ShadowToast's latest toast.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.braratix.app.custom.Helpers;
import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.sponsor.AllOmaniActivity;
import com.braratix.app.eservices.sponsor.ForbiddanceReasonsActivity;
import com.braratix.app.eservices.sponsor.OpenClearancesDetailsActivity;
import com.braratix.app.eservices.sponsor.SponsorCompaniesActivity;
import com.braratix.app.eservices.sponsor.WorkingCardsActivity;
import com.braratix.app.fragments.MainPageFragment;
import com.braratix.app.fragments.services.CompaniesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Company services: the sponsor gate, dashboard, switching company, logout and the dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest extends TestSupport {

	/**
	 * Signed-in users of auth_users.json as CitizenPKiLoginActivity stores them, with the session
	 * auth_sessions.json holds open for each ("token-" and the civil ID): Khalid, the sponsor of two
	 * companies, and Aisha, a citizen. EXPIRED is Khalid's login with a token no open session has.
	 */
	static final String KHALIDS_COMPANIES = "{\"sCompanyName_En\":\"Gulf Trading LLC\",\"sCRNO\":\"1012345\",\"nSponsorTypeCode\":1},"
			+ "{\"sCompanyName_En\":\"Palm Contracting Est.\",\"sCRNO\":\"1023456\",\"nSponsorTypeCode\":2}";
	/**
	 * The third argument is a JSON fragment of extra user fields; arrCompany lists Gulf Trading
	 * before Palm Contracting, and the tests expect the dashboard to start on the first one.
	 */
	static final String SPONSOR = user("72345678", "token-72345678", "\"sUserTypesIDs\":\"1\",\"nUserID\":102,\"arrCompany\":[" + KHALIDS_COMPANIES + "]");
	static final String CITIZEN = user("85678901", "token-85678901", "\"sUserTypesIDs\":\"7\",\"nUserID\":105,\"arrCompany\":[]");
	/**
	 * replace swaps every occurrence of the token text, so EXPIRED keeps Khalid's ID, user type
	 * and companies and differs only in its token.
	 */
	static final String EXPIRED = SPONSOR.replace("token-72345678", "token-expired");

	/**
	 * Signs the user in, starts the app and opens company services from the side menu; with no user,
	 * Khalid signs in there with Mobile ID (a session of its own).
	 */
	static BaseActivity openCompanyServices(String user) {
		// The user must be stored before HomeTest.home starts the activity, so the screen opens
		// already signed in (or signed out for null).
		signIn(user);
		// Gives the shadowed TelephonyManager a device ID before the app starts, so any read of it
		// during the flow below finds a value.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		final BaseActivity base = HomeTest.home();
		menu(base, R.id.compaiesItem);
		// With no stored user, the menu tap leaves the sign-in to SignInTest.pkiSignIn with its
		// own sponsor, which opens a separate session.
		if (user == null) {
			SignInTest.pkiSignIn(base, SignInTest.SPONSOR);
		}
		// Both checks are needed: openProgress is null until the dashboard's layout exists, and
		// once present it stays shown while data loads; returning earlier would let callers read
		// half-filled fields.
		waitFor(() -> base.findViewById(R.id.openProgress) != null && !base.findViewById(R.id.openProgress).isShown());
		return base;
	}

	/** Clicks the company service with this title in the services tab; gives what it starts. */
	static Intent service(BaseActivity base, int title) {
		ExpandableListView list = find(base.findViewById(R.id.content_frame));
		ExpandableListAdapter a = list.getExpandableListAdapter();
		// Each child row is built fresh from the adapter (no convertView, the list as parent), so
		// rows in collapsed groups are searched too; the match is on item_background's tag against
		// the localized title.
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View row = a.getChildView(g, c, false, null, list).findViewById(R.id.item_background);
				if (base.getString(title).equals(row.getTag())) {
					row.performClick();
					// Robolectric does not start the activity itself; this returns the intent the
					// click recorded, or null if the click started nothing.
					return shadowOf(base).getNextStartedActivity();
				}
			}
		}
		// Reached only when no child row in any group carries the title as its tag.
		throw new AssertionError("no service " + base.getString(title));
	}

	/** The same, and the screen it starts. */
	static <T extends Activity> T open(BaseActivity base, int title, Class<T> type) {
		// The screen is built from the very intent the click produced, so it sees every extra the
		// dashboard put in.
		return build(type, service(base, title));
	}

	/** The company services' list. */
	static ExpandableListView find(View v) {
		// Depth-first, pre-order search returning the first ExpandableListView; a null or
		// non-group view fails the instanceof test in the loop condition and yields null.
		if (v instanceof ExpandableListView) {
			return (ExpandableListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ExpandableListView found = find(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void dashboardShowsTheFirstCompanyAndTheServices() {
		BaseActivity base = openCompanyServices(SPONSOR);
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CompaniesFragment);
		// The dashboard fields come from the first company in arrCompany and the server's test
		// data for CR 1012345.
		assertEquals("Gulf Trading LLC", text(base, R.id.sponsorNameTextView));
		assertEquals("C.R. No.: 1012345", text(base, R.id.sponsorCRNoTextView));
		assertEquals("Omani employees: 3", text(base, R.id.omaniCountTextView));
		assertEquals("Expatriate employees: 13", text(base, R.id.expatCountTextView));
		assertEquals("2 cards", text(base, R.id.expiredCardsTextView));
		assertEquals("3 cards", text(base, R.id.goingToExpireTextView));
		assertEquals("Banned", text(base, R.id.forbiddanceTextView));
		assertEquals("1", text(base, R.id.openedClearancesTextView));
		assertEquals("hr@gulftrading.om", text(base, R.id.emailTextView));
		assertEquals(View.VISIBLE, base.findViewById(R.id.tvClickCompany).getVisibility());
		// The services tab groups its company services into five expandable groups.
		assertEquals(5, ((ExpandableListView) base.findViewById(R.id.listView)).getExpandableListAdapter().getGroupCount());
		assertEquals("1012345", BaseActivity.CurrentCrNo);
		// the device is registered for the company's notifications with its token
		waitFor(() -> prefs().getInt("DeviceSponsorRegId", -1) > 0);
	}

	@Test
	public void onlySponsorsOpenCompanyServices() {
		// Aisha is user type 7 with an empty arrCompany, so she is signed in but sponsors nothing.
		signIn(CITIZEN);
		final BaseActivity base = HomeTest.home();
		menu(base, R.id.compaiesItem);
		assertEquals(base.getString(R.string.YouAreNotSponsor), ShadowToast.getTextOfLatestToast());
		// The toast is the only reaction: the content frame keeps the main page.
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainPageFragment);
		// the home page's company button
		ShadowToast.reset();
		// ShadowToast was reset just above, so the toast read next can only come from this button.
		base.findViewById(R.id.companyServicesBtn).performClick();
		assertEquals(base.getString(R.string.YouAreNotSponsor), ShadowToast.getTextOfLatestToast());
		assertNull("the toast alone", shadowOf(base).getNextStartedActivity());

		// signing in from the menu: a sponsor's sign-in opens company services
		prefs().edit().remove("UmsUserObject").commit();
		// With UmsUserObject removed no one is signed in, so the same menu item now starts the PKI
		// login screen instead of showing the toast.
		menu(base, R.id.compaiesItem);
		Intent login = shadowOf(base).getNextStartedActivity();
		assertEquals(CitizenPKiLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen never runs here; its success is imitated by storing Khalid, setting the
		// static access token and handing a RESULT_OK back to the dashboard's host.
		signIn(SPONSOR); // as CitizenPKiLoginActivity does on success
		BaseActivity.AccessToken = "token-72345678";
		shadowOf(base).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> base.findViewById(R.id.sponsorNameTextView) != null
				&& text(base, R.id.sponsorNameTextView).equals("Gulf Trading LLC"));
	}

	@Test
	public void switchesToTheOtherCompany() {
		final BaseActivity base = openCompanyServices(SPONSOR);
		assertEquals("Khalid Saeed Al Balushi", text(base, R.id.endorseNameTextView));
		base.findViewById(R.id.sponsorNameTextView).performClick();
		Intent pick = shadowOf(base).getNextStartedActivity();
		// The picker is built from the dashboard's intent, so it lists the companies the dashboard
		// handed it: two for Khalid.
		SponsorCompaniesActivity picker = build(SponsorCompaniesActivity.class, pick);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Palm Contracting Est.", cell(list, 1, R.id.nameTextView));
		// Position 1 and id 1 select the second row, Palm Contracting; the picker then finishes
		// with its result set.
		list.performItemClick(row(list, 1), 1, 1);
		assertTrue(picker.isFinishing());
		// Robolectric does not route the result back by itself, so the picker's code and intent
		// are delivered to the dashboard by hand.
		shadowOf(base).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Waiting on the name alone is not enough: the name changes before Palm's figures arrive,
		// and progress hides only after they do.
		waitFor(() -> text(base, R.id.sponsorNameTextView).equals("Palm Contracting Est.") && !base.findViewById(R.id.openProgress).isShown());
		assertEquals("1023456", BaseActivity.CurrentCrNo);
		assertEquals("Not banned", text(base, R.id.forbiddanceTextView));
		assertEquals("0", text(base, R.id.openedClearancesTextView));
		assertEquals("None", text(base, R.id.expiredCardsTextView));
		assertEquals("it has no endorser", View.GONE, base.findViewById(R.id.endorseNameTextView).getVisibility());

		// the services now list the other company's employees: it has no Omani employees
		AllOmaniActivity omani = open(base, R.string.company_services_1, AllOmaniActivity.class);
		// The Omani-employees screen now loads for Palm's CR 1023456, which has no such employees,
		// so the not-found text shows instead of rows.
		listOf(omani, 0);
		assertEquals(View.VISIBLE, omani.findViewById(R.id.notFoundTextView).getVisibility());
	}

	@Test
	public void dashboardTurnedWhileAnotherCompanyLoads() {
		signIn(SPONSOR);
		// The controller is kept so the same activity can be recreated, as a rotation does, below.
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
		BaseActivity first = screen.get();
		menu(first, R.id.compaiesItem);
		waitFor(() -> first.findViewById(R.id.sponsorNameTextView) != null);
		first.findViewById(R.id.sponsorNameTextView).performClick();
		Intent pick = shadowOf(first).getNextStartedActivity();
		SponsorCompaniesActivity picker = build(SponsorCompaniesActivity.class, pick);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		list.performItemClick(row(list, 1), 1, 1);
		shadowOf(first).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// turned before the reply: the framework builds the dashboard again with no sponsor handed to it
		BaseActivity base = screen.recreate().get();
		// Lets the pending reply for Palm come back to a screen that no longer exists; it must not
		// break the new one.
		settle(1000);
		menu(base, R.id.compaiesItem);
		// After recreation the dashboard starts again from the first company, Gulf Trading, not
		// the Palm pick made before the turn.
		waitFor(() -> text(base, R.id.sponsorNameTextView).equals("Gulf Trading LLC"));
	}

	@Test
	public void logoutLeavesTheMainPageAlone() {
		// the logout ends the session on the server: one of this test's own, not the one the data holds open
		BaseActivity base = openCompanyServices(null);
		base.findViewById(R.id.logoutTextView).performClick();
		// the logout and the device's update come back
		settle(1000);
		// Logout clears the stored PKI user and the activity's loggedInSponsor field.
		assertNull(new Helpers().getLogedPkiUser(base));
		assertNull(base.loggedInSponsor);
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainPageFragment);
		// Exactly one child in the content frame shows that the dashboard's view was removed, not
		// left under the main page.
		assertEquals(1, ((ViewGroup) base.findViewById(R.id.content_frame)).getChildCount());
	}

	@Test
	public void banReasonsAndOpenClearancesFromTheDashboard() {
		BaseActivity base = openCompanyServices(SPONSOR);
		base.findViewById(R.id.forbiddenceView).performClick();
		ForbiddanceReasonsActivity bans = next(base, ForbiddanceReasonsActivity.class);
		// Khalid's first company has two ban reasons, each row showing the reason and its date.
		ListView list = listOf(bans, 2);
		assertEquals("Unpaid card fees", cell(list, 0, R.id.reasonTextView));
		assertEquals("Ban date: 2026-09-14", cell(list, 0, R.id.dateTextView));
		assertEquals("Omanisation ratio breach", cell(list, 1, R.id.reasonTextView));

		base.findViewById(R.id.openClearancesView).performClick();
		OpenClearancesDetailsActivity open = next(base, OpenClearancesDetailsActivity.class);
		final ExpandableListView clearances = (ExpandableListView) open.findViewById(R.id.listView);
		// The clearances adapter is set only after the data arrives, so reading it sooner would
		// give null.
		waitFor(() -> clearances.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = clearances.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		// Group and child views are built straight from the adapter (no convertView), so they need
		// not be laid out on screen.
		assertEquals("Clearance No.: 23017", text(adapter.getGroupView(0, true, null, clearances), R.id.complaintTitle));
		assertEquals(2, adapter.getChildrenCount(0));
		View mason = adapter.getChildView(0, 0, false, null, clearances);
		assertEquals("Mason", text(mason, R.id.occupationTextView));
		// Only the digit is checked, leaving out the surrounding labels for granted and arrived
		// counts.
		assertTrue(text(mason, R.id.grantedTextView).contains("5"));
		assertTrue(text(mason, R.id.arrivedTextView).contains("3"));
	}

	@Test
	public void refusedTokens() {
		// a signed-in user who is no company's sponsor
		signIn(CITIZEN);
		Robolectric.buildActivity(BaseActivity.class).setup();
		// The cards screen gets a sponsor number and CR directly; the citizen's token is refused
		// for it, giving NotAuthorizeForService.
		WorkingCardsActivity cards = Robolectric.buildActivity(WorkingCardsActivity.class,
				new Intent().putExtra("sponsorNo", "3001").putExtra("crno", "1012345")).setup().get();
		loaded(cards);
		assertEquals(cards.getString(R.string.NotAuthorizeForService), ShadowToast.getTextOfLatestToast());

		// an expired session: no dashboard, and a company screen signs the user out
		signIn(EXPIRED);
		final BaseActivity base = start();
		menu(base, R.id.compaiesItem);
		// Waits on the activity's progress dialog, because with the refused token no dashboard
		// opens and openProgress never exists.
		waitFor(() -> !base.progress.isShowing());
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainPageFragment);
		// Opened directly with Khalid's CR under the expired token, the screen shows
		// UserMustLogout, clears the stored user and starts BaseActivity again.
		AllOmaniActivity omani = Robolectric.buildActivity(AllOmaniActivity.class, new Intent().putExtra("crno", "1012345")).setup().get();
		loaded(omani);
		assertEquals(omani.getString(R.string.UserMustLogout), ShadowToast.getTextOfLatestToast());
		assertNull(new Helpers().getLogedPkiUser(omani));
		assertEquals(BaseActivity.class.getName(), shadowOf(omani).getNextStartedActivity().getComponent().getClassName());
	}
}
