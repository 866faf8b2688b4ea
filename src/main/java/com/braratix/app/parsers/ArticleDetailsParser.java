/*
 * Fetches one article's details through the inherited Connect() and maps the JSON body onto
 * ArticleDetailsResponse with Gson, reporting the outcome in an APIResult instead of throwing.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ArticleDetailsResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ArticleDetailsParser extends JParser {

	public APIResult<ArticleDetailsResponse> getArticleDetails(String URL) {
		APIResult<ArticleDetailsResponse> res = new APIResult<ArticleDetailsResponse>();
		conUrl = URL;

		String responseString = Connect();
		if (responseString == null) {
			res.success = false;
		} else {
			try {
				// The body must be a JSON object: an array or bare value fails the cast. The catch
				// below turns that, or any Gson mapping error, into success false.
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						responseString).nextValue();
				Gson gson = new Gson();
				Type type = new TypeToken<ArticleDetailsResponse>() {
				}.getType();
				res.data = gson.fromJson(jsonObject.toString(),
						type);
				res.success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("ArticleDetailsParser.getArticleDetails()", e.getMessage());
				res.success = false;
			}
		}

		return res;
	}

}
