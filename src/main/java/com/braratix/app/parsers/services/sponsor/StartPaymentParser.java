/*
 * Posts payment data to a URL and reads the reply into DepartureFormResponse, the same response
 * class the departure form parser uses, with the status code and success set on the APIResult.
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

public class StartPaymentParser extends JParser
{
    public APIResult<DepartureFormResponse> StartPayment(String URL, String data)
    {
        APIResult<DepartureFormResponse> apiResult = new APIResult<DepartureFormResponse>();
        conUrl = URL;
        isMethodPost = true;
        // data becomes the request body; both it and isMethodPost are assigned before Connect()
        // runs below.
        postData = data;
        String result = Connect();
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                // Because the token names DepartureFormResponse, Gson drops without error any
                // reply fields that this class does not declare.
                Type dataType = new TypeToken<DepartureFormResponse>(){}.getType();

                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;


            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("StartPaymentParser.StartPayment()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
