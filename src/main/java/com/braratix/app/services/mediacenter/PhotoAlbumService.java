/*
 * Loads photo albums in the background from the first execute string and delivers the APIResult,
 * wrapped in a Message, to the Handler registered via setHandler.
 */
package com.braratix.app.services.mediacenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.PhotoAlbumResponse;
import com.braratix.app.parsers.mediacenter.PhotoAlbumsParser;

public class PhotoAlbumService extends AsyncTask<String,Void,APIResult<PhotoAlbumResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<PhotoAlbumResponse> doInBackground(String... params) {
		PhotoAlbumsParser parser=new PhotoAlbumsParser();
		// A fresh parser instance is created on each run rather than kept in a field.
		return parser.getAlbums(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	@Override
	protected void onPostExecute(APIResult<PhotoAlbumResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
