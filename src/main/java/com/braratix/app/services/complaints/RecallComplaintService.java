/*
 * Sends a recall request for a complaint off the UI thread with two string arguments and returns a
 * BasicPutResponse result to the registered Handler as msg.obj.
 */
package com.braratix.app.services.complaints;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.BasicPutResponse;
import com.braratix.app.parsers.complaints.RecallComplaintParser;

public class RecallComplaintService extends AsyncTask<String,Void,APIResult<BasicPutResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<BasicPutResponse> doInBackground(String... params) {
		RecallComplaintParser parser=new RecallComplaintParser();
		// The argument order given to execute must match the parser's parameter order, since both
		// values are forwarded unchanged.
		return parser.postRecallComplaintRequest(params[0],params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<BasicPutResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
