/*
 * Shows a payment page in a WebView, loading the URL passed in and sending the payment fields as
 * HTTP request headers. JavaScript on the page reports its outcome through the bridge object
 * registered as PaymentInterface. When the outcome is not the error code, the screen closes with
 * RESULT_OK. A loading indicator follows both the page progress reported by the WebChromeClient
 * and the start and end of navigations seen by the WebViewClient.
 */
package com.braratix.app.eservices.sponsor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.braratix.app.R;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.settings.Config;

import java.util.HashMap;
import java.util.Map;

public class LoadDeparturePaymentPage extends SherlockActivity {

	WebView departurePaymentWebView ;
	String PaymentUrl , ApplRefNo,Language,SourceAppl,TokenNo,FieldData,AcceptLanguage,CrNo,AccessToken;
	Activity context;
	ImageView logo;
	LoadingImageView progress;
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_payment_page);
        
        initNavigationBar();

	   departurePaymentWebView = (WebView)findViewById(R.id.departurePaymentWebView);
	   
	   logo=(ImageView)findViewById(R.id.brand);
	   progress = (LoadingImageView)findViewById(R.id.progress);
	   progress.start();
	   
	   // JavaScript and DOM storage are turned on before the bridge is added and the URL is
	   // loaded, so scripts on the first page can already call PaymentInterface.showResult.
	   DeparturePaymentResultInterface paymentResult = new DeparturePaymentResultInterface(this);
	   departurePaymentWebView.getSettings().setDomStorageEnabled(true);
       departurePaymentWebView.getSettings().setJavaScriptEnabled(true);
       departurePaymentWebView.addJavascriptInterface(paymentResult, "PaymentInterface");  
       
       // Keeps the loading animation running until the page reports 100 percent progress, and
       // restarts it if progress falls below that again.
       departurePaymentWebView.setWebChromeClient(new WebChromeClient() {
       public void onProgressChanged(WebView view, int newProgress) {
           if (newProgress == 100) {
        	   progress.stop() ;
           } else {
        	   progress.start() ;
           }
       }
   });
       
       
       // Every link the page follows stays inside this WebView instead of opening an external
       // browser.
       departurePaymentWebView.setWebViewClient(new myWebClient());  
       
       
       // Each value comes straight from the launching intent. A missing key gives null for that
       // field.
       PaymentUrl = this.getIntent().getExtras().getString("PaymentUrl");
       ApplRefNo = this.getIntent().getExtras().getString("ApplRefNo");
       Language = this.getIntent().getExtras().getString("Language");
       SourceAppl = this.getIntent().getExtras().getString("SourceAppl");
       TokenNo = this.getIntent().getExtras().getString("TokenNo");
       FieldData = this.getIntent().getExtras().getString("FieldData");
       AcceptLanguage = this.getIntent().getExtras().getString("Accept-Language");
       CrNo = this.getIntent().getExtras().getString("CrNo");
       AccessToken = this.getIntent().getExtras().getString("AccessToken");
       

       Map<String, String> headers = new HashMap<String, String>();
       headers.put("ApplRefNo", ApplRefNo);
       headers.put("Language", Language);
       headers.put("SourceAppl", SourceAppl);
       headers.put("TokenNo", TokenNo);
       headers.put("FieldData", FieldData);
       headers.put("Accept-Language", AcceptLanguage);
       headers.put("CrNo", CrNo);
       headers.put("AccessToken", AccessToken);

        
        // The custom headers go only with this first request. Later navigations through
        // shouldOverrideUrlLoading use loadUrl(String) without them.
        departurePaymentWebView.loadUrl(PaymentUrl, headers);  
        Log.e("********Payment Url*******", PaymentUrl);
        progress.start() ;
	}

	private void initNavigationBar(){
		
		ImageButton fakeToggleBtn = (ImageButton)findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			  
			 @Override
			 public void onClick(View v) {
                
				LoadDeparturePaymentPage.this.finish();
				 
             }
		});
		
	}

	private class DeparturePaymentResultInterface
    {
        Activity context;
        public DeparturePaymentResultInterface(Activity c) {
            context = c;
        }

        @JavascriptInterface
        public void showResult(final String billNo)
        {
        	// Methods marked @JavascriptInterface are called on a WebView background thread, so
        	// toasts and finishing the activity are moved to the UI thread.
        	runOnUiThread(new Runnable() { public void run() {
        	// The page sends "-99" to report a failed payment. An error toast is shown in Arabic
        	// or English according to Config.isArabic, and the screen stays open.
        	if (billNo.equals("-99")) {

            	Toast.makeText(context, Config.isArabic? "خطأ في عملية الدفع":"Error in payment process" ,Toast.LENGTH_LONG ).show();
			
        	} else {

        		// The success message is chosen by the SourceAppl value received in the intent.
        		// Any other value closes the screen without a toast.
        		if("111".equals(SourceAppl)) {
        			Toast.makeText(LoadDeparturePaymentPage.this, getString(R.string.depart_payment_successful), Toast.LENGTH_LONG ).show();
        		}else if("114".equals(SourceAppl)) {
        			Toast.makeText(LoadDeparturePaymentPage.this, getString(R.string.renew_payment_successful), Toast.LENGTH_LONG ).show();
        		}
       
        		Intent i = new Intent();
				LoadDeparturePaymentPage.this.setResult(Activity.RESULT_OK , i );
				LoadDeparturePaymentPage.this.finish();
        	}
        	}});
        }
    }
	
	public class myWebClient extends WebViewClient

	{

		@Override

		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

		 }
		
        @Override

		public boolean shouldOverrideUrlLoading(WebView view, String url)

		{
		  // Shows the indicator for the new navigation, loads the URL in the same view, and
		  // returns true so the WebView does not handle the link itself.
		  progress.setVisibility(View.VISIBLE);
		  view.loadUrl(url);

		  return true;

		}

       @Override

		public void onPageFinished(WebView view, String url)

		{

		  super.onPageFinished(view, url);
		  // Hides the indicator fully, whereas the chrome client only stops its animation.
		  progress.setVisibility(View.GONE);
		}
	}
	
	
}
