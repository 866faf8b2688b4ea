package com.braratix.app.parsers.services.sponsor.vacancymodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.VacancyCandidatesResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches the candidates for a vacancy without method or authentication flags, and maps the body
 * to VacancyCandidatesResponse.
 */
public class VacancyCandidateParser extends JParser {

    /**
     * Always returns a result. Check success before reading data, which is left unassigned on
     * failure.
     */
    public APIResult<VacancyCandidatesResponse> getVacancyCandidates(String URL) {

        // create generic return
        APIResult<VacancyCandidatesResponse> wsResult = new APIResult<VacancyCandidatesResponse>();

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
                // Only JSON object bodies pass this cast. Arrays or bare values throw and are
                // caught below.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<VacancyCandidatesResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("VacancyCandidateParser.getVacancyCandidates()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
