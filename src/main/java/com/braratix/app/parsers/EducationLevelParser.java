/*
 * Fetches education levels from the given URL, with RequiresAuthentication set, through the
 * inherited Connect(), and maps the JSON object body onto EducationLevelResponse with Gson. The
 * APIResult carries success false on a null response or any parse error.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.EducationLevelResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EducationLevelParser extends JParser {

	public EducationLevelParser() {
	}

	public APIResult<EducationLevelResponse> getEducationLevels(String URL) {
		APIResult<EducationLevelResponse> res = new APIResult<EducationLevelResponse>();
		conUrl = URL;
		RequiresAuthentication = true;
		String response = Connect();
		if (response == null) {
			res.success = false;
		} else {
			try {
				// A body that is not a JSON object fails this cast and lands in the catch below.
				JSONObject jsonObject = (JSONObject) new JSONTokener(response)
						.nextValue();
				Gson gson = new Gson();
				Type type = new TypeToken<EducationLevelResponse>() {
				}.getType();
				res.data = gson.fromJson(jsonObject.toString(),
						type);
				res.success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("EducationLevelParser.getEducationLevels()",
						e.getMessage());
				res.success = false;
			}
		}
		return res;
	}
}
