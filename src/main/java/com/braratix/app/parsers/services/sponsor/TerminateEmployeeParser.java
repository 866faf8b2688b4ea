/*
 * Posts termination data to a URL and decodes the reply into TerminateEmployeeResponse; the
 * returned APIResult holds the status code, the parsed data and whether parsing succeeded.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.TerminateEmployeeResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TerminateEmployeeParser extends JParser
{
    public APIResult<TerminateEmployeeResponse> TerminateEmployee(String URL, String data)
    {
        APIResult<TerminateEmployeeResponse> apiResult = new APIResult<TerminateEmployeeResponse>();
        conUrl = URL;
        postData = data;
        isMethodPost = true;
        String result = Connect();
        // Assigned before parsing so the caller can read the status code even when the body is
        // missing or malformed.
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<TerminateEmployeeResponse>(){}.getType();

                // A fresh Gson is built per call and nothing is cached, so each parse is
                // independent of earlier requests.
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;


            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("TerminateEmployeeResponse.TerminateEmployee()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
