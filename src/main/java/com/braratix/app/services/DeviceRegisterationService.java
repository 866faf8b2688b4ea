/*
 * Posts a device registration from a worker thread and returns the parser's APIResult to the
 * registered Handler on the main thread. call needs at least two parameters, both forwarded to
 * postDevice in order; with fewer, doInBackground throws ArrayIndexOutOfBoundsException.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.DeviceRegisterationResponse;
import com.braratix.app.parsers.DeviceRegisterationParser;

public class DeviceRegisterationService extends AsyncTask<String, Void, APIResult<DeviceRegisterationResponse>> {

	private Handler handler;

	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<DeviceRegisterationResponse> doInBackground(String... params) {
		DeviceRegisterationParser parser = new DeviceRegisterationParser();
		return parser.postDevice(params[0], params[1]);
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

	/**
	 * From HONEYCOMB on, the task goes to the shared thread pool so it runs alongside other tasks
	 * instead of waiting behind them on the default serial executor.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
}
