/*
 * Submits an application payload as a POST to the given URL with authentication on, then
 * deserializes the reply into VacancyApplyResponse inside an APIResult.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.VacancyApplyResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VacancyApplyParser extends JParser {
    public APIResult<VacancyApplyResponse> postApply(String URL, String lstApply)
    {
        APIResult<VacancyApplyResponse> apiResult = new APIResult<VacancyApplyResponse>();
        conUrl = URL;
        isMethodPost = true;
        // lstApply is passed through as the raw post body; no encoding or validation happens in
        // this method.
        postData = lstApply;
        RequiresAuthentication = true;
        String result = Connect();
        // StatusCode is copied before the null check, so a caller still sees it when Connect()
        // returns null and success is false.
        apiResult.StatusCode = StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<VacancyApplyResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("VacancyApplyResponse.postApply()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
