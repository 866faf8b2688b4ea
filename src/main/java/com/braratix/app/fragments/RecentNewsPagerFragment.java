/*
 * Shows one news item as a page with the article's thumbnail and title; tapping the page opens
 * ArticleDetailsActivity for that article. Three constructors exist: an empty one, one taking an
 * Article, and one taking a title and content. Only title and content go into the saved state
 * bundle, so an instance rebuilt through the empty constructor has no article, shows no image or
 * title, and ignores taps.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.braratix.app.ArticleDetailsActivity;
import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.settings.Config;

@SuppressLint("ValidFragment")
public class RecentNewsPagerFragment extends SherlockFragment {
    
    String title;
    String content;
    RecentNewsResponse.Article article;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys "title" and "content" must match those read in onViewStateRestored and
        // onCreateView.
        outState.putString("title", title);
        outState.putString("content", content);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public RecentNewsPagerFragment() {
    }

    public RecentNewsPagerFragment(RecentNewsResponse.Article article) {
        this.article = article;
    }

    @SuppressLint("ValidFragment")
    public RecentNewsPagerFragment(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same keys are read here because onCreateView runs before onViewStateRestored, so the
        // values are available this early.
        View v = inflater.inflate(R.layout.sub_frgament_news_page, null);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
        v.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // no article is set when built from title/content or after being recreated
                if (article == null)
                    return;
                Intent i = new Intent(getSherlockActivity(), ArticleDetailsActivity.class);
                // ArticleDetailsActivity receives the article's id under the extra key
                // "articleId".
                i.putExtra("articleId", article.getId());
                startActivity(i);
            }
        });
        if(article != null) {
            ImageView image = (ImageView) v.findViewById(R.id.articleImage);
            // The thumbnail is loaded only when its URL is non-null.
            if(article.getThumbnailUrl() != null)
                Config.imageLoader.displayImage(article.getThumbnailUrl(), image);
            // This local title hides the String field title within this block.
            TitleTextView title = (TitleTextView) v.findViewById(R.id.articleTitle);
            title.setText(article.getTitle());
        }
        return v;
    }
}
