/*
 * Tests the information screens of BaseActivity under Robolectric: the services directory and
 * service details, the back key, the FAQ pages, contacts, privacy and disclaimer texts, social
 * links and the about dialog. Each test starts the activity with start() from TestSupport and
 * drives it through side-menu items and clicks. It then checks either what the views display or
 * which intent the activity's shadow recorded as started. The static helpers opened, directory and
 * backKey are shared steps. Because opened consumes the next recorded intent, each call checks
 * only the launch made by the action just before it.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.braratix.app.fragments.MainPageFragment;
import com.braratix.app.fragments.ServiceDirectoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends TestSupport {

	/**
	 * Takes the next intent recorded by the activity's shadow, requires it to be ACTION_VIEW and
	 * returns its data URI. getNextStartedActivity removes the intent from the queue, so two
	 * actions need two calls. If nothing was started, next is null and the test ends with a
	 * NullPointerException at getAction.
	 */
	static Uri opened(BaseActivity base) {
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		return next.getData();
	}

	/** Opens the services directory and waits for its categories. */
	static ListView directory(BaseActivity base) {
		menu(base, R.id.sdItem);
		final ListView list = (ListView) base.findViewById(R.id.listView);
		// The list is final so the lambda can capture it. A count of 2 is the number of top-level
		// categories the directory is expected to show.
		waitFor(() -> list.getAdapter().getCount() == 2);
		return list;
	}

	@Test
	public void servicesDirectoryShowsCategoriesServicesAndDetails() {
		BaseActivity base = start();
		final ListView list = directory(base);
		// The leading space is part of the displayed category title and is compared exactly.
		assertEquals(" Labour services", cell(list, 0, R.id.titleTextView));
		// Clicking a category fills the same ListView with that category's services, so the list
		// found by directory stays in use. The waitFor condition holds once row 0 shows the first
		// service title.
		row(list, 0).findViewById(R.id.item_background).performClick();
		waitFor(() -> cell(list, 0, R.id.titleTextView).equals("Labour clearance"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, base.findViewById(R.id.backBtn).getVisibility());

		// Clicking a service starts SDServiceDetailsActivity with the service id under "id", 101
		// here. The test reuses that intent to build the details screen.
		row(list, 0).findViewById(R.id.item_background).performClick();
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(101, next.getIntExtra("id", 0));
		final SDServiceDetailsActivity details = Robolectric.buildActivity(SDServiceDetailsActivity.class, next).setup().get();
		final View v = details.getWindow().getDecorView();
		// The description is filled after setup, so the test waits for non-empty text before
		// checking the title and two fragments of the description.
		waitFor(() -> text(v, R.id.descriptionTextView).length() > 0);
		assertEquals("Labour clearance", text(v, R.id.titleTextView));
		assertTrue(text(v, R.id.descriptionTextView).contains("Lets a company bring workers from abroad."));
		assertTrue(text(v, R.id.descriptionTextView).contains("Omanisation certificate"));

		// The back button puts the categories back in the same list, shown by row 1 holding the
		// second category title again.
		base.findViewById(R.id.backBtn).performClick();
		assertEquals(" Labour complaints", cell(list, 1, R.id.titleTextView));
	}

	/**
	 * Sends a down and then an up event for KEYCODE_BACK through dispatchKeyEvent, then calls
	 * idle() from TestSupport before the caller asserts on the result.
	 */
	static void backKey(BaseActivity base) {
		base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backKeyLeavesTheCategoriesAndReturnsFromServices() {
		BaseActivity base = start();
		directory(base);
		// On the category level, back leaves the directory, and the content frame then holds
		// MainPageFragment.
		backKey(base);
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainPageFragment);

		final ListView list = directory(base);
		// Row 1 opens a category with a single service. Back then restores the 2 categories while
		// ServiceDirectoryFragment stays in the content frame, so back on a service list goes up
		// one level instead of leaving.
		row(list, 1).findViewById(R.id.item_background).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		backKey(base);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ServiceDirectoryFragment);
	}

	@Test
	public void unknownServiceShowsAnError() {
		// Id 999 has no details behind it. The title extra is still shown as passed, while a
		// general_error toast reports the failed load.
		Intent i = new Intent().putExtra("id", 999).putExtra("title", "Old service");
		final SDServiceDetailsActivity details = Robolectric.buildActivity(SDServiceDetailsActivity.class, i).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(details.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
		assertEquals("Old service", text(details, R.id.titleTextView));
	}

	@Test
	public void faqShowsTheQuestionsOfEachCategory() {
		BaseActivity base = start();
		// left before the questions come
		menuNow(base, R.id.faqItem);
		// FAQ is opened and left for contacts at once, and settle(1000) lets the late questions
		// arrive while contacts are shown. Opening FAQ again must still build both category pages.
		menuNow(base, R.id.contactItem);
		settle(1000);
		menu(base, R.id.faqItem);
		final ViewPager pager = (ViewPager) base.findViewById(R.id.pager1);
		// The pager has no adapter until the categories arrive, so the condition checks for null
		// before counting pages.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals("Work cards", pager.getAdapter().getPageTitle(0));
		assertEquals("Complaints", pager.getAdapter().getPageTitle(1));
		// instantiateItem gives the fragment for page 0, whose view holds the expandable list of
		// that category's questions.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.listView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Group 1 is expected to be expanded on opening. Its group view shows the question and
		// child 0 shows the answer, both in complaintTitle.
		assertTrue(list.isGroupExpanded(1));
		assertEquals("Can I renew a work card online?", text(
				list.getExpandableListAdapter().getGroupView(1, true, null, list), R.id.complaintTitle));
		assertEquals("Yes, through the company e-services.", text(
				list.getExpandableListAdapter().getChildView(1, 0, false, null, list), R.id.complaintTitle));
	}

	@Test
	public void contactsCallAndOpenTheWebsiteMapAndRoute() {
		BaseActivity base = start();
		menu(base, R.id.contactItem);
		ListView list = (ListView) base.findViewById(R.id.listView);
		// The contact list has 41 rows; rows 18 and 20 are the regional inspection teams checked
		// below.
		assertEquals(41, list.getAdapter().getCount());
		assertEquals("Ministry security office", cell(list, 1, R.id.nameTextView));
		assertEquals("Joint labor inspection team (Sharqiyah region)", cell(list, 18, R.id.nameTextView));
		assertEquals("Joint labor inspection team (Dhofar governorate)", cell(list, 20, R.id.nameTextView));
		assertEquals("Tel: 25570383", cell(list, 18, R.id.telTextView));

		// Tapping a row's background starts ACTION_CALL with a tel: URI made from the shown number
		// without its label, so "Tel: 25570383" becomes "tel:25570383".
		row(list, 18).findViewById(R.id.background).performClick();
		Intent call = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:25570383", call.getDataString());
		// Row 0 opens the ministry website through ACTION_VIEW.
		row(list, 0).performClick();
		assertEquals("http://www.manpower.gov.om", opened(base).toString());
		base.findViewById(R.id.location).performClick();
		// The map opens a geo URI with the office's latitude, longitude and zoom 15. The route's
		// daddr value split on ", " gives latitude and longitude, and element 1 must match
		// 58.324898 from the geo URI.
		assertEquals("geo:23.588521,58.324898?z=15", opened(base).toString());
		base.findViewById(R.id.route).performClick();
		assertEquals("58.324898", opened(base).getQueryParameter("daddr").split(", ")[1]);
	}

	@Test
	public void privacyPolicyAndDisclaimerShowTheirTexts() {
		BaseActivity base = start();
		menu(base, R.id.privacyItem);
		// The privacy text must equal the string resource exactly. The disclaimer must equal its
		// two resource lines joined with no separator, plus contain one known phrase.
		assertEquals(base.getString(R.string.privacy_text), text(base.findViewById(R.id.content_frame), R.id.wordsContent));
		menu(base, R.id.discalimerBtn);
		assertEquals(base.getString(R.string.discalimer_line_1) + base.getString(R.string.discalimer_line_2),
				text(base.findViewById(R.id.content_frame), R.id.wordsContent));
		assertTrue(text(base.findViewById(R.id.content_frame), R.id.wordsContent).contains("guidance. The official"));
	}

	@Test
	public void socialButtonsOpenTheMinistryPages() {
		BaseActivity base = start();
		menu(base, R.id.fb_btn);
		// Each social item opens its page through ACTION_VIEW, and every opened call takes the
		// intent of the click just before it.
		assertEquals("https://www.facebook.com/exampleministry", opened(base).toString());
		menu(base, R.id.twitter_btn);
		assertEquals("https://twitter.com/exampleministry", opened(base).toString());
		menu(base, R.id.youutube_btn);
		assertEquals("http://www.youtube.com/user/exampleministry", opened(base).toString());
		menu(base, R.id.instagram_btn);
		assertEquals("http://instagram.com/exampleministry/", opened(base).toString());
	}

	@Test
	public void aboutDialogSharesAndRatesOnlyWithAStore() {
		BaseActivity base = start();
		menu(base, R.id.settingsItem);
		Dialog about = ShadowDialog.getLatestDialog();
		// Share starts ACTION_SEND whose text ends with the store URI of this package.
		about.findViewById(R.id.shareView).performClick();
		Intent share = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Try the Ministry of Manpower app: market://details?id=com.braratix.app",
				share.getStringExtra(Intent.EXTRA_TEXT));

		Uri store = Uri.parse("market://details?id=com.braratix.app");
		// With nothing registered for ACTION_VIEW on the store URI, rate starts no activity. Once
		// a ResolveInfo for that intent is added to the shadow package manager, the same click
		// opens the URI, so rate checks for a handler first.
		about.findViewById(R.id.rateView).performClick();
		assertNull(shadowOf(base).getNextStartedActivity());
		ResolveInfo market = new ResolveInfo();
		market.activityInfo = new ActivityInfo();
		market.activityInfo.packageName = "com.android.vending";
		market.activityInfo.name = "Store";
		shadowOf(base.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), market);
		about.findViewById(R.id.rateView).performClick();
		assertEquals(store, opened(base));
	}
}
