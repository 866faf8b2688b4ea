/*
 * Retrieves SD service details asynchronously: the first execute argument is passed to the parser,
 * and the resulting APIResult reaches the caller as msg.obj of a Message given to the Handler set
 * via setHandler.
 */
package com.braratix.app.services.ServicesDirectory;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDServiceDetailsResponse;
import com.braratix.app.parsers.ServicesDirectory.SDServiceDetailParser;

public class SDServiceDetailsService extends AsyncTask<String,Void,APIResult<SDServiceDetailsResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	
	@Override
	protected APIResult<SDServiceDetailsResponse> doInBackground(String... params) {
		SDServiceDetailParser parser=new SDServiceDetailParser();
		return parser.getSDServiceDetails(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<SDServiceDetailsResponse> result) {
		Message msg=Message.obtain();
		msg.obj=result;
		// dispatchMessage runs the handler's callback at once on the UI thread, where
		// onPostExecute runs, rather than queueing the message.
		handler.dispatchMessage(msg);
	}

}
