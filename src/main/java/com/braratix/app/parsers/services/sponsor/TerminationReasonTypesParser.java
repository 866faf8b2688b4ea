package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.TerminationReasonsResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches termination reasons without setting method or authentication flags, and maps the JSON
 * body to TerminationReasonsResponse.
 */
public class TerminationReasonTypesParser extends JParser {

    /**
     * Never returns null. On any failure success is false and data is not assigned.
     */
    public APIResult<TerminationReasonsResponse> GetTerminationReasonTypes(String URL) {

        // create generic return
        APIResult<TerminationReasonsResponse> wsResult = new APIResult<TerminationReasonsResponse>();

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
                // Only a JSON object body passes this cast. An array or bare value throws
                // ClassCastException and is reported below as success = false.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<TerminationReasonsResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TerminationReasonTypesResponse.GetTerminationReasonTypes()",
                        ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }


}
