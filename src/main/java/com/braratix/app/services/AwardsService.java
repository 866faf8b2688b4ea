/*
 * Fetches awards in the background through AwardsParser, using only params[0], and delivers the
 * APIResult to a Handler as the obj of a Message. setHandler has to come before call, and each
 * instance can be started only once, as with any AsyncTask.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.AwardsResponse;
import com.braratix.app.parsers.AwardsParser;

public class AwardsService extends AsyncTask<String, Void, APIResult<AwardsResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<AwardsResponse> doInBackground(String... params) {
		AwardsParser parser = new AwardsParser();
		return parser.getAwards(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<AwardsResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		// dispatchMessage runs handleMessage at once on this main thread rather than queueing it.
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
