/*
 * Loads clearances from a URL without setting a post body and converts the JSON object into
 * ClearanceResponse, passing the status code and success back in APIResult.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ClearancesParser extends JParser
{
    public APIResult<ClearanceResponse> getClearances(String URL)
    {
        APIResult<ClearanceResponse> apiResult = new APIResult<ClearanceResponse>();
        conUrl = URL;
        // isMethodPost is not touched here, so the request method depends on the inherited field's
        // current value.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<ClearanceResponse>(){}.getType();
                // The input is at least "{}", so Gson returns an instance here; success = true
                // therefore always comes with non-null data.
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("ClearancesParser.getClearances()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
