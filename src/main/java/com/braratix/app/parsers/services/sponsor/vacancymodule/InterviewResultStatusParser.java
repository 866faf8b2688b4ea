package com.braratix.app.parsers.services.sponsor.vacancymodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.InterviewResultStatusResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches interview result statuses without method or authentication flags, and maps the body to
 * InterviewResultStatusResponse.
 */
public class InterviewResultStatusParser extends JParser {

    public APIResult<InterviewResultStatusResponse> getInterviewStatus(String URL) {

        // create generic return
        APIResult<InterviewResultStatusResponse> wsResult = new APIResult<InterviewResultStatusResponse>();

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
                // Non-object bodies fail this cast and, like a Gson mapping error, end as success
                // = false with data unassigned.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<InterviewResultStatusResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                // success is set only once mapping has finished, so a true result always carries
                // data.
                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("CandidateRejectionReasonsParser.getInterviewStatus()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
