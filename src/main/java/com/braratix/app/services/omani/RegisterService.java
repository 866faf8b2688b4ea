/*
 * Submits a request through RegisterParser.postRegister in the background and passes the APIResult
 * to the caller's Handler as the obj of a Message. Callers set the handler, then start the task
 * with execute or executeOnExecutor.
 */
package com.braratix.app.services.omani;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.RegisterResponse;
import com.braratix.app.parsers.services.omani.RegisterParser;

public class RegisterService extends AsyncTask<String, Void, APIResult<RegisterResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<RegisterResponse> doInBackground(String... params) {

		RegisterParser registerParser = new RegisterParser();
		// Needs two parameters; any beyond them are ignored.
		return registerParser.postRegister(params[0], params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<RegisterResponse> result) {
		Message rsp = Message.obtain();
		rsp.obj = result;
		handler.dispatchMessage(rsp);
	}

}
