/*
 * One Robolectric test starts the app from its launcher intent and checks that the main page is
 * shown with the side menu closed. It then opens the menu with the page's toggle button, checks
 * that each main menu item is shown, and picks About, which must put AboutFragment in the content
 * frame and close the menu again. idle() is called after each action, before the checks.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.braratix.app.fragments.about.AboutFragment;
import com.braratix.app.fragments.MainPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

	@Test
	public void startsOnTheMainPageAndTheSideMenuOpensAndResponds() {
		// Uses the package's launcher intent, so the activity starts as it would from the home
		// screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.braratix.app");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
		idle();

		Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(page instanceof MainPageFragment);
		View about = activity.findViewById(R.id.aboutItem);
		assertNotNull(about);
		assertEquals(View.VISIBLE, page.getView().getVisibility());
		// The About item exists in the layout but is not shown while the menu is closed.
		assertTrue(!about.isShown());

		page.getView().findViewById(R.id.toggleBtn).performClick();
		idle();
		// Each of these menu items must be on screen once the toggle has opened the menu.
		for (int id : new int[] { R.id.mainCategory, R.id.newsItem, R.id.llItem, R.id.faqItem,
				R.id.languageItem, R.id.contactItem }) {
			assertTrue(activity.findViewById(id).isShown());
		}

		about.performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
		// Choosing About also closes the side menu.
		assertTrue(!about.isShown());
	}
}
