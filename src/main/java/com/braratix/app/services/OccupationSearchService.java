/*
 * Runs an occupation search off the main thread by passing the first parameter to
 * OccupationSearchParser.SearchOccupations, then delivers the APIResult to the caller's Handler.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.OccupationSearchResponse;
import com.braratix.app.parsers.OccupationSearchParser;

public class OccupationSearchService extends
		AsyncTask<String, Void, APIResult<OccupationSearchResponse>> {

	private Handler handler;

	/**
	 * Store the handler before call; onPostExecute dereferences this field, so it must be set by
	 * the time the search returns.
	 */
	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<OccupationSearchResponse> doInBackground(String... params) {
		OccupationSearchParser parser = new OccupationSearchParser();
		return parser.SearchOccupations(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<OccupationSearchResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		handler.dispatchMessage(msg);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
}
