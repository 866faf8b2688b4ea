/*
 * Performs the same authenticated vacancy lookup as the search parser but also carries the
 * connection's status code into the result; success is true only when the body parses into
 * VacanciesSearchResponse.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VaccanciesParser extends JParser
{
    public APIResult<VacanciesSearchResponse> getVaccancies(String URL)
    {
        APIResult<VacanciesSearchResponse> apiResult = new APIResult<VacanciesSearchResponse>();
        conUrl = URL;
        RequiresAuthentication = true;
        String result = Connect();
        // Copied unconditionally, so a missing or unparseable body still leaves the status code
        // available to the caller.
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                // An empty body makes nextValue() throw a JSONException, which lands in the catch
                // and yields success = false with data never assigned.
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<VacanciesSearchResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("VaccanciesParser.getVaccancies()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
