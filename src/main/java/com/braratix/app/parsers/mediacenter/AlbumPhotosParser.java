/*
 * Fetches album photos by pointing the inherited JParser connection at the given URL, then binds
 * the JSON reply to AlbumPhotoResponse with Gson inside an APIResult whose success flag tells the
 * caller whether data can be used.
 */
package com.braratix.app.parsers.mediacenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.mediacenter.AlbumPhotoResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AlbumPhotosParser extends JParser{

	public APIResult<AlbumPhotoResponse> getPhotos(String URL){
		APIResult<AlbumPhotoResponse> apiResult = new APIResult<AlbumPhotoResponse>();
		conUrl = URL;
		String sResponseBody = Connect();
		// A null body from Connect() counts as failure, and data is left unset.
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// A body that is not a JSON object, such as an array or an empty string, fails
				// here and lands in the catch.
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<AlbumPhotoResponse>(){}.getType();
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("AlbumPhotosParser.getPhotos()", e.getMessage() );
				apiResult.success = false;
			}
		}
		return apiResult;
	}
}
