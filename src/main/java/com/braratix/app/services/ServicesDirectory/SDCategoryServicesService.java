/*
 * Loads the services for one SD category in the background: the single string given to execute
 * goes to the parser, and the APIResult it returns is delivered to the Handler set through
 * setHandler once the task completes.
 */
package com.braratix.app.services.ServicesDirectory;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDCategoryServicesResponse;
import com.braratix.app.parsers.ServicesDirectory.SDCategoryServicesParser;

public class SDCategoryServicesService extends AsyncTask<String,Void,APIResult<SDCategoryServicesResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	
	@Override
	protected APIResult<SDCategoryServicesResponse> doInBackground(String... params) {
		
		SDCategoryServicesParser parser=new SDCategoryServicesParser();
		
		// Only params[0] is read, so execute needs at least one argument; with none, the worker
		// thread throws ArrayIndexOutOfBoundsException.
		return parser.getSDCategoryServices(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<SDCategoryServicesResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
