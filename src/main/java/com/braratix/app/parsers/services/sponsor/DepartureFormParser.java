/*
 * Fetches a departure form from a URL and maps it onto DepartureFormResponse; unlike most sponsor
 * parsers it does not copy StatusCode into the result.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.DepartureFormResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DepartureFormParser extends JParser
{
    public APIResult<DepartureFormResponse> DepartureForm(String URL)
    {
        APIResult<DepartureFormResponse> apiResult = new APIResult<DepartureFormResponse>();
        conUrl = URL;
        // Neither postData nor isMethodPost is assigned, so Connect() runs with whatever values
        // those inherited fields already hold.
        String result = Connect();
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<DepartureFormResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                // The message is logged under a fixed tag and the stack trace is printed; the
                // caller learns of the failure only through success.
                Log.e("DepartureFormParser.DepartureForm()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
