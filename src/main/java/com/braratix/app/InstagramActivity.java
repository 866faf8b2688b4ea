/*
 * Shows a fixed Instagram profile page inside a WebView, with a branding image and an animated
 * loading view covering it until the page finishes loading; the header's back button closes the
 * screen.
 */
package com.braratix.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.braratix.app.custom.LoadingImageView;

public class InstagramActivity extends SherlockActivity {

	WebView webView;
	/**
	 *  Used to brand the website
	 */
	ImageView brand;
	/**
	 *  Loading progress bar
	 */
	LoadingImageView progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instagram);
		
		 initNavigationBar();
		 
		webView = (WebView) findViewById(R.id.paymentWebView);
		brand = (ImageView) findViewById(R.id.brand);
		progress = (LoadingImageView) findViewById(R.id.progress);

		// The animation runs from creation until onPageFinished stops it.
		progress.start();

        webView.getSettings().setDomStorageEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient()
	    {
	        public void onProgressChanged(WebView view, int progress)
	        {
	        }
	    });
		
		// Set webview client
		webView.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url)
			{
				// Reveals the webview, hides the branding and stops the spinner once content is
				// ready; this runs on every finished load, not only the first.
				webView.setVisibility(View.VISIBLE);
				
				brand.setVisibility(View.INVISIBLE);
				
				progress.stop();
			}
		});
		
		// Instagram page to load
		String url = "http://instagram.com/manpowergov/";
		Log.e("Instagram Url", url);
		webView.loadUrl(url);
	}
	
	
	/**
	 * Initialize navigation bar
	 */
	private void initNavigationBar() {
		/* Back button */
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
