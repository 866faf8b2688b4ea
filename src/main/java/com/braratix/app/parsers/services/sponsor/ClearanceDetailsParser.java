/*
 * Posts a request body to fetch clearance details and decodes the JSON reply into
 * ClearanceDetailsResponse, signalling failure by success = false rather than by an exception.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceDetailsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ClearanceDetailsParser extends JParser
{
    public APIResult<ClearanceDetailsResponse> getClearanceDetails(String URL, String data)
    {
        APIResult<ClearanceDetailsResponse> apiResult = new APIResult<ClearanceDetailsResponse>();
        conUrl = URL;
        postData = data;
        isMethodPost = true;
        String result = Connect();


        // Set even when result is null, so callers can inspect the status code alongside success
        // to tell a failed connection from a parse failure.
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<ClearanceDetailsResponse>(){}.getType();
                // Gson throws JsonSyntaxException when a value's JSON type does not match the
                // declared field, such as a string where an object is expected; that also ends in
                // the catch.
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("ClearanceDetailsParser.getClearanceDetails()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
