/*
 * Fetches a reply from a caller-given URL and maps it to a DeparturePenaltyFeesCalculationResponse
 * inside an APIResult. Only conUrl is set, so postData and the request flags keep whatever values
 * this instance already holds when Connect() runs.
 */
package com.braratix.app.parsers.expat;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.expats.DeparturePenaltyFeesCalculationResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DeparturePenaltyFeesCalculationParser extends JParser
{

    public APIResult<DeparturePenaltyFeesCalculationResponse> getVaccancies (String URL)
    {
        APIResult<DeparturePenaltyFeesCalculationResponse> apiResult = new APIResult<DeparturePenaltyFeesCalculationResponse>();
        conUrl = URL;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try
            {
                // Empty text or a body that is not an object throws at this step. The exception is
                // logged and reported as success false, leaving data unassigned.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<DeparturePenaltyFeesCalculationResponse>() {}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                // success is set only after Gson returns, so a Gson failure never leaves success
                // true.
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("DeparturePenaltyFeesCalculationParser.calculateFees()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }

}
