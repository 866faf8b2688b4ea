/*
 * Robolectric tests of the home page and the article screen. They cover the news carousel, the
 * vacancy list with its call and reference search, the call-centre dialog, and an article's text,
 * font size, sharing and read-aloud player. Several tests make timing matter on purpose: they hand
 * a failed news reply straight to the home fragment's handler, or hold AsyncTask's serial executor
 * so a reply comes back after the user has left. Config.isArabic and the default Locale are static
 * state shared between tests, and backToEnglish restores both after each test.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.eservices.omani.VaccanciesSearchResultFragment;
import com.braratix.app.fragments.ServiceDirectoryFragment;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	/**
	 * The locale is captured when the class loads, before any test changes it.
	 */
	private static final Locale START_LOCALE = Locale.getDefault();

	@After
	public void backToEnglish() {
		// A test that switched to Arabic would otherwise leave this static flag set for the tests
		// that follow.
		Config.isArabic = false;
		Locale.setDefault(START_LOCALE);
	}

	/** BaseActivity started, its home page's news carousel filled. */
	static BaseActivity home() {
		final BaseActivity base = start();
		// A full carousel has 10 articles, and at least one page view must be laid out before it
		// can be tapped.
		waitFor(() -> pager(base).getAdapter().getCount() == 10 && pager(base).getChildCount() > 0);
		return base;
	}

	private static ViewPager pager(BaseActivity base) {
		return (ViewPager) base.findViewById(R.id.pager);
	}

	/** The carousel's page shown first, tapped: the article it shows opens. */
	private static ArticleDetailsActivity openFirstPage(BaseActivity base, String title) {
		View page = pager(base).getChildAt(0);
		assertEquals(title, text(page, R.id.articleTitle));
		((ViewGroup) page).getChildAt(0).performClick(); // the support library wraps the page's view
		Intent next = shadowOf(base).getNextStartedActivity();
		// The first carousel article is id 122, which the article screen loads by that extra.
		assertEquals(122, next.getIntExtra("articleId", 0));
		final ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, next).setup().get();
		// The read-aloud button is enabled only after the article has loaded; an unknown article
		// never enables it.
		waitFor(() -> article.ttsBtn.isEnabled());
		return article;
	}

	/** Runs the main looper until the app's serial background calls have come back. */
	private static void drainSerialCalls() {
		final boolean[] done = { false };
		// AsyncTask.execute queues on the serial executor, so this empty task finishes only after
		// every task queued before it.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}

			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		// onPostExecute runs on the main looper, so done also means the earlier tasks' own posts
		// have been handled.
		waitFor(() -> done[0]);
	}

	@Test
	public void carouselShowsTheLatestNewsAndOpensTheArticle() {
		ArticleDetailsActivity article = openFirstPage(home(), "Ministry launches new e-services for companies");
		assertEquals("Ministry launches new e-services for companies", article.titleTextView.getText().toString());
	}

	@Test
	public void homeListsVacanciesCallsTheSponsorAndOpensOneByReference() {
		final BaseActivity base = home();
		final ListView list = (ListView) base.findViewById(R.id.listView);
		// The vacancy list has header and footer rows, so vacancy data starts at row 1.
		waitFor(() -> list.getAdapter().getCount() == 12); // header, 10 vacancies, footer
		View row = row(list, 1);
		assertEquals("Civil engineer", text(row, R.id.occupationTextView));
		assertEquals("Seeb / Muscat", text(row, R.id.cityTextView));
		assertEquals("Contact No : 24501234", text(row, R.id.responsibleTextView));
		// Row 2's vacancy has no contact number, so it offers no call button.
		assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.callBtn).getVisibility());

		row.findViewById(R.id.callBtn).performClick();
		// The call goes through a confirmation dialog; its positive button starts the call intent.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:24501234", call.getDataString());

		// Tapping a vacancy searches by its reference, which swaps in the search result fragment
		// with one match.
		row.findViewById(R.id.VacancyLayout).performClick();
		waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VaccanciesSearchResultFragment
				&& ((ListView) base.findViewById(R.id.listView)).getAdapter().getCount() == 1);
		ListView found = (ListView) base.findViewById(R.id.listView);
		View vacancy = row(found, 0);
		assertEquals("Civil engineer", text(vacancy, R.id.occupationTextView));
		assertEquals("Al Noor Construction", text(vacancy, R.id.companyTextView));
		assertTrue(text(vacancy, R.id.referanceNoTextView).contains("MOM3101"));
	}

	@Test
	public void callCentreDialogCallsTheCentre() {
		BaseActivity base = start();
		base.findViewById(R.id.bell).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.logo).performClick();
		Intent call = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The bell's dialog calls the number held in Config.callCenterNumber.
		assertEquals("tel:" + Config.callCenterNumber, call.getDataString());
	}

	@Test
	public void articleShowsItsTextAndImageKeepsTheFontSizeSharesAndReadsAloud() {
		returning("ar");
		// The Arabic title is expected here because the test switched to Arabic first.
		final ArticleDetailsActivity article = openFirstPage(home(), "الوزارة تطلق خدمات إلكترونية جديدة للشركات");
		WebView web = (WebView) article.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("أعلنت وزارة القوى العاملة"));
		// The article's body is loaded into the WebView as HTML, with the font size written into
		// its CSS; the default is 16px.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size:16px"));
		waitFor(() -> article.imageView.getDrawable() != null);

		// font size: up once, down twice; kept for the next article opened
		article.increaseBtn.performClick();
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size:17px"));
		article.decreaseBtn.performClick();
		article.decreaseBtn.performClick();
		// Up once and down twice leaves the article one step below its starting 16px, and that
		// step is stored in shared preferences.
		assertEquals(5, article.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).getInt(Config.SPFontSize, 0));
		final ArticleDetailsActivity again = Robolectric.buildActivity(ArticleDetailsActivity.class, article.getIntent()).setup().get();
		waitFor(() -> again.ttsBtn.isEnabled());
		// A second article screen reads the stored preference and opens at 15px.
		assertTrue(shadowOf(again.webview).getLastLoadDataWithBaseURL().data.contains("font-size:15px"));

		// share: the title and the article's link, ASCII digits under the Arabic locale
		article.shareBtn.performClick();
		Intent shared = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a space, and the article's link with its id 122 and the
		// Arabic language parameter.
		assertEquals("الوزارة تطلق خدمات إلكترونية جديدة للشركات http://www.ministry.example/portal/media/news.aspx?Id=122&%20lang=Arabic",
				shared.getStringExtra(Intent.EXTRA_TEXT));

		// listen: the player streams this server's audio of the article's text, and stops on leaving
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		// a player out of step fails as a phone's does, with an error
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		article.ttsBtn.performClick();
		waitFor(() -> article.mediaPlayer.isPlaying());
		String url = ReflectionHelpers.getField(shadowOf(article.mediaPlayer).getDataSource(), "dataSource");
		// The audio is streamed from the service's tts endpoint, with the article's text
		// URL-encoded in the query.
		assertTrue(url, url.startsWith(ServiceURLs.Host + "tts/speak?key=momp-tts&lang=ar_ar&voice=Female01&text=%D8%A7"));
		// paused, played on to its end, then asked again: a tap while it prepares asks anew
		article.ttsBtn.performClick();
		article.ttsBtn.performClick();
		// Six seconds is longer than the 5000 ms clip, so playback completes and the screen
		// releases its player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(article.mediaPlayer);
		article.ttsBtn.performClick();
		// The second tap comes while the new player is still preparing; it must start a fresh
		// request, not raise the read-speaker error.
		article.ttsBtn.performClick();
		waitFor(() -> article.mediaPlayer != null && article.mediaPlayer.isPlaying());
		assertNotEquals(s(R.string.read_speaker_error), ShadowToast.getTextOfLatestToast());
		ShadowMediaPlayer player = shadowOf(article.mediaPlayer);
		article.findViewById(R.id.backBtn).performClick();
		assertTrue(article.isFinishing());
		assertNull(article.mediaPlayer);
		// The player is captured before leaving so that its final state can still be checked after
		// the screen has dropped it.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void homeNewsAskAgainAfterAFailedReply() {
		BaseActivity base = home();
		Object page = base.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The adapter's data is emptied by reflection so that an emptied carousel can be told
		// apart from the one already loaded.
		ReflectionHelpers.<com.braratix.app.adapters.RecentNewsViewPagerAdapter>getField(page, "recentNewsAdapater").datasource =
				new ArrayList<RecentNewsResponse.Article>();
		pager(base).getAdapter().notifyDataSetChanged();
		APIResult<RecentNewsResponse> failed = new APIResult<RecentNewsResponse>();
		// The reply counts as successful but carries no articles, which is the case the fragment
		// treats as failed.
		failed.success = true;
		failed.data = new RecentNewsResponse();
		Message msg = Message.obtain();
		msg.obj = failed;
		// The message goes straight to the fragment's news handler, as a reply from the service
		// would.
		ReflectionHelpers.<android.os.Handler>getField(page, "newsHandler").dispatchMessage(msg);
		assertEquals(0, pager(base).getAdapter().getCount());
		// The carousel reaching 10 again shows that the fragment asked for the news again after
		// the empty reply.
		waitFor(() -> pager(base).getAdapter().getCount() == 10);

		// failing again, the news are not asked for over and over
		ReflectionHelpers.<com.braratix.app.adapters.RecentNewsViewPagerAdapter>getField(page, "recentNewsAdapater").datasource =
				new ArrayList<RecentNewsResponse.Article>();
		pager(base).getAdapter().notifyDataSetChanged();
		Message again = Message.obtain();
		again.obj = failed;
		ReflectionHelpers.<android.os.Handler>getField(page, "newsHandler").dispatchMessage(again);
		// After a second empty reply, the carousel stays empty for a whole second, showing that no
		// further request followed.
		settle(1000);
		assertEquals(0, pager(base).getAdapter().getCount());
	}

	@Test
	public void leavingHomeAsItsNewsComeBackOpensTheOtherScreen() throws Exception {
		BaseActivity base = start();
		menu(base, R.id.sdItem);
		// held blocks the serial executor, and replied marks when every task queued before it has
		// run.
		CountDownLatch held = new CountDownLatch(1), replied = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				// The timeout limits how long the blocked executor can hold up the app's calls if
				// the test fails before releasing it.
				held.await(10, TimeUnit.SECONDS); // never holds the app's calls for longer
			} catch (InterruptedException e) {
			}
		});
		InfoTest.backKey(base); // home again: it asks for its news anew, behind the held call
		AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown);
		held.countDown();
		// Once replied is counted down, the news request has run and its reply is waiting on the
		// main looper.
		replied.await(); // the news reply waits on the main looper
		menu(base, R.id.sdItem); // left before that reply is handled
		// The service directory must stay on screen, and must not be replaced by home when the
		// late news reply is handled.
		assertTrue(base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ServiceDirectoryFragment);
		InfoTest.backKey(base);
		// Going home again must still fill the carousel.
		waitFor(() -> pager(base).getAdapter().getCount() == 10 && pager(base).getChildCount() > 0);
	}

	@Test
	public void vacancyReferenceOfAnotherFormShowsItsMessageAndAnUnknownOneNothingFound() {
		final BaseActivity base = home();
		final ListView list = (ListView) base.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 12);
		View row = row(list, 5);
		// The reference REF-3105 does not have the form the search accepts, so tapping the vacancy
		// only shows a toast.
		assertTrue(text(row, R.id.referanceNoTextView).endsWith("REF-3105"));
		row.findViewById(R.id.VacancyLayout).performClick();
		assertEquals(base.getString(R.string.wrong_refNo_format), ShadowToast.getTextOfLatestToast());

		// An unknown reference, 999, reaches the search and shows its not-found message with an
		// empty list.
		base.switchToVacDetails("999");
		waitFor(() -> base.findViewById(R.id.notFoundTextView) != null
				&& base.findViewById(R.id.notFoundTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) base.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void unknownArticleLeavesTheScreenEmptyAndItsButtonsOff() {
		// Article 9999 is one the service does not return.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class).putExtra("articleId", 9999);
		ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, open).setup().get();
		// There is no state to wait for, so the test drains the serial calls until the load has
		// come back.
		drainSerialCalls();
		assertEquals("", article.titleTextView.getText().toString());
		// A failed load leaves the title empty and keeps the share, read-aloud and font buttons
		// disabled.
		assertFalse(article.shareBtn.isEnabled() || article.ttsBtn.isEnabled() || article.increaseBtn.isEnabled());
	}
}
