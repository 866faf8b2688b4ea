/*
 * Requests one complaint's details from a caller-given URL with authentication required and maps
 * the JSON reply to a ComplaintDetailsResponse inside an APIResult. isMethodPost and postData are
 * not set, so the request method follows whatever this instance already holds.
 */
package com.braratix.app.parsers.complaints;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintDetailsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class is responsible of handling authenticated complaint details requests to the backend.
 */
public class ComplaintDetailsParser extends JParser
{

    public APIResult<ComplaintDetailsResponse> postComplaintDetailsRequest(String URL)
    {
        APIResult<ComplaintDetailsResponse> apiResult = new APIResult<ComplaintDetailsResponse>();
        conUrl = URL;
        // RequiresAuthentication stays true on this instance after the call, since nothing here
        // resets it.
        RequiresAuthentication = true;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try {
                // A body that is not a JSON object, or is empty text, throws here and is reported
                // below as success false.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<ComplaintDetailsResponse>() {}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("ComplaintDetailsParser.getComplaintDetailsRequest()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
