/*
 * Retrieves cars from a URL and maps the JSON object onto SponsorCarResponse, returning the status
 * code alongside data and a success flag.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.SponsorCarResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SponsorCarsParser extends JParser
{
    public APIResult<SponsorCarResponse> getCars(String URL)
    {
        APIResult<SponsorCarResponse> apiResult = new APIResult<SponsorCarResponse>();
        conUrl = URL;
        // No post body or method flag is assigned here; the request uses what the inherited fields
        // already contain.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<SponsorCarResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    // The stack trace goes to standard error and the message to the Android log;
                    // nothing is rethrown, so callers must check success.
                    e.printStackTrace();
                Log.e("SponsorCarResponse.getCars()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
