/*
 * Loads the rules list by sending an unauthenticated GET through Connect to the given URL. The
 * JSON object in the reply is mapped to a RulesListResponse, and success in the returned APIResult
 * is false on a null reply or on any parse error.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RulesListResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RulesParser extends JParser {

	public APIResult<RulesListResponse> getRules(String URL)
	{
		APIResult<RulesListResponse> res = new APIResult<>();
		
		this.conUrl = URL;
		
		String result = Connect();
		
		if (result == null)
			res.success = false;
		else
		{
			try
			{
				Object json = new JSONTokener(result).nextValue();
				// Any reply other than a JSON object fails this cast and ends in the catch below.
				JSONObject object = (JSONObject) json;
				Gson gson = new Gson();
				Type type = new TypeToken<RulesListResponse>(){}.getType();
				res.data = gson.fromJson(object.toString(), type);
				res.success = true;
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("RulesParser.getRules()", e.getMessage());
				res.success = false;
			}
		}
		
		return res;
	}
	
}
