/*
 * Fetches the FAQ list from the given URL through the inherited Connect() without setting any
 * method or authentication flag, and maps the JSON object body onto FAQResponse with Gson. Errors
 * become success false rather than exceptions.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.FAQResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FAQParser extends JParser {

	public APIResult<FAQResponse> getFAQs(String URL) {
		APIResult<FAQResponse> res = new APIResult<FAQResponse>();
		conUrl = URL;

		String responseString = Connect();
		// A null from Connect() is the only failed-request signal here, and data stays unassigned
		// in that case.
		if (responseString == null) {
			res.success = false;
		} else {
			try {
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						responseString).nextValue();
				Gson gson = new Gson();
				Type type = new TypeToken<FAQResponse>() {
				}.getType();
				res.data = gson.fromJson(jsonObject.toString(),
						type);
				res.success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("FAQParser.getFAQs()", e.getMessage());
				res.success = false;
			}
		}

		return res;
	}

}
