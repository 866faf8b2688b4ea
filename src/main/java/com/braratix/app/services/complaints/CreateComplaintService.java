/*
 * Submits a new complaint in the background: the task takes plain Objects rather than strings,
 * passes the first three to the parser in order, and reports the returned APIResult to the Handler
 * set through setHandler.
 */
package com.braratix.app.services.complaints;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.CreateComplaintResponse;
import com.braratix.app.parsers.complaints.CreateComplaintParser;

public class CreateComplaintService extends AsyncTask<Object,Void,APIResult<CreateComplaintResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<CreateComplaintResponse> doInBackground(Object... params) {
		
		CreateComplaintParser parser=new CreateComplaintParser();
		
		// Arguments are forwarded positionally without casts; fewer than three throws
		// ArrayIndexOutOfBoundsException before the parser runs.
		return parser.postComplaint(params[0], params[1], params[2]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	
	@Override
	protected void onPostExecute(APIResult<CreateComplaintResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
