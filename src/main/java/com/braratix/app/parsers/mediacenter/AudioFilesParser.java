/*
 * Loads the audio file list from one URL through JParser's Connect() and maps the JSON object it
 * returns onto AudioFilesResponse with Gson, reporting the outcome through APIResult.success
 * rather than by throwing.
 */
package com.braratix.app.parsers.mediacenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AudioFilesResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AudioFilesParser extends JParser{

	public APIResult<AudioFilesResponse> getAudioFiles(String URL){
		APIResult<AudioFilesResponse> apiResult = new APIResult<AudioFilesResponse>();
		conUrl = URL;
		String sResponseBody = Connect();
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// The cast needs a top-level JSON object, so for an array reply, or for the
				// literal null, it throws and the result reports failure.
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<AudioFilesResponse>(){}.getType();
				// The object is turned back into text so Gson can bind it to the target type.
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("AudioFilesParser.getAudioFiles()", e.getMessage() );
				apiResult.success = false;
			}
		}
		return apiResult;
	}
}
