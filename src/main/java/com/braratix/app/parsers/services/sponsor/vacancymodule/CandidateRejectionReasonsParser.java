package com.braratix.app.parsers.services.sponsor.vacancymodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.CandidateRejectionReasonResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches candidate rejection reasons without method or authentication flags, and maps the JSON
 * body to CandidateRejectionReasonResponse.
 */
public class CandidateRejectionReasonsParser extends JParser {

    /**
     * Always returns a result. Callers check success before reading data.
     */
    public APIResult<CandidateRejectionReasonResponse> getRejectionReason(String URL) {

        // create generic return
        APIResult<CandidateRejectionReasonResponse> wsResult = new APIResult<CandidateRejectionReasonResponse>();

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
                // Only a JSON object passes this cast. An array or plain value throws and is
                // reported as success = false.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<CandidateRejectionReasonResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                // Gson ignores keys the response type lacks, and leaves fields missing from the
                // JSON at their defaults.
                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("CandidateRejectionReasonsParser.getRejectionReason()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
