/*
 * Tests the labour law screens: the pager of law pages in Arabic and English, search and its
 * results activity, and text-to-speech of an article through MediaPlayer. It also covers the rules
 * list with its font size and share actions. The helpers law, page, list and child go from the
 * side menu to a page fragment, its expandable list and one child row. Config.isArabic and the
 * default Locale are static and outlive a test, so the @After method puts both back after every
 * test.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.fragments.laborlaw.LaborLawFragment;
import com.braratix.app.fragments.laborlaw.LaborLawSectionFragment;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LawTest extends TestSupport {

	/**
	 * JUnit creates a new instance for each test, so this captures the default locale before
	 * returning("ar") can change it.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void english() {
		Config.isArabic = false;
		Locale.setDefault(locale);
	}

	/** Opens the labour law from the side menu and waits for its pages. */
	static LaborLawFragment law(BaseActivity base, int pages) {
		// The pages argument is the expected page count of mAdapter: 4 in Arabic, with an intro
		// before three chapters, and 3 in the English runs here.
		menu(base, R.id.llItem);
		final LaborLawFragment law = (LaborLawFragment) base.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		waitFor(() -> law.mAdapter.getCount() == pages);
		return law;
	}

	/**
	 * Selects the position and idles so the pager creates that page. instantiateItem then hands
	 * back the fragment held for that position.
	 */
	static Fragment page(LaborLawFragment law, int position) {
		ViewPager pager = (ViewPager) law.getView().findViewById(R.id.pager1);
		pager.setCurrentItem(position);
		idle();
		return (Fragment) law.mAdapter.instantiateItem(pager, position);
	}

	static ExpandableListView list(View v) {
		return (ExpandableListView) v.findViewById(R.id.listView);
	}

	/**
	 * Builds a child view from the adapter with convertView null, so each call makes a new view.
	 * The tests click on views taken from these new views.
	 */
	static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void laborLawInArabicShowsIntroSectionsSubSectionsAndArticles() {
		// Arabic is chosen before start so the law is loaded with its Arabic texts and four pages.
		returning("ar");
		LaborLawFragment law = law(start(), 4);
		assertEquals("الباب الأول", law.mAdapter.getPageTitle(1));
		assertEquals("الباب الثالث", law.mAdapter.getPageTitle(3));
		assertEquals("قانون العمل", text(page(law, 0).getView(), R.id.introTitle));

		ExpandableListView chapter1 = list(page(law, 1).getView());
		// text on the whole list reads the first complaintTitle found, which is the first group's
		// title.
		assertEquals("تعاريف وأحكام عامة", text(chapter1, R.id.complaintTitle));
		assertEquals("المادة 1", text(child(chapter1, 0, 0), R.id.complaintTitle));

		ExpandableListView chapter2 = list(page(law, 2).getView());
		ExpandableListAdapter parts = chapter2.getExpandableListAdapter();
		// Chapter 2 is split into two parts as groups. Article 51 is the first child of the second
		// part, and its text must start with the expected phrase.
		assertEquals(2, parts.getGroupCount());
		assertEquals("الفصل الأول : إبرام العقد", text(parts.getGroupView(0, true, null, chapter2), R.id.complaintTitle));
		assertEquals("المادة 51", text(child(chapter2, 1, 0), R.id.complaintTitle));
		assertTrue(text(child(chapter2, 1, 0), R.id.text).startsWith("يؤدى الأجر"));
	}

	@Test
	public void searchOpensTheMatchingArticles() {
		BaseActivity base = start();
		LaborLawFragment law = law(base, 3);
		EditText search = (EditText) law.getView().findViewById(R.id.searchEdit);
		// The lower-case "wage" finds matches, while the next test's "Wage" finds none, so the
		// search is case-sensitive. Pressing Enter in the field starts
		// LaborLawSearchResultActivity.
		search.setText("wage");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(LaborLawSearchResultActivity.class.getName(), next.getComponent().getClassName());

		LaborLawSearchResultActivity results = Robolectric.buildActivity(LaborLawSearchResultActivity.class, next).setup().get();
		ExpandableListView list = list(results.getWindow().getDecorView());
		// Results are grouped by where each article sits: Article 1 under chapter 1 and Article 51
		// under Part 2.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Chapter 1 : Definitions and general provisions",
				text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.complaintTitle));
		assertEquals("Article 1", text(child(list, 0, 0), R.id.complaintTitle));
		assertEquals("Part 2 : Wages", text(list.getExpandableListAdapter().getGroupView(1, true, null, list), R.id.complaintTitle));
		assertEquals("Article 51", text(child(list, 1, 0), R.id.complaintTitle));

		// each article's speaker speaks its own article
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The media info provider gives every data source a 5000 ms length so the player can
		// prepare. The first shadow is kept because mediaPlayer is replaced after the second tap;
		// the old player must then be in END.
		child(list, 0, 0).findViewById(R.id.ttsIV).performClick();
		idle();
		ShadowMediaPlayer first = shadowOf(results.mediaPlayer);
		child(list, 1, 0).findViewById(R.id.ttsIV).performClick();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertTrue(ReflectionHelpers.<String>getField(shadowOf(results.mediaPlayer).getDataSource(), "dataSource").contains("text=Article+51+"));
	}

	@Test
	public void searchWithNoMatchSaysSoAndCancelClearsTheField() {
		BaseActivity base = start();
		LaborLawFragment law = law(base, 3);
		EditText search = (EditText) law.getView().findViewById(R.id.searchEdit);
		// The capital "Wage" starts no activity and shows the search_notfound toast instead.
		search.setText("Wage");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(shadowOf(base).getNextStartedActivity());
		assertEquals(base.getString(R.string.search_notfound), ShadowToast.getTextOfLatestToast());

		law.getView().findViewById(R.id.cancelButton).performClick();
		assertEquals("", search.getText().toString());
	}

	@Test
	public void listeningStartsPausesAndStopsWhenLeaving() {
		// The media info provider is set before the activity starts so every player created
		// afterwards can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		BaseActivity base = start();
		LaborLawFragment law = law(base, 3);
		LaborLawSectionFragment chapter2 = (LaborLawSectionFragment) page(law, 1);
		ImageView speak = (ImageView) child(list(chapter2.getView()), 0, 0).findViewById(R.id.ttsIV);

		// The first tap prepares and starts a player and shows the pause icon. Its URL is
		// ServiceURLs.Host plus tts/speak with key, lang en_uk and voice Amy, followed by the
		// form-encoded article text, where spaces become "+", beginning "Article+21+".
		speak.performClick();
		idle();
		ShadowMediaPlayer player = shadowOf(chapter2.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(R.drawable.ic_pause_dark, shadowOf(speak.getDrawable()).getCreatedFromResId());
		String url = ReflectionHelpers.getField(player.getDataSource(), "dataSource");
		assertTrue(url, url.startsWith(ServiceURLs.Host + "tts/speak?key=momp-tts&lang=en_uk&voice=Amy&text=Article+21+"));
		assertTrue(url.contains("The+contract+is+written+in+Arabic"));

		// A second tap pauses the same player and restores the speak icon, and a third resumes it.
		speak.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertEquals(R.drawable.ic_speak_dark, shadowOf(speak.getDrawable()).getCreatedFromResId());
		speak.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// another article's speaker speaks that article; the first one's player goes and its icon is reset
		child(list(chapter2.getView()), 1, 0).findViewById(R.id.ttsIV).performClick();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		assertEquals(R.drawable.ic_speak_dark, shadowOf(speak.getDrawable()).getCreatedFromResId());
		// The shadow is read again from the field because the other article's tap put a new player
		// there.
		ShadowMediaPlayer second = shadowOf(chapter2.mediaPlayer);
		assertTrue(ReflectionHelpers.<String>getField(second.getDataSource(), "dataSource").contains("text=Article+51+"));

		// Leaving through the side menu releases the player (END) and sets the fragment's
		// mediaPlayer field to null.
		menu(base, R.id.faqItem);
		assertNull(chapter2.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, second.getState());
	}

	@Test
	public void rulesListOpensTheRuleArticles() {
		BaseActivity base = start();
		menu(base, R.id.rulesItem);
		final ListView list = (ListView) base.findViewById(R.id.listView);
		// The rules list holds 2 rules; each row shows title, number and date.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = row(list, 0);
		assertEquals("Minimum wage for nationals", text(row, R.id.titleTextView));
		assertEquals("Article No. 222/2013", text(row, R.id.numberTextView));
		assertEquals("10/06/2013", text(row, R.id.dateTextView));

		// an article made bigger before: the rule opens at that size, so A- still shrinks it
		base.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).edit().putInt(Config.SPFontSize, 11).commit();
		// Font size 11 was stored under Config.SPFontSize before the rule opens. A- then stores 10
		// and makes the article text smaller than the size measured before the click.
		row.findViewById(R.id.item_background).performClick();
		RuleArticlesActivity rule = Robolectric.buildActivity(RuleArticlesActivity.class,
				shadowOf(base).getNextStartedActivity()).setup().get();
		View v = rule.getWindow().getDecorView();
		assertEquals("Article No. 222/2013", text(v, R.id.numberTextView));
		assertEquals("Minimum wage for nationals", text(v, R.id.titleTextView));
		// The dependency text is compared after trim(), so whitespace around it does not count.
		assertEquals("Based on the Labour Law.", text(v, R.id.dependencyTextView).trim());
		assertTrue(text(v, R.id.articlesTextView).contains("325 rials a month"));
		assertTrue(text(v, R.id.articlesTextView).contains("takes effect from its publication"));

		TextView articles = (TextView) v.findViewById(R.id.articlesTextView);
		float size = articles.getTextSize();
		v.findViewById(R.id.decBtn).performClick();
		assertEquals(10, rule.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).getInt(Config.SPFontSize, 0));
		assertTrue("A- shrinks the text", articles.getTextSize() < size);

		v.findViewById(R.id.shareBtn).performClick();
		// The started intent carries the real ACTION_SEND in EXTRA_INTENT, as a chooser does. Its
		// text is the rule number and title joined by one space.
		Intent send = shadowOf(rule).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Article No. 222/2013 Minimum wage for nationals", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
