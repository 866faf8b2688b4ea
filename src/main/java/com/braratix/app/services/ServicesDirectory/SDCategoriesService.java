/*
 * Fetches SD categories off the main thread and hands the result to a caller-supplied Handler:
 * execute takes one string, doInBackground passes it to the parser, and onPostExecute wraps the
 * returned APIResult in a Message.
 */
package com.braratix.app.services.ServicesDirectory;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDCategoriesResponse;
import com.braratix.app.parsers.ServicesDirectory.SDCategoriesParser;

public class SDCategoriesService extends AsyncTask<String,Void,APIResult<SDCategoriesResponse>> {

	private Handler handler;
	
	/**
	 * Must be called before the task finishes, because onPostExecute uses this handler without a
	 * null check.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	
	@Override
	protected APIResult<SDCategoriesResponse> doInBackground(String... params) {
		
		SDCategoriesParser parser=new SDCategoriesParser();
		
		return parser.getSDCategories(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<SDCategoriesResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
