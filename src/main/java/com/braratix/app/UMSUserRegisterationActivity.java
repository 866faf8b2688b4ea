/*
 * Shows the single sign-on registration page in a WebView, with a loading animation that runs from
 * creation until a page reports it has finished.
 */
package com.braratix.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.settings.ServiceURLs;

public class UMSUserRegisterationActivity extends Activity {

	WebView webViewRegisteration;
	LoadingImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umsuser_registeration);

		logo = (LoadingImageView) findViewById(R.id.progress);
		webViewRegisteration = (WebView) findViewById(R.id.webViewRegisteration);
		logo.start();
		webViewRegisteration
				.loadUrl(ServiceURLs.SSO_Web_Registration_URL);
		webViewRegisteration.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load every link itself instead of handing it
				// to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each page, but start is only called in onCreate, so later pages load
				// without the animation.
				logo.stop();
			}
		});

	}
}
