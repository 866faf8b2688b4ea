/*
 * Loads awards from the given URL through the inherited Connect() and maps the JSON object onto
 * AwardsResponse with Gson. A null response or any parse failure yields success false with data
 * unassigned.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.AwardsResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AwardsParser extends JParser {

	public AwardsParser() {
	}

	public APIResult<AwardsResponse> getAwards(String URL) {
		APIResult<AwardsResponse> res = new APIResult<AwardsResponse>();
		conUrl = URL;

		String responseString = Connect();
		if (responseString == null) {
			res.success = false;
		} else {
			try {
				// Parsing into a JSONObject first and re-serialising it means only an object body
				// reaches Gson; anything else throws and is caught.
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						responseString).nextValue();
				Gson gson = new Gson();
				Type type = new TypeToken<AwardsResponse>() {
				}.getType();
				AwardsResponse r = gson
						.fromJson(jsonObject.toString(), type);
				res.data = r;
				res.success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("AwardsParser.getArticleDetails()", e.getMessage());
				res.success = false;
			}
		}

		return res;
	}

}
