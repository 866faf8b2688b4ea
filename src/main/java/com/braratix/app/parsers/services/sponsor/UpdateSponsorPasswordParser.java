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
 * Sends the password change as an authenticated PUT with strJson as the body, and maps the reply
 * to UpdateSponsorResponse.
 */
public class UpdateSponsorPasswordParser extends JParser {

    public APIResult<UpdateSponsorResponse> putSponsorPassword(String URL, String strJson) {

        // create generic return
        APIResult<UpdateSponsorResponse> wsResult = new APIResult<UpdateSponsorResponse>();

        // configure network call
        conUrl = URL;
        // Set on this instance ahead of Connect(). A reused parser carries them into its next
        // call.
        isMethodPut = true;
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
                // A body that is not a JSON object fails this cast and is reported as success =
                // false, the same as a network failure.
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
                Log.e("UpdateSponsorPasswordParser.putSponsorPassword()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
