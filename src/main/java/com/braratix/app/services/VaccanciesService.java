/*
 * Searches vacancies in the background with VaccanciesParser, passing only the first parameter,
 * and returns the VacanciesSearchResponse result to the registered Handler.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.parsers.services.omani.VaccanciesParser;

public class VaccanciesService extends
		AsyncTask<String, Void, APIResult<VacanciesSearchResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<VacanciesSearchResponse> doInBackground(
			String... params) {
		VaccanciesParser parser = new VaccanciesParser();
		return parser.getVaccancies(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<VacanciesSearchResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		handler.dispatchMessage(msg);
	}

	/**
	 * Version-gated start: the pooled parallel executor from HONEYCOMB on, the default execute
	 * path before it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
}
