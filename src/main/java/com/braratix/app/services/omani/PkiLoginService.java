/*
 * Runs PkiLoginParser.postLogin on a worker thread and passes the APIResult to the Handler
 * supplied by setHandler, wrapped as the obj of a Message. If no handler is set before the task
 * finishes, onPostExecute throws NullPointerException.
 */
package com.braratix.app.services.omani;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.parsers.services.omani.PkiLoginParser;

public class PkiLoginService extends AsyncTask<String, Void, APIResult<PkiLoginResponse>> {
	
	private Handler handler;
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<PkiLoginResponse> doInBackground(String... params) {
		
		PkiLoginParser loginDetailsParser = new PkiLoginParser();
		// Takes the first two parameters in order; each task object can run only once.
		return loginDetailsParser.postLogin(params[0],params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		
	}

	@Override
	protected void onPostExecute(APIResult<PkiLoginResponse> result) {
		Message rsp = Message.obtain();
		rsp.obj = result;
		handler.dispatchMessage(rsp);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void call(String... params) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
	
}
