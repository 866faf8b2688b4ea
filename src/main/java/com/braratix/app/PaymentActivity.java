/*
 * Loads the address from the "PaymentUrl" extra into a WebView with JavaScript and DOM storage
 * turned on, and binds a PaymentResultInterface for the page's script. The chrome client and
 * myWebClient both drive the LoadingImageView while pages load. The back button finishes the
 * activity, and onStart and onStop report the screen to EasyTracker.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.LoadingImageView;

/**
 * Shows the departure fees payment page given in the "PaymentUrl" extra. The page reports the
 * bill number back through PaymentResultInterface, exposed to its script as PaymentInterface.
 */
public class PaymentActivity extends SherlockActivity {

	WebView paymentWebView;
	String PaymentUrl;
	ImageView logo;
	LoadingImageView progress;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		initNavigationBar();

		paymentWebView = (WebView) findViewById(R.id.paymentWebView);

		logo = (ImageView) findViewById(R.id.brand);
		progress = (LoadingImageView) findViewById(R.id.progress);
		progress.start();

		// The bridge is bound before loadUrl because an injected object only becomes visible to
		// script on the next page load, and script can call it only with JavaScript enabled.
		PaymentResultInterface paymentResult = new PaymentResultInterface(this);
		paymentWebView.getSettings().setDomStorageEnabled(true);
		paymentWebView.getSettings().setJavaScriptEnabled(true);
		paymentWebView.addJavascriptInterface(paymentResult, "PaymentInterface");

		paymentWebView.setWebChromeClient(new WebChromeClient() {
			// newProgress runs from 0 to 100, so the indicator keeps running until a page reports
			// 100.
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progress.stop();
				} else {
					progress.start();
				}
			}
		});

		paymentWebView.setWebViewClient(new myWebClient());

		// The activity must be started with extras holding PaymentUrl; with no extras getExtras
		// returns null and this line throws.
		PaymentUrl = this.getIntent().getExtras().getString("PaymentUrl");

		paymentWebView.loadUrl(PaymentUrl);
		Log.e("********Payment Url*******", PaymentUrl);
		progress.start();
	}

	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentActivity.this.finish();
			}
		});
	}

	public class myWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Links the page follows stay inside this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progress.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			// Returning true tells the WebView the URL was handled here, so the loadUrl above is
			// the only load of it.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the indicator that shouldOverrideUrlLoading made visible for a followed link.
			progress.setVisibility(View.GONE);
		}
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
