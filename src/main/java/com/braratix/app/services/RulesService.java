/*
 * Loads the rules list on a worker thread with RulesParser and sends the APIResult to a Handler
 * from onPostExecute. It is started with the inherited execute or executeOnExecutor, given at
 * least one argument, which goes to getRules.
 */
package com.braratix.app.services;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RulesListResponse;
import com.braratix.app.parsers.RulesParser;

public class RulesService extends AsyncTask<String, Void, APIResult<RulesListResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<RulesListResponse> doInBackground(String... params) {
		RulesParser parser = new RulesParser();
		return parser.getRules(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<RulesListResponse> result) {
		Message msg = Message.obtain();
		msg.obj = result;
		handler.dispatchMessage(msg);
	}
}
