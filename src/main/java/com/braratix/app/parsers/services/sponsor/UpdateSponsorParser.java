package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.UpdateSponsorResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends the sponsor update as an authenticated PUT and maps the reply to UpdateSponsorResponse.
 */
public class UpdateSponsorParser extends JParser {

    public APIResult<UpdateSponsorResponse> putSponsor(String URL,
                                                       String strJson) {

        // create generic return
        APIResult<UpdateSponsorResponse> wsResult = new APIResult<UpdateSponsorResponse>();

        // configure network call
        conUrl = URL;
        // These fields live on this parser instance and must be in place before Connect() is
        // issued. A reused instance keeps them for later calls.
        isMethodPut = true;
        postData = strJson;
        RequiresAuthentication = true;

        // issue call
        String jString = Connect();

        // Copy the status code
        wsResult.StatusCode = StatusCode;

        // being parsing...
        if (jString == null) {
            // something went wrong with the network service
            wsResult.success = false;
        } else {

            // convert string to json
            try {
                // Only a JSON object body passes this cast. Other shapes throw and become success
                // = false, with the StatusCode copied above kept.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<UpdateSponsorResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("UpdateSponsorParser.putEmail()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
