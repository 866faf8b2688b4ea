/*
 * Posts login data to a URL with authentication on and maps the reply onto LoginResponse; any
 * connection or parse failure collapses into success = false.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.LoginResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginParser extends JParser
{
    public APIResult<LoginResponse> postLogin(String URL, String postData)
    {
        APIResult<LoginResponse> apiResult = new APIResult<LoginResponse>();
        conUrl = URL;
        isMethodPost = true;
        // this. is needed because the parameter named postData hides the inherited field; without
        // it the assignment would write the parameter to itself and the body would stay unset.
        this.postData = postData;
        RequiresAuthentication = true;
        String result = Connect();
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<LoginResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("LoginParser.postLogin()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
