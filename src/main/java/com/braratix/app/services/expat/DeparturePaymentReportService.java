/*
 * Runs the CheckReport parser call in the background with two strings and passes the resulting
 * APIResult of CheckReportResponse to the Handler set with setHandler, on the UI thread.
 */
package com.braratix.app.services.expat;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.parsers.services.sponsor.CheckReportParser;

public class DeparturePaymentReportService extends
		AsyncTask<String, Void, APIResult<CheckReportResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<CheckReportResponse> doInBackground(
			String... params) {
		CheckReportParser parser = new CheckReportParser();
		// params[0] and params[1] are forwarded in order, so execute needs at least two arguments.
		return parser.CheckReport(params[0], params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(
			APIResult<CheckReportResponse> result) {

		Message msg = Message.obtain();

		msg.obj = result;

		handler.dispatchMessage(msg);
	}

}
