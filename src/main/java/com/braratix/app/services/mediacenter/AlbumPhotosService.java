/*
 * Loads the photos of an album asynchronously: the first execute string goes to the parser, and
 * the APIResult comes back to the UI thread, where it is wrapped in a Message for the configured
 * Handler.
 */
package com.braratix.app.services.mediacenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AlbumPhotoResponse;
import com.braratix.app.parsers.mediacenter.AlbumPhotosParser;

public class AlbumPhotosService extends AsyncTask<String,Void,APIResult<AlbumPhotoResponse>> {

	private Handler handler;
	
	/**
	 * Must be set before the task completes, as onPostExecute uses it unchecked.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	@Override
	protected APIResult<AlbumPhotoResponse> doInBackground(String... params) {
		AlbumPhotosParser parser=new AlbumPhotosParser();
		return parser.getPhotos(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<AlbumPhotoResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
