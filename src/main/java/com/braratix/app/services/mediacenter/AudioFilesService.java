/*
 * Retrieves audio files in the background using the first execute argument, then passes the
 * parser's APIResult to the registered Handler in msg.obj.
 */
package com.braratix.app.services.mediacenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AudioFilesResponse;
import com.braratix.app.parsers.mediacenter.AudioFilesParser;

public class AudioFilesService extends AsyncTask<String,Void,APIResult<AudioFilesResponse>> {

	private Handler handler;
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	protected APIResult<AudioFilesResponse> doInBackground(String... params) {
		AudioFilesParser parser = new AudioFilesParser();
		return parser.getAudioFiles(params[0]);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
	
	/**
	 * Runs on the UI thread after doInBackground returns, but not if the task was cancelled;
	 * AsyncTask then calls onCancelled instead, so the handler receives nothing.
	 */
	@Override
	protected void onPostExecute(APIResult<AudioFilesResponse> result) {
		
		Message msg=Message.obtain();
		
		msg.obj=result;
		
		handler.dispatchMessage(msg);
	}

}
