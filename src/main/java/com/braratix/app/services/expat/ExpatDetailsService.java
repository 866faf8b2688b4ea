/*
 * Fetches expat details in the background from two string arguments and delivers the parser's
 * APIResult inside a Message to the Handler supplied through setHandler.
 */
package com.braratix.app.services.expat;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.ExpatDetailsResponse;
import com.braratix.app.parsers.expat.ExpatDetailsParser;

public class ExpatDetailsService extends
		AsyncTask<String, Void, APIResult<ExpatDetailsResponse>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<ExpatDetailsResponse> doInBackground(
			String... params) {
		ExpatDetailsParser parser = new ExpatDetailsParser();
		// Requires two execute arguments, forwarded in order; as with any AsyncTask, an instance
		// can only be executed once, so each request needs a new task.
		return parser.getDetails(params[0], params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<ExpatDetailsResponse> result) {

		Message msg = Message.obtain();

		msg.obj = result;

		handler.dispatchMessage(msg);
	}

}
