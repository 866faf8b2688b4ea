/*
 * Submits login data as an authenticated POST to the given URL and binds the JSON object reply to
 * LoginResponse with Gson. Failure, whether it is a null body or a parse error, shows only as
 * success false inside the APIResult.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.LoginResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginParser extends JParser{

	public APIResult<LoginResponse> postLogin(String URL,String postData){
		APIResult<LoginResponse> apiResult = new APIResult<LoginResponse>();
		conUrl = URL;
		// These inherited fields shape the request, so they must be set before Connect().
		isMethodPost = true;
		this.postData =postData; 
		RequiresAuthentication =true;
		
		String sResponseBody = Connect();
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// A reply that is not a JSON object makes this cast throw.
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<LoginResponse>(){}.getType();
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("LoginParser.postLogin()", e.getMessage() );
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
