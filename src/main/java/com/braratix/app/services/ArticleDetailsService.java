/*
 * Runs one article-details lookup off the main thread and hands the result to a caller-supplied
 * Handler. call starts the task, doInBackground passes the first parameter to
 * ArticleDetailsParser, and onPostExecute wraps the APIResult in a Message for the handler.
 */
package com.braratix.app.services;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ArticleDetailsResponse;
import com.braratix.app.parsers.ArticleDetailsParser;

public class ArticleDetailsService extends AsyncTask<String, Void, APIResult<ArticleDetailsResponse>> {

	private Handler handler;

	/**
	 * Must be called before the task completes, because onPostExecute dispatches to this handler
	 * without checking it first.
	 */
	public void setHandler(Handler h) {
		handler = h;
	}

	@Override
	protected APIResult<ArticleDetailsResponse> doInBackground(String... params) {
		ArticleDetailsParser parser = new ArticleDetailsParser();
		return parser.getArticleDetails(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(APIResult<ArticleDetailsResponse> result) {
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
