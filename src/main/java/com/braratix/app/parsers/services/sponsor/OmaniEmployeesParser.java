/*
 * Loads employees from a URL and converts the JSON reply into OmaniEmployeesResponse, copying the
 * status code into the APIResult before deciding success.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.OmaniEmployeesResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OmaniEmployeesParser extends JParser
{
    public APIResult<OmaniEmployeesResponse> getOmanies(String URL)
    {
        APIResult<OmaniEmployeesResponse> apiResult = new APIResult<OmaniEmployeesResponse>();
        conUrl = URL;
        // A null from Connect() means there is no body to read; the result then carries only the
        // status code and success = false.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                // A top-level array such as [{...}] fails this cast, so the reply must wrap its
                // list in an object for this parser to succeed.
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<OmaniEmployeesResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("OmaniEmployeesParser.getOmanies()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
