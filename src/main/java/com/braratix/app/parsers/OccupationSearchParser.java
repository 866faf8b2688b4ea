/*
 * Runs an occupation search by sending a GET through Connect to the given URL without
 * authentication. The JSON object in the reply is mapped to an OccupationSearchResponse, and
 * success in the returned APIResult is false on a null reply or on any parse error.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.OccupationSearchResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OccupationSearchParser extends JParser
{
	public APIResult<OccupationSearchResponse> SearchOccupations(String URL)
	{
		APIResult<OccupationSearchResponse> result = new APIResult<>();
		this.conUrl = URL;
		String res = Connect();
			
		if (res == null)
			result.success = false;
		else
		{
			try
			{
				Object json = new JSONTokener(res).nextValue();
				// A reply that is a JSON array or a bare value fails this cast and ends in the
				// catch below.
				JSONObject object = (JSONObject) json;
				Gson gson = new Gson();
				Type type = new TypeToken<OccupationSearchResponse>(){}.getType();
				result.data= gson.fromJson(object.toString(), type);
				result.success = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("OccupationSearch.OccupationSearch()", e.getMessage());
				result.success = false;
			}
	    }
		
		return result;
	}
}
