/*
 * Gets an Instagram feed off the main thread from one string argument and hands the parser's
 * APIResult to the Handler set with setHandler.
 */
package com.braratix.app.services.mediacenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.InstagramFeedResponse;
import com.braratix.app.parsers.mediacenter.InstagramFeedParser;

public class InstagramFeedService extends AsyncTask<String,Void,APIResult<InstagramFeedResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<InstagramFeedResponse> doInBackground(String... params) {
		InstagramFeedParser parser=new InstagramFeedParser();
		return parser.getFeed(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<InstagramFeedResponse> result) {
		
		// Delivery is synchronous through dispatchMessage, so the handler's code runs on the UI
		// thread before onPostExecute returns.
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
