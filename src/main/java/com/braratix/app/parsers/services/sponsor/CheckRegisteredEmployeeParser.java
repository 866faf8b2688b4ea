/*
 * Posts the given data to a URL and turns the JSON reply into CheckRegisteredEmployeeResponse,
 * recording the status code and a success flag on the returned APIResult.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckRegisteredEmployeeResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckRegisteredEmployeeParser extends JParser
{
    public APIResult<CheckRegisteredEmployeeResponse> CheckRegisteredEmployee(String URL, String data)
    {
        APIResult<CheckRegisteredEmployeeResponse> apiResult = new APIResult<CheckRegisteredEmployeeResponse>();
        conUrl = URL;
        postData = data;
        isMethodPost = true;
        // RequiresAuthentication is not assigned here, so the request runs with whatever value
        // that inherited field already holds on this instance.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<CheckRegisteredEmployeeResponse>(){}.getType();

                // The JSONObject is serialized back to text because Gson reads a string here; the
                // earlier parse makes any body that is not a single JSON object fail before Gson
                // sees it.
                apiResult.data = gson.fromJson(json.toString(), dataType);

                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("CheckRegisteredEmployeeParser.CheckRegisteredEmployee()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
