/*
 * Requests the given URL with RequiresAuthentication on and maps the JSON body onto
 * VacanciesSearchResponse, reporting the outcome through APIResult.success instead of throwing.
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

public class VacanciesSearchParser extends JParser
{
    public APIResult<VacanciesSearchResponse> getVaccancies(String URL)
    {
        APIResult<VacanciesSearchResponse> apiResult = new APIResult<VacanciesSearchResponse>();
        conUrl = URL;
        RequiresAuthentication = true;
        // Connect() takes no arguments, so conUrl and RequiresAuthentication are assigned first; a
        // null return is treated as a failed request and no parsing is tried.
        String result = Connect();
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                // The cast passes only for a top-level object: a body of "[1]" gives a JSONArray
                // and a ClassCastException, which the catch turns into success = false.
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<VacanciesSearchResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("VacanciesSearchParser.getVaccancies()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
