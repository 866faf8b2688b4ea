/*
 * Retrieves FAQs in the background via FAQParser.getFAQs with the first parameter and returns them
 * to a Handler on the main thread.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.FAQResponse;
import com.braratix.app.parsers.FAQParser;

public class FAQService extends AsyncTask<String, Void, APIResult<FAQResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<FAQResponse> doInBackground(String... params) {
		FAQParser parser = new FAQParser();
		// Parameters beyond the first are ignored; calling with none throws before getFAQs is
		// reached.
		return parser.getFAQs(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<FAQResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		handler.dispatchMessage(msg);
	}

	/**
	 * As with any AsyncTask, an instance runs once; a second call throws IllegalStateException, so
	 * create a new service for each request.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
}
