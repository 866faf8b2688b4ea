/*
 * Lets JavaScript in a WebView call showResult, which shows the given bill number as a long toast
 * on the activity passed in.
 */
package com.braratix.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class PaymentResultInterface {

	Activity context;

	public PaymentResultInterface(Activity context) {
		this.context = context;
	}

	@JavascriptInterface
	public void showResult(String billNo) {
		Toast.makeText(context, billNo, Toast.LENGTH_LONG).show();
	}
	
}
