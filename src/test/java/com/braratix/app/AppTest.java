/*
 * Exercises app-wide behaviour through BaseActivity under Robolectric. It covers the first-start
 * language dialog and overview video offer, language switches with restarts, the side menu header
 * after sign-in, push registration and notifications, the no-internet notice and the double back
 * press. The helpers here find the menu side, follow restarts, read the first news title and
 * inject push messages. start, returning, signIn, waitFor and the other calls come from
 * TestSupport.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application, so preferences written in one test do not reach
 * the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

	/** The side the side menu is on (Gravity.LEFT or RIGHT). */
	static int menuSide(BaseActivity base) {
		// Climbs from the menu's category view to the child placed directly in slidingMenu, whose
		// layout gravity gives the menu side. mainCategory must lie inside slidingMenu, or the
		// climb runs past it and fails.
		View v = base.findViewById(R.id.mainCategory);
		while (v.getParent() != base.slidingMenu) {
			v = (View) v.getParent();
		}
		return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
	}

	/** Starts the activity the app asked for. */
	static BaseActivity restarted(BaseActivity base) {
		// A restart shows up as a new BaseActivity intent plus the old activity finishing.
		// Building from that same intent keeps any extras it carries.
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(base.isFinishing());
		return Robolectric.buildActivity(BaseActivity.class, next).setup().get();
	}

	static String firstNewsTitle(final BaseActivity base) {
		menu(base, R.id.newsItem);
		// The news list is filled asynchronously, so the lambda polls until the list view, its
		// adapter and at least one row all exist.
		waitFor(() -> {
			ListView list = (ListView) base.findViewById(R.id.listView);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
		});
		return cell((ListView) base.findViewById(R.id.listView), 0, R.id.titleTextView);
	}

	// the first start asks the language, then offers the overview video once
	@Test
	public void firstStartAsksTheLanguageThenOffersTheOverviewOnce() {
		BaseActivity base = start();
		// On a fresh start the first dialog is the language choice; its negative button is English
		// and its positive button Arabic, as the next test uses.
		AlertDialog language = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("English", language.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(language, AlertDialog.BUTTON_NEGATIVE);

		// Choosing English keeps this activity running, unlike Arabic, which restarts it.
		assertFalse(base.isFinishing());
		AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(base.getString(R.string.video_prompt_msg), shadowOf(video).getMessage().toString());
		click(video, AlertDialog.BUTTON_POSITIVE);
		// The YouTube app is asked first, through the vnd.youtube scheme with the English overview
		// id.
		assertEquals("vnd.youtube:" + Config.AppOverviewYoutubeEnId, shadowOf(base).getNextStartedActivity().getDataString());
		assertTrue(prefs().getBoolean("languageSelected", false));
		assertEquals("en", prefs().getString("preferedLanguage", ""));

		// A second start shows no new dialog: the latest one is still the video prompt, so neither
		// the language nor the video is offered again.
		Robolectric.buildActivity(BaseActivity.class).setup();
		assertSame(video, ShadowAlertDialog.getLatestAlertDialog());
	}

	// Arabic at the first start restarts the app in Arabic, which then offers the Arabic video
	@Test
	public void arabicAtTheFirstStartRestartsInArabic() {
		BaseActivity base = start();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Arabic restarts the app; restarted also checks that the first activity is finishing.
		BaseActivity arabic = restarted(base);
		assertTrue(Config.isArabic);
		assertEquals(Gravity.RIGHT, menuSide(arabic));
		AlertDialog video = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(base.getString(R.string.video_prompt_msg), shadowOf(video).getMessage().toString());
		click(video, AlertDialog.BUTTON_POSITIVE);
		// The Arabic restart offers the video with the Arabic id.
		assertEquals("vnd.youtube:" + Config.AppOverviewYoutubeId, shadowOf(arabic).getNextStartedActivity().getDataString());
	}

	// without the YouTube app the overview opens in the browser, on the ministry's page
	@Test
	public void withoutTheYouTubeAppTheOverviewOpensInTheBrowser() {
		// Registers a browser for http view intents only. checkActivities then makes startActivity
		// fail for intents nothing resolves, as on a device without the YouTube app. The filter
		// lists http alone, so this matches a Host starting with http, such as the default
		// loopback.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		pm.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		pm.addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		BaseActivity base = start();
		// English first, then the positive button of the video prompt.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		String page = shadowOf(base).getNextStartedActivity().getDataString();
		// With vnd.youtube unresolved, the overview opens AppOverviewYoutubeUrl on the API host
		// instead.
		assertEquals(Config.AppOverviewYoutubeUrl, page);
	}

	// a language dialog put away without a choice is asked again at the next start
	@Test
	public void aDismissedLanguageDialogIsAskedAgain() {
		Robolectric.buildActivity(BaseActivity.class).setup();
		AlertDialog language = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling picks neither button, so languageSelected stays false and the next start asks
		// again.
		language.cancel();
		assertFalse(prefs().getBoolean("languageSelected", false));
		Robolectric.buildActivity(BaseActivity.class).setup();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The second start shows a new dialog, not the cancelled one, and it is visible.
		assertTrue(again != language && again.isShowing());
		assertEquals("English", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	// the app starts in the stored language (Arabic: the menu on the right, the requests in
	// Arabic); the side menu's language item restarts it in English, the menu on the left
	@Test
	public void theSideMenuSwitchesTheLanguage() {
		returning("ar");
		BaseActivity arabic = start();
		assertTrue(Config.isArabic);
		assertEquals(Gravity.RIGHT, menuSide(arabic));
		assertEquals("الوزارة تطلق خدمات إلكترونية جديدة للشركات", firstNewsTitle(arabic));
		assertEquals("الأخبار", text(arabic, R.id.newsItem));

		// The language item restarts the app; the stored preference is already "en" when the new
		// activity is checked.
		menu(arabic, R.id.languageItem);
		BaseActivity english = restarted(arabic);
		assertEquals("en", prefs().getString("preferedLanguage", ""));
		assertFalse(Config.isArabic);
		assertEquals(Gravity.LEFT, menuSide(english));
		// After the restart, the same news request returns the English title.
		assertEquals("Ministry launches new e-services for companies", firstNewsTitle(english));
	}

	/**
	 * The user image text given to signIn; the header is expected to show it as a bitmap 120
	 * pixels wide.
	 */
	static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	// the side menu's header shows the signed-in citizen, refreshed each time the menu opens
	@Test
	public void theMenuHeaderShowsTheSignedInCitizen() {
		returning("en");
		BaseActivity base = start();
		// Opens the menu; before sign-in the header shows the login label and the default photo
		// resource.
		base.toggle();
		TextView name = (TextView) base.findViewById(R.id.LoginLabel);
		ImageView photo = (ImageView) base.findViewById(R.id.header);
		assertEquals(base.getString(R.string.UserloginLabel), name.getText().toString());
		assertEquals(R.drawable.user_profile_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
		// Closed again so the next toggle reopens it, which is when the header is refreshed.
		base.toggle();

		// The same name and photo views are read after reopening, so the header updates them in
		// place.
		signIn(user("12345678", "t1", "\"sUserFullName\":\"سالم بن علي\",\"sUserFullNameEnglish\":\"Salim bin Ali\",\"sUserImage\":\"" + PHOTO + "\""));
		base.toggle();
		assertEquals("Salim bin Ali", name.getText().toString());
		assertEquals(120, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// After sign-in the photo becomes clickable.
		assertTrue(photo.isClickable());
	}

	// in Arabic, or without an English name, the header shows the Arabic name; without a
	// picture it keeps the default one
	@Test
	public void theMenuHeaderFallsBackToTheArabicNameAndTheDefaultPhoto() {
		returning("en");
		// Signed in before the activity starts, with no English name and no image field; the
		// English start still shows the Arabic name.
		signIn(user("12345678", "t1", "\"sUserFullName\":\"سالم بن علي\""));
		BaseActivity base = start();
		base.toggle();
		assertEquals("سالم بن علي", text(base, R.id.LoginLabel));
		assertEquals(R.drawable.user_profile_photo, shadowOf(((ImageView) base.findViewById(R.id.header)).getDrawable()).getCreatedFromResId());
	}

	static JsonObject device(String token) throws Exception {
		// Asks the secure API which device holds this push token; the token is URL-encoded because
		// it goes into a query string.
		URL url = new URL(ServiceURLs.SecureBaseUrl + "Device?notificationToken=" + java.net.URLEncoder.encode(token, "UTF-8"));
		try (InputStream in = url.openStream()) {
			// The whole body is read as UTF-8 and must parse as one JSON object.
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A push message as GCM hands it to the app: through the receiver to the service. */
	static void push(String... extras) {
		// extras come in key, value pairs; an odd count makes extras[i + 1] throw.
		Application app = RuntimeEnvironment.getApplication();
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		// The broadcast reaches the app's receiver once the looper idles, and the receiver then
		// starts GCMIntentService.
		app.sendBroadcast(message);
		idle();
		Intent toService = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), toService.getComponent().getClassName());
		// Robolectric records started services without running them, so the test creates the
		// service from that intent and runs handleIntent on this thread.
		Robolectric.buildIntentService(GCMIntentService.class, toService).create().handleIntent();
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	// the device registers its push token once; a push message becomes a notification,
	// which opens the app on the message and its link
	@Test
	public void pushMessagesRegisterNotifyAndShow() throws Exception {
		returning("en");
		Robolectric.buildActivity(BaseActivity.class).setup();
		// Registration runs in the background, so the test waits until the token is stored under
		// sDeviceRegId.
		waitFor(() -> !prefs().getString("sDeviceRegId", "").isEmpty());
		String token = prefs().getString("sDeviceRegId", "");
		// The server confirms the registration and reports a positive device id.
		JsonObject registered = device(token);
		assertTrue(registered.get("IsSuccess").getAsBoolean());
		assertTrue(registered.getAsJsonObject("Device").get("RegisteredDeviceId").getAsInt() > 0);

		String link = ServiceURLs.Host + "services/new";
		push("Title", "New e-service", "Content", "Companies can now renew work permits from the app", "Url", link, "BtnTitle", "Read more");
		// The first notification carries the Title extra as its title.
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("New e-service", shadowOf(n).getContentTitle().toString());

		// Starting the app with the notification's saved intent shows the message in a dialog.
		BaseActivity opened = Robolectric.buildActivity(BaseActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d.getWindow().getDecorView();
		assertEquals("New e-service", text(v, R.id.complaintTitle));
		assertEquals("Companies can now renew work permits from the app", text(v, R.id.content));
		assertEquals("Read more", text(v, R.id.NotificationTitleView));
		// The action button opens the Url extra with a view intent.
		d.findViewById(R.id.NotificationActionView).performClick();
		Intent view = shadowOf(opened).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	// a message without content shows nothing; one without a link shows no link button
	@Test
	public void pushMessagesWithoutContentOrLink() {
		returning("en");
		// A message with no Content extra posts no notification.
		push("Title", "Empty");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		push("Title", "Office hours", "Content", "Offices close at 2 pm during Ramadan");
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		// This message still opens its dialog, but with no Url the action view is gone.
		Robolectric.buildActivity(BaseActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Offices close at 2 pm during Ramadan", text(d.getWindow().getDecorView(), R.id.content));
		assertEquals(View.GONE, d.findViewById(R.id.NotificationActionView).getVisibility());
	}

	// with the connection gone, opening an article shows the no-internet notice
	@Test
	public void noInternetNotice() {
		returning("en");
		BaseActivity base = start();
		// The news list loads while still online, so there is an article to open; noNetwork then
		// cuts the connection before the click.
		firstNewsTitle(base);
		noNetwork();
		row((ListView) base.findViewById(R.id.listView), 0).findViewById(R.id.item_background).performClick();
		// ArticleDetailsActivity is built from the intent that the row click recorded.
		Robolectric.buildActivity(ArticleDetailsActivity.class,
				shadowOf(base).getNextStartedActivity()).setup().get();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// The notice text must appear exactly once among the dialog's views.
		notice.getWindow().getDecorView().findViewsWithText(found, base.getString(R.string.lbl_no_internet), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
	}

	// on the main page, back warns first and leaves on a second press within 3 s
	@Test
	public void doubleBackLeaves() {
		returning("en");
		BaseActivity base = start();
		// The first press only warns with a toast.
		base.onBackPressed();
		assertEquals(base.getString(R.string.double_back_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(base.isFinishing());
		// An immediate second press finishes the activity.
		base.onBackPressed();
		assertTrue(base.isFinishing());
	}

	// a second press after 3 s only warns again; back on another page returns to the main page
	@Test
	public void backAfterThreeSecondsOrOnAnotherPageStays() {
		returning("en");
		BaseActivity base = start();
		base.onBackPressed();
		// Advancing the main looper clock by exactly 3 s already ends the window, so the next
		// press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Clearing toasts means the next assertion sees only a toast from this press.
		ShadowToast.reset();
		base.onBackPressed();
		assertEquals(base.getString(R.string.double_back_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(base.isFinishing());

		// Another 3 s pass, so the earlier press cannot pair with the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		menu(base, R.id.aboutItem);
		ShadowToast.reset();
		// On the About page, back returns to MainPageFragment with no toast and without finishing.
		base.onBackPressed();
		idle();
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof com.braratix.app.fragments.MainPageFragment);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(base.isFinishing());
	}
}
