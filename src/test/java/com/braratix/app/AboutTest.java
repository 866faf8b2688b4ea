/*
 * Drives the About section end to end. The test opens it from the side menu, checks each pager
 * page and waits for the awards list to load. It then opens the first award and checks that the
 * font control still grows the text from a small stored size.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.fragments.about.AwardsFragment;
import com.braratix.app.fragments.about.CallCenterFragment;
import com.braratix.app.fragments.about.OverviewFragment;
import com.braratix.app.fragments.about.WordsFragment;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends TestSupport {

	@Test
	public void aboutShowsTheMinistryAndItsAwards() {
		BaseActivity base = start();
		menu(base, R.id.aboutItem);
		ViewPager pager = (ViewPager) base.findViewById(R.id.pager1);
		// The About pager opens on its second page, index 1, not the first.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(text(MediaTest.page(base, OverviewFragment.class).getView(), R.id.about_text)
				.startsWith(base.getString(R.string.about_ministry_line_1)));
		assertEquals(base.getString(R.string.hm_words_title), text(MediaTest.page(base, WordsFragment.class).getView(), R.id.wordTitle));
		assertEquals(base.getString(R.string.call_center_about),
				text(MediaTest.page(base, CallCenterFragment.class).getView(), R.id.callcenterContent1));
		assertEquals("Call Center", pager.getAdapter().getPageTitle(2));

		// Moves to the Awards page; idle then lets the main looper run, so that page's fragment is
		// created and starts loading.
		pager.setCurrentItem(3);
		idle();
		assertEquals("Awards", pager.getAdapter().getPageTitle(3));
		ListView list = MediaTest.list(MediaTest.page(base, AwardsFragment.class));
		// The awards arrive asynchronously, so the test polls until all three rows are present.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Best Government Mobile Service", cell(list, 0, R.id.articleTitle));

		row(list, 0).findViewById(R.id.item_background).performClick();
		Intent next = shadowOf(base).getNextStartedActivity();
		// The image URL is built on Host, so it follows the momp.api property too.
		assertEquals(ServiceURLs.Host + "images/award-1.png", next.getStringExtra("imageUrl"));
		// an article made smaller before: the award opens at that size, so A+ still grows it
		base.getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).edit().putInt(Config.SPFontSize, 2).commit();
		// The award screen is built from the recorded intent only after the preference is written,
		// so it reads size 2 when it is created.
		AwardDetailsActvity award = Robolectric.buildActivity(AwardDetailsActvity.class, next).setup().get();
		assertEquals("Best Government Mobile Service", text(award, R.id.titleTextView));
		assertEquals("2013", text(award, R.id.dateTextView));
		assertEquals("The ministry's app won the best government mobile service award.",
				text(award, R.id.content).trim());
		TextView content = (TextView) award.findViewById(R.id.content);
		// The size is measured before and after one press of incBtn, so any growth passes.
		float size = content.getTextSize();
		award.findViewById(R.id.incBtn).performClick();
		assertTrue("A+ grows the text", content.getTextSize() > size);
	}
}
