/*
 * Sends a caller-built request body as an authenticated POST to a caller-given URL and maps the
 * JSON reply to a BasicPutResponse inside an APIResult. It sets conUrl, postData and both flags,
 * calls Connect(), and treats a null body or any parse error as failure.
 */
package com.braratix.app.parsers.complaints;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.BasicPutResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class is responsible of handling post requests to the backend.
 */
public class RecallComplaintParser extends JParser
{


    public APIResult<BasicPutResponse> postRecallComplaintRequest(String URL, String data)
    {
        APIResult<BasicPutResponse> apiResult = new APIResult<BasicPutResponse>();
        conUrl = URL;
        postData = data;
        isMethodPost = true;
        RequiresAuthentication = true;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<BasicPutResponse>() {}.getType();
                // Only the reply's shape is checked here. success true means the body parsed as a
                // JSON object into a BasicPutResponse, not that the server accepted the request.
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("RecallComplaintParser.postRecallComplaintRequest()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
