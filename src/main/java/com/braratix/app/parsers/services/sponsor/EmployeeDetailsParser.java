/*
 * Posts a request body and decodes the employee details reply into EmployeeDetailsResponse,
 * returning the connection's status code and a success flag together in an APIResult.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.EmployeeDetailsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class EmployeeDetailsParser extends JParser
{
    public APIResult<EmployeeDetailsResponse> getEmployeeDetails(String URL, String Data)
    {
        APIResult<EmployeeDetailsResponse> apiResult = new APIResult<EmployeeDetailsResponse>();
        conUrl = URL;
        isMethodPost=true;
        postData=Data;
        // Data is handed over as-is through postData; this method builds no body itself.
        String result = Connect();


        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                // A body such as {"a":1} followed by stray text still passes, because nextValue()
                // reads only the first value and ignores what follows.
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<EmployeeDetailsResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("EmployeeDetailsParser.getEmployeeDetails()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
