/*
 * Retrieves reasons from a URL and parses the JSON object into ForbiddenceReasonResponse; the
 * status code is not carried over, so callers see only success and data.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ForbiddenceReasonResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ForbiddenceReasonParser extends JParser
{
    public APIResult<ForbiddenceReasonResponse> getReasons(String URL)
    {
        APIResult<ForbiddenceReasonResponse> apiResult = new APIResult<ForbiddenceReasonResponse>();
        conUrl = URL;
        // No authentication flag, method flag or post body is set, so this call depends on the
        // inherited JParser fields as the instance already holds them.
        String result = Connect();

        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<ForbiddenceReasonResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                // success becomes true once Gson returns without throwing; an empty object "{}"
                // still counts as success, with the response fields at their defaults.
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("ForbiddenceReasonParser.getReasons()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
