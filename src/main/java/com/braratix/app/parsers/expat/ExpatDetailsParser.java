/*
 * Posts a caller-built JSON string to a caller-given URL and maps the reply to an
 * ExpatDetailsResponse inside an APIResult. postJson goes into the inherited postData with
 * isMethodPost true. RequiresAuthentication is not set, so it keeps whatever value this instance
 * already holds.
 */
package com.braratix.app.parsers.expat;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.ExpatDetailsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ExpatDetailsParser extends JParser
{

    public APIResult<ExpatDetailsResponse> getDetails (String URL, String postJson)
    {
        APIResult<ExpatDetailsResponse> apiResult = new APIResult<ExpatDetailsResponse>();
        conUrl = URL;
        postData = postJson;
        isMethodPost = true;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try {
                // The reply must be a JSON object. A JSONArray or empty text throws here, and the
                // catch reports it as success false.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<ExpatDetailsResponse>() {}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("ExpatDetailsParser.getDetails()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }

}
