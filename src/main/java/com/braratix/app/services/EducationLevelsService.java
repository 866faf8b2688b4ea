/*
 * Loads education levels off the UI thread with EducationLevelParser and passes the APIResult,
 * whatever it holds, to the handler set through setHandler. Each run builds a fresh parser, so no
 * parser state carries over between tasks.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.EducationLevelResponse;
import com.braratix.app.parsers.EducationLevelParser;

public class EducationLevelsService extends
		AsyncTask<String, Void, APIResult<EducationLevelResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<EducationLevelResponse> doInBackground(String... params) {
		EducationLevelParser parser = new EducationLevelParser();
		return parser.getEducationLevels(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<EducationLevelResponse> result) {
		// Message.obtain reuses a pooled message; what is never set, so receivers can tell results
		// apart only by the type of obj.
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
