package com.braratix.app.parsers.services.sponsor.vacancymodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.JSSelfRejectedResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches the self-rejected candidates list and maps the JSON body to JSSelfRejectedResponse.
 */
public class JSSelfRejectedParser extends JParser {

    /**
     * Never returns null. A network or parsing failure gives success = false.
     */
    public APIResult<JSSelfRejectedResponse> getSRCandidates(String URL) {

        // create generic return
        APIResult<JSSelfRejectedResponse> wsResult = new APIResult<JSSelfRejectedResponse>();

        // configure network call
        conUrl = URL;

        // issue call
        String jString = Connect();

        // being parsing...
        if (jString == null) {
            // something went wrong with the network service
            wsResult.success = false;
        } else {

            // convert string to json
            try {
                // The cast requires a JSON object body. A top-level array throws here and is
                // caught below rather than mapped.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<JSSelfRejectedResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("JSSelfRejectedResponse.getSRCandidates()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
