/*
 * Retrieves the details of one services-directory service from a caller-given URL and returns them
 * as an SDServiceDetailsResponse inside an APIResult. It sets conUrl, calls Connect() and parses
 * the returned body, reporting a null body as success false.
 */
package com.braratix.app.parsers.ServicesDirectory;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDServiceDetailsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SDServiceDetailParser extends JParser
{

    public APIResult<SDServiceDetailsResponse> getSDServiceDetails (String URL)
    {
        APIResult<SDServiceDetailsResponse> apiResult = new APIResult<SDServiceDetailsResponse>();
        conUrl = URL;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try
            {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<SDServiceDetailsResponse>() {}.getType();
                // The anonymous TypeToken subclass captures the target type for Gson. JSON keys
                // with no matching field are ignored and absent fields are left unset, so a reply
                // of {} still gives success true.
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("SDServiceDetailParser.getSDServiceDetails()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }

}
