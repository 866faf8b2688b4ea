/*
 * Loads recent news by sending an unauthenticated GET through Connect to the given URL. The JSON
 * object in the reply is mapped to a RecentNewsResponse, and success in the returned APIResult is
 * set only when both the request and the mapping succeed.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.RecentNewsResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RecentNewsParser extends JParser {

	public APIResult<RecentNewsResponse> getRecentNews(String URL)
	{
		APIResult<RecentNewsResponse> res = new APIResult<>();
		
		this.conUrl = URL;
		
		String result = Connect();
		
		if (result == null)
			res.success = false;
		else
		{
			try
			{
				Object json = new JSONTokener(result).nextValue();
				// Any reply other than a JSON object fails this cast and sets success to false.
				JSONObject object = (JSONObject) json;
				Gson gson = new Gson();
				Type type = new TypeToken<RecentNewsResponse>(){}.getType();
				res.data = gson.fromJson(object.toString(), type);
				res.success = true;
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				Log.e("RecentNewsParser.getRecentNews()", e.getMessage());
				res.success = false;
			}
		}
		
		return res;
	}
	
}
