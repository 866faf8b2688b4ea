/*
 * Sends a complaint verification request off the main thread using two strings from execute, then
 * passes the parser's APIResult to the configured Handler inside a Message.
 */
package com.braratix.app.services.complaints;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplainyVerifyUserResponse;
import com.braratix.app.parsers.complaints.ComplaintVerifyUserParser;

public class ComplaintVerifyUserService extends AsyncTask<String,Void,APIResult<ComplainyVerifyUserResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}


	@Override
	protected APIResult<ComplainyVerifyUserResponse> doInBackground(String... params) {
		ComplaintVerifyUserParser parser=new ComplaintVerifyUserParser();
		// Both params[0] and params[1] are read, in that order, so execute needs at least two
		// arguments; with one, the worker thread throws ArrayIndexOutOfBoundsException.
		return parser.postVerifyComplaintRequest(params[0], params[1]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<ComplainyVerifyUserResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
