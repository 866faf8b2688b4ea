/*
 * Fetches the services-directory categories from a caller-given URL and maps the JSON reply to an
 * SDCategoriesResponse inside an APIResult. Only conUrl is set before the inherited Connect()
 * runs, so the request flags keep whatever values this instance already holds.
 */
package com.braratix.app.parsers.ServicesDirectory;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.ServicesDirectory.SDCategoriesResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SDCategoriesParser extends JParser
{

    public APIResult<SDCategoriesResponse> getSDCategories (String URL)
    {
        APIResult<SDCategoriesResponse> apiResult = new APIResult<SDCategoriesResponse>();
        conUrl = URL;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try
            {
                // The reply must be a JSON object. A body such as [] makes this cast throw, and
                // the catch turns that into success false with data left unassigned.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<SDCategoriesResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("SDCategoriesParser.getSDCategories()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }

}
