/*
 * Posts the given form data to a URL with authentication turned on and binds the JSON object reply
 * to AppliedVacanciesResponse with Gson. The inherited request fields are all set on this instance
 * before Connect() runs, and the HTTP status is copied into the APIResult.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.AppliedVacanciesResponse;
import com.braratix.app.parsers.JParser;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AppliedVacanciesParser extends JParser{

	public APIResult<AppliedVacanciesResponse> postAppliedVacanciesGetRequest(String URL,String postData){
		APIResult<AppliedVacanciesResponse> apiResult = new APIResult<AppliedVacanciesResponse>();
		conUrl = URL;
		// The POST flag, the body and the authentication flag are inherited fields, so they must
		// be set before Connect() is called.
		isMethodPost = true;
		this.postData =postData; 
		RequiresAuthentication =true;
		
		String sResponseBody = Connect();
		// The status is copied before the null check, so a caller gets it even when the body is
		// null.
		apiResult.StatusCode = StatusCode;
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				// A reply that is not a JSON object throws here, and the catch reports failure.
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<AppliedVacanciesResponse>(){}.getType();
				apiResult.data = gson.fromJson(jo.toString(), type);
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("AppliedVacanciesParser.postAppliedVacancies()", e.getMessage() );
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
