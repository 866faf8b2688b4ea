/*
 * Runs one HTTP request on a background thread through JParser and passes the response text to a
 * Handler. doInBackground chooses GET, POST or PUT from the HttpRequestType given to the
 * constructor. It uses params[0] as the URL and, for POST and PUT, params[1] as the body.
 * onPostExecute delivers the result string on the main thread, so setHandler must be called before
 * execute.
 */
package com.braratix.app;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseService extends
AsyncTask<String, Void, String> {

	private Handler handler;
	private JParser oJParser;
	private HttpRequestType Operation;

	public int StatusCode;
	public int ServiceResult;
	public BaseService(HttpRequestType operation) {

		this.Operation = operation;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {

		String response = "";
		oJParser = new JParser();
		oJParser.conUrl = params[0];
		// POST and PUT require a second execute parameter.
		if (Operation == HttpRequestType.HttpPost) {
			oJParser.isMethodPost = true;
			oJParser.postData = params[1];
		} else if (Operation == HttpRequestType.HttpPut) {
			oJParser.isMethodPut = true;
			oJParser.postData = params[1];
		}
		String tempJsonString = oJParser.Connect();
		StatusCode = oJParser.StatusCode;

		try {
			// An empty body or status 410 or 401 yields "". Otherwise the text must parse as a
			// JSON object, which is serialized again; anything else is caught and also yields "".
			if (tempJsonString != null && tempJsonString.length() > 0
					&& StatusCode != 410 && StatusCode != 401) {
				JSONObject json = (JSONObject) new JSONTokener(tempJsonString)
				.nextValue();
				response = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("OmaniEmployeesParser.getOmanies()",

			e.getMessage());
			response = "";
		}
		return response;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = Message.obtain();
		msg.obj = result;
		// dispatchMessage calls the handler at once on this main thread instead of queueing the
		// message.
		handler.dispatchMessage(msg);
	}

	public enum HttpRequestType {
		HttpGet, HttpPost, HttpPut
	}
}
