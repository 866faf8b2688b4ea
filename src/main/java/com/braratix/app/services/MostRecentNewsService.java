/*
 * Loads the most recent news in the background with RecentNewsParser and hands the result to a
 * Handler inside a Message. call picks the parallel thread-pool executor where executeOnExecutor
 * exists and falls back to plain execute below HONEYCOMB.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RecentNewsResponse;
import com.braratix.app.parsers.RecentNewsParser;

public class MostRecentNewsService extends
		AsyncTask<String, Void, APIResult<RecentNewsResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<RecentNewsResponse> doInBackground(String... params) {
		RecentNewsParser parser = new RecentNewsParser();
		return parser.getRecentNews(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<RecentNewsResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		// The handler runs synchronously here on the main thread, so it may update views directly.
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
