/*
 * Posts the caller's data with authentication turned on to fetch card details, then binds the JSON
 * object reply to MyCardResponse with Gson. The HTTP status is copied into the APIResult before
 * any parsing, so callers can inspect it even when the body is missing or fails to parse.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.MyCardResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class MyCardParser extends JParser{

	public APIResult<MyCardResponse> postDetails(String URL,String postData){
		APIResult<MyCardResponse> apiResult = new APIResult<MyCardResponse>();
		conUrl = URL;
		isMethodPost = true;
		this.postData =postData; 
		RequiresAuthentication =true;
		
		String sResponseBody = Connect();
		// The status is copied right after Connect(), ahead of the null check.
		apiResult.StatusCode = StatusCode;
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// This runs inside the try, so if it throws, the result is marked failed even
				// though a body arrived.
				Log.v("postData", postData.toString());
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<MyCardResponse>(){}.getType();
				// Binding happens after the JSON object check, so a malformed body never reaches
				// Gson.
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("MyCardParser.getDetails()", e.getMessage() );
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
