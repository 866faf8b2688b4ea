/*
 * Sends a caller-built body as an authenticated POST to a caller-given URL and maps the JSON reply
 * to a ComplainyVerifyUserResponse inside an APIResult. Four inherited fields are set before
 * Connect() runs, and then the body is parsed as a JSON object.
 */
package com.braratix.app.parsers.complaints;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.ComplainyVerifyUserResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class is responsible of handling post requests to the backend.
 */
public class ComplaintVerifyUserParser extends JParser
{


    public APIResult<ComplainyVerifyUserResponse> postVerifyComplaintRequest(String URL, String data)
    {
        APIResult<ComplainyVerifyUserResponse> apiResult = new APIResult<ComplainyVerifyUserResponse>();
        conUrl = URL;
        // data is passed through as it is. The caller must build the body text, and this method
        // does not check it.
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
                // A reply of [] or plain text fails at this cast or during tokenizing, and the
                // call ends with success false.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<ComplainyVerifyUserResponse>() {}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("ComplaintVerifyUserParser.postVerifyComplaintRequest()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
