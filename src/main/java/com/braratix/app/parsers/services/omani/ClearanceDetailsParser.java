/*
 * Fetches clearance details from one URL through JParser's Connect() and binds the JSON object
 * reply to ClearanceDetailsResponse with Gson, returning an APIResult whose success flag marks
 * whether data was filled.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.ClearanceDetailsResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ClearanceDetailsParser extends JParser{

	public APIResult<ClearanceDetailsResponse> getDetails(String URL){
		APIResult<ClearanceDetailsResponse> apiResult = new APIResult<ClearanceDetailsResponse>();
		conUrl = URL;
		// Only the URL is set, so the POST and authentication fields keep whatever values the
		// instance already holds.
		String sResponseBody = Connect();
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<ClearanceDetailsResponse>(){}.getType();
				// If Gson cannot bind the text, the catch below sets success to false.
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("ClearanceDetailsParser.getDetails()", e.getMessage() );
				apiResult.success = false;
			}
		}
		return apiResult;
	}
}
