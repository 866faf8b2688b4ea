/*
 * Fetches a complaints list from a caller-given URL and maps the JSON reply to a
 * ComplaintsListResponse inside an APIResult. The inherited conUrl and isMethodPost are set first,
 * then Connect() returns the raw body that is parsed below.
 */
package com.braratix.app.parsers.complaints;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplaintsListResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class is responsible of handling get requests to the backend.
 */
public class ComplaintListParser extends JParser
{

    public APIResult<ComplaintsListResponse> getComplaintsList(String URL)
    {
        APIResult<ComplaintsListResponse> apiResult = new APIResult<ComplaintsListResponse>();
        conUrl = URL;
        // Clearing the flag matters when an instance is reused after a POST.
        // RequiresAuthentication is left as it was.
        isMethodPost = false;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<ComplaintsListResponse>() {}.getType();
                // Gson fills the response from the re-serialized object. Any exception from
                // parsing leads to success false with data unassigned.
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("ComplaintListParser.getComplaintsList()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
