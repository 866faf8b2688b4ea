/*
 * Loads results through OccupationSpecializationParser.getSpecialization in the background and
 * delivers the APIResult to the Handler from setHandler. call starts the single run this task
 * allows. onPostExecute then passes the result to the handler synchronously on the UI thread.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.OccupationSpecializationResponse;
import com.braratix.app.parsers.services.omani.OccupationSpecializationParser;

public class OccupationSpecializationService extends
		AsyncTask<String, Void, APIResult<OccupationSpecializationResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<OccupationSpecializationResponse> doInBackground(String... params) {

		OccupationSpecializationParser specializationParser = new OccupationSpecializationParser();
		// Only params[0] reaches the parser, so call needs at least one argument.
		return specializationParser.getSpecialization(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<OccupationSpecializationResponse> result) {
		Message rsp = Message.obtain();
		rsp.obj = result;
		handler.dispatchMessage(rsp);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		// executeOnExecutor needs API 11, so older devices take the plain execute branch; the
		// TargetApi annotation lets lint accept this guarded call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}

}
