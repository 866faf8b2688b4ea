/*
 * Sends a device sponsor update through DeviceSponsorUpdateParser.putDevice on a background thread
 * and returns the result typed as DeviceRegisterationResponse, the same response type the
 * registration task uses. The handler set beforehand receives it as Message.obj.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.DeviceRegisterationResponse;
import com.braratix.app.parsers.DeviceSponsorUpdateParser;

public class DeviceSponsorUpdateService extends
		AsyncTask<String, Void, APIResult<DeviceRegisterationResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<DeviceRegisterationResponse> doInBackground(
			String... params) {
		DeviceSponsorUpdateParser parser = new DeviceSponsorUpdateParser();
		// Both params[0] and params[1] are required and are passed in the order they were given to
		// call.
		return parser.putDevice(params[0], params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<DeviceRegisterationResponse> result) {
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
