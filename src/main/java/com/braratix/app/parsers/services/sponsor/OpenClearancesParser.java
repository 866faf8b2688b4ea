/*
 * Requests open clearances from a URL and maps the JSON object reply onto OpenClearancesResponse,
 * returning the status code, data and a success flag.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.OpenClearancesResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OpenClearancesParser extends JParser
{
    public APIResult<OpenClearancesResponse> getOpenClearances(String URL)
    {
        APIResult<OpenClearancesResponse> apiResult = new APIResult<OpenClearancesResponse>();
        conUrl = URL;
        // conUrl is reassigned on each call, so one parser instance can be reused for another URL.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<OpenClearancesResponse>(){}.getType();
                // The anonymous TypeToken subclass captures OpenClearancesResponse at runtime for
                // Gson; for a non-generic class this matches passing the class itself.
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("OpenClearancesParser.getOpenClearances()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
