/*
 * Fetches a YouTube channel feed in the background and delivers the APIResult to a Handler; call()
 * starts it on the shared thread pool where the platform supports that, so it can run alongside
 * other tasks.
 */
package com.braratix.app.services.mediacenter;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.YouTubeChannelResponseAPI3;
import com.braratix.app.parsers.mediacenter.YoutubeChannelParser;

public class YoutubeChannelService extends AsyncTask<String, Void, APIResult<YouTubeChannelResponseAPI3>> {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected APIResult<YouTubeChannelResponseAPI3> doInBackground(
			String... params) {
		YoutubeChannelParser parser = new YoutubeChannelParser();
		return parser.getFeed(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<YouTubeChannelResponseAPI3> result) {

		Message msg = Message.obtain();

		msg.obj = result;

		handler.dispatchMessage(msg);
	}

	/**
	 * TargetApi stops lint from flagging executeOnExecutor, which is only reached once the SDK
	 * check passes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void call(String... params) {
		// On newer platforms plain execute queues tasks on a single serial executor, so the thread
		// pool keeps this fetch from waiting behind other tasks; older versions fall back to
		// execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			execute(params);
	}
}
