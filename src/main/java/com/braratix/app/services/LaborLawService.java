/*
 * Fetches labor-law articles through LaborLawParser.getArticles on a worker thread, then forwards
 * the APIResult to the handler registered with setHandler. The order is setHandler, then call; the
 * handler is read only in onPostExecute.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.parsers.LaborLawParser;

public class LaborLawService extends AsyncTask<String, Void, APIResult<LaborLawResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<LaborLawResponse> doInBackground(String... params) {
		LaborLawParser parser = new LaborLawParser();
		return parser.getArticles(params[0]);
	}

	/**
	 * Left empty because doInBackground never calls publishProgress, so nothing ever arrives here.
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<LaborLawResponse> result) {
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
