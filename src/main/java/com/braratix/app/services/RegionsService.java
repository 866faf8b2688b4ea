/*
 * Fetches regions in the background through RegionParser and returns them to a Handler on the main
 * thread as Message.obj. Callers set the handler, then use call once per instance.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RegionResponse;
import com.braratix.app.parsers.RegionParser;

public class RegionsService extends AsyncTask<String, Void, APIResult<RegionResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<RegionResponse> doInBackground(String... params) {
		RegionParser parser = new RegionParser();
		// Only params[0] is read; the rest of the varargs array is ignored.
		return parser.getRegions(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<RegionResponse> result) {
		// The message goes straight to handleMessage through dispatchMessage, not onto the
		// handler's queue.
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
