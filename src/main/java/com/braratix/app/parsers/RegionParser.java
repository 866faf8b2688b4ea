/*
 * Loads regions from the given URL through Connect with Basic authentication, with the request
 * flags left at their defaults so a GET is sent. The JSON object in the reply is mapped to a
 * RegionResponse, and the outcome is reported through the success flag of the returned APIResult.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RegionResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RegionParser extends JParser {

	public APIResult<RegionResponse> getRegions(String URL)
	{
		APIResult<RegionResponse> res = new APIResult<>();
		
		this.conUrl = URL;
		this.RequiresAuthentication = true;
		
		String result = Connect();
		
		if (result == null)
			res.success = false;
		else
		{
			try
			{
				Object json = new JSONTokener(result).nextValue();
				// A reply that is not a JSON object fails this cast and, like any other parse
				// error, sets success to false.
				JSONObject object = (JSONObject) json;
				Gson gson = new Gson();
				Type type = new TypeToken<RegionResponse>(){}.getType();
				res.data = gson.fromJson(object.toString(), type);
				res.success = true;
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("RegionParser.getRegions()", e.getMessage());
				res.success = false;
			}
		}
		
		return res;
	}
	
}
