package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.VerifyAuthorizedPersonResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Posts strJson as an authenticated request and maps the reply to VerifyAuthorizedPersonResponse.
 */
public class VerifyAuthorizedUserParser extends JParser {

    public APIResult<VerifyAuthorizedPersonResponse> verfiyUser(String URL,
                                                                String strJson) {

        // create generic return
        APIResult<VerifyAuthorizedPersonResponse> wsResult = new APIResult<VerifyAuthorizedPersonResponse>();

        // configure network call
        conUrl = URL;
        // Uses POST. These instance fields must be set before Connect().
        isMethodPost = true;
        postData = strJson;
        RequiresAuthentication = true;

        // issue call
        String jString = Connect();

        // being parsing...
        if (jString == null) {
            // something went wrong with the network service
            wsResult.success = false;
        } else {

            // convert string to json
            try {
                // Non-object bodies fail this cast. The catch below turns that, and any Gson
                // mapping error, into success = false.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<VerifyAuthorizedPersonResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                // success is set only after mapping finishes, so true always comes with assigned
                // data.
                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("VerifyAuthorizedUserParser.verfiyUser()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
