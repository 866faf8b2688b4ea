/*
 * Loads the complaints list in the background from the first execute argument and delivers the
 * parser's APIResult to the Handler set beforehand.
 */
package com.braratix.app.services.complaints;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.parsers.complaints.ComplaintListParser;

public class ComplaintsListService extends AsyncTask<String,Void,APIResult<ComplaintsListResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	@Override
	protected APIResult<ComplaintsListResponse> doInBackground(String... params) {
		
		ComplaintListParser parser=new ComplaintListParser();
		
		return parser.getComplaintsList(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<ComplaintsListResponse> result) {
		
		// Message.obtain reuses a pooled Message when one is free; only obj is filled and what
		// stays zero, so the receiving handler must read the result from obj.
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
