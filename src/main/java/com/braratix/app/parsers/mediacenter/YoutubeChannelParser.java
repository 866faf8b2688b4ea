/*
 * Reads a channel reply from the given URL through JParser's Connect() and binds its JSON object
 * to YouTubeChannelResponseAPI3 with Gson, wrapping the result in an APIResult with a success
 * flag.
 */
package com.braratix.app.parsers.mediacenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.YouTubeChannelResponseAPI3;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class YoutubeChannelParser extends JParser{

	public APIResult<YouTubeChannelResponseAPI3> getFeed(String URL){
		APIResult<YouTubeChannelResponseAPI3> apiResult = new APIResult<YouTubeChannelResponseAPI3>();
		conUrl = URL;
		String sResponseBody = Connect();
		// With no response body, success is false and data stays null.
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				// TypeToken captures the full target type for Gson, so the class passed here
				// decides how the reply is bound.
				java.lang.reflect.Type type = new TypeToken<YouTubeChannelResponseAPI3>(){}.getType();
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("YoutubeChannelParser.getFeed()", e.getMessage() );
				apiResult.success = false;
			}
		}
		return apiResult;
	}
}
