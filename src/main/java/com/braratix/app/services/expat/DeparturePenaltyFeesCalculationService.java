/*
 * Computes departure penalty fee data asynchronously: doInBackground passes the first execute
 * string to the parser's getVaccancies method, and onPostExecute hands the APIResult to the
 * Handler configured through setHandler.
 */
package com.braratix.app.services.expat;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.DeparturePenaltyFeesCalculationResponse;
import com.braratix.app.parsers.expat.DeparturePenaltyFeesCalculationParser;

public class DeparturePenaltyFeesCalculationService extends
		AsyncTask<String, Void, APIResult<DeparturePenaltyFeesCalculationResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<DeparturePenaltyFeesCalculationResponse> doInBackground(
			String... params) {
		DeparturePenaltyFeesCalculationParser parser = new DeparturePenaltyFeesCalculationParser();
		// Only the first argument is used; extra execute arguments are ignored, while passing none
		// throws ArrayIndexOutOfBoundsException.
		return parser.getVaccancies(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(
			APIResult<DeparturePenaltyFeesCalculationResponse> result) {

		Message msg = Message.obtain();

		msg.obj = result;

		// The handler receives the result synchronously on the UI thread.
		handler.dispatchMessage(msg);
	}

}
