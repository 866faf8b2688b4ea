package com.braratix.app.parsers.services.sponsor.vacancymodule;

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
 * Sends an authenticated PUT with putData as the body and maps the reply to BasicPutResponse.
 */
public class UpdateCandidateApplicationParser extends JParser {

    public APIResult<BasicPutResponse> updateCandidateApplication(String URL,
                                                                  String putData) {

        // create generic return
        APIResult<BasicPutResponse> wsResult = new APIResult<BasicPutResponse>();

        // configure network call
        conUrl = URL;
        // putData goes into postData, the same field the other PUT calls use for their body. It
        // must be set before Connect().
        postData = putData;
        isMethodPut = true;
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
                // A body that is not a JSON object fails this cast and is reported as success =
                // false.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<BasicPutResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("UpdateCandidateApplicationParser.updateCandidateApplication()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
