/*
 * Shows a swipeable gallery of the image URLs passed in the launch intent, then keeps appending
 * pages from a paginated feed. onCreate fills a UrlPagerAdapter from the "urls" extra and, when
 * online and a "next" URL is given, starts a feed request whose result arrives in
 * instagramHandler. The handler adds each item's standard-resolution URL and, while a next URL
 * exists and the device is online, sends the next request to itself, so pages load one after
 * another.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.InstagramFeedResponse;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.mediacenter.InstagramFeedService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PhotoGalleryActivity extends Activity {

	private GalleryViewPager mViewPager;
	UrlPagerAdapter pagerAdapter;
	@SuppressLint("HandlerLeak")
	Handler instagramHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast is unchecked; a failed result or a meta code other than 200 is dropped
			// quietly and stops further paging.
			APIResult<InstagramFeedResponse> result = (APIResult<InstagramFeedResponse>) msg.obj;
			
			if(result.success) {
				if(result.data.getMeta() != null && result.data.getMeta().getCode() == 200) {			        
			    	
					List<String> urls = new ArrayList<String>();
			    	Iterator<InstagramFeedResponse.dataItem> iterator = result.data.getData().iterator();
			    	while(iterator.hasNext()) {
			    		InstagramFeedResponse.dataItem photo = iterator.next();
			    		urls.add(photo.getImages().getStandard_resolution().getUrl());
			    	}
			    	// Appends this page's URLs to the adapter; notifyDataSetChanged then makes the
			    	// pager see the larger count.
			    	pagerAdapter.AddAdditionalURLs(urls);				    
			        pagerAdapter.notifyDataSetChanged();				    
				    
			        // Each follow-up reuses this handler, so the chain ends when pagination or
			        // next_url is null or the device is offline.
			        if(result.data.getPagination() != null && result.data.getPagination().getNext_url() != null && ConnectivityHelper.checkInternetConnection(PhotoGalleryActivity.this)) {
			        	InstagramFeedService srv = new InstagramFeedService();
					    srv.setHandler(instagramHandler);
					    srv.execute(result.data.getPagination().getNext_url());
			        }			        
				} 
			} // End if (result.success)
		}
	}; // End handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);	
		
		String next = getIntent().getExtras().getString("next");
		
		String[] urls = getIntent().getExtras().getStringArray("urls");
		List<String> items = new ArrayList<String>();
		// The "urls" extra is required, since addAll throws on a null array.
		Collections.addAll(items, urls);

		pagerAdapter = new UrlPagerAdapter(this, items);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

			@Override
			public void onItemChange(int currentPosition) {

			}

		});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps three pages on each side of the current one loaded, so nearby images are ready
		// when swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		
		// A missing or empty "next" means the passed URLs are the whole gallery, so no request is
		// made.
		if(ConnectivityHelper.checkInternetConnection(this) && next != null && next.length() > 0){
        	InstagramFeedService srv = new InstagramFeedService();
		    srv.setHandler(instagramHandler);
		    srv.execute(next);
        } 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
