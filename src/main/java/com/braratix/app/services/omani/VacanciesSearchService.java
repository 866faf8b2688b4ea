/*
 * Runs VacanciesSearchParser.getVaccancies on a background thread and hands the APIResult to a
 * Handler set by the caller. call chooses the executor. onPostExecute, on the UI thread, puts the
 * result in msg.obj and dispatches it immediately.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.parsers.services.omani.VacanciesSearchParser;

public class VacanciesSearchService extends
		AsyncTask<String, Void, APIResult<VacanciesSearchResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<VacanciesSearchResponse> doInBackground(String... params) {

		VacanciesSearchParser vacanciesParser = new VacanciesSearchParser();
		// A single parameter is read; calling with none throws ArrayIndexOutOfBoundsException in
		// the background.
		return vacanciesParser
				.getVaccancies(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<VacanciesSearchResponse> result) {
		Message rsp = Message.obtain();
		rsp.obj = result;
		// Receivers cast msg.obj back to APIResult<VacanciesSearchResponse>.
		handler.dispatchMessage(rsp);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}

}
