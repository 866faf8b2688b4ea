/*
 * Requests complaint details on a background thread: execute's first string is passed to the
 * parser's post request, and the returned APIResult is handed, inside a Message, to the Handler
 * installed with setHandler.
 */
package com.braratix.app.services.complaints;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintDetailsResponse;
import com.braratix.app.parsers.complaints.ComplaintDetailsParser;

public class ComplaintDetailsService extends AsyncTask<String,Void,APIResult<ComplaintDetailsResponse>> {

	private Handler handler;
	
	/**
	 * Call before execute; onPostExecute dereferences this field, so a task that finishes with no
	 * handler set throws NullPointerException.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<ComplaintDetailsResponse> doInBackground(String... params) {
		
		ComplaintDetailsParser parser=new ComplaintDetailsParser();
		
		return parser.postComplaintDetailsRequest(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<ComplaintDetailsResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
