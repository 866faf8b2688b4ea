/*
 * Sends a POST with the supplied data and maps the reply onto CheckReportResponse; the status code
 * is always copied, while data is set only when parsing succeeds.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.CheckReportResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckReportParser extends JParser
{
    public APIResult<CheckReportResponse> CheckReport(String URL, String data)
    {
        APIResult<CheckReportResponse> apiResult = new APIResult<CheckReportResponse>();
        conUrl = URL;
        postData = data;
        isMethodPost = true;
        // postData and isMethodPost are in place before this call, since Connect() receives no
        // parameters.
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                // A literal "null" body makes nextValue() return JSONObject.NULL, which is not a
                // JSONObject, so the cast throws and the result is reported as a failure.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<CheckReportResponse>(){}.getType();

                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;


            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("CheckTerminationReportParser.CheckTerminationReport()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
