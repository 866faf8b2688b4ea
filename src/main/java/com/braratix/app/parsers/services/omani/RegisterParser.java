/*
 * Posts registration data with authentication turned on to the given URL and binds the JSON object
 * reply to RegisterResponse with Gson. The APIResult reports success only when a body arrived and
 * parsed.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.RegisterResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterParser extends JParser{

	public APIResult<RegisterResponse> postRegister(String URL,String postData){
		APIResult<RegisterResponse> apiResult = new APIResult<RegisterResponse>();
		conUrl = URL;
		// The method, body and authentication flag are inherited fields, so they are set before
		// Connect().
		isMethodPost = true;
		this.postData =postData; 
		RequiresAuthentication =true;
		
		String sResponseBody = Connect();
		// With no body, success stays false and data is null.
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// A non-object reply throws here and ends as a failed result.
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<RegisterResponse>(){}.getType();
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("RegisterParser.postRegister()", e.getMessage() );
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
