package com.braratix.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braratix.app.custom.LoadingImageView;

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
				.loadUrl("http://203.0.113.15/SSO_dev/Registeration/reg_mob_test.aspx");
		webViewRegisteration.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				logo.stop();
			}
		});

	}
}
