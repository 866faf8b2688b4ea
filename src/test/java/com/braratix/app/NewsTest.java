/*
 * Opens the news list from the side menu, waits for 20 articles and checks the first title. It
 * then taps that row and builds ArticleDetailsActivity from the started intent, which must carry
 * articleId 122, and waits for the article title to appear.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends TestSupport {

	@Test
	public void newsListOpensAnArticle() {
		final BaseActivity base = start();
		menu(base, R.id.newsItem);
		// The ListView is looked up on every check and tested for null, because the news view may
		// not exist yet when waiting starts.
		waitFor(() -> {
			ListView list = (ListView) base.findViewById(R.id.listView);
			return list != null && list.getAdapter().getCount() == 20;
		});
		ListView list = (ListView) base.findViewById(R.id.listView);
		android.view.View row = row(list, 0);
		assertEquals("Ministry launches new e-services for companies",
				text(row, R.id.titleTextView));
		row.findViewById(R.id.item_background).performClick();
		Intent next = shadowOf(base).getNextStartedActivity();
		assertEquals(122, next.getIntExtra("articleId", 0));

		final ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, next).setup().get();
		// The title is filled after setup, so the test waits for non-empty text before checking
		// it.
		waitFor(() -> ((TextView) article.findViewById(R.id.titleTextView)).getText().length() > 0);
		assertTrue(text(article, R.id.titleTextView).contains("e-services"));
	}
}
