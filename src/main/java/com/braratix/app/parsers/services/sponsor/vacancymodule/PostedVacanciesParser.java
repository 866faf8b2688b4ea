package com.braratix.app.parsers.services.sponsor.vacancymodule;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.vacancymodule.PostedVacanciesResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fetches posted vacancies and maps the JSON body to PostedVacanciesResponse.
 */
public class PostedVacanciesParser extends JParser {

    /**
     * StatusCode is copied before the null check, so it reaches the caller even when the body is
     * missing or cannot be parsed.
     */
    public APIResult<PostedVacanciesResponse> getPostedVacancies(String URL) {

        // create generic return
        APIResult<PostedVacanciesResponse> wsResult = new APIResult<PostedVacanciesResponse>();

        // configure network call
        conUrl = URL;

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
                // Only a JSON object body passes this cast. Any other shape throws and ends as
                // success = false.
                final JSONObject jObj = (JSONObject) new JSONTokener(
                        jString).nextValue();

                // gson object
                Gson gson = new Gson();

                // define reflection type to match
                Type retType = new TypeToken<PostedVacanciesResponse>() {
                }.getType();

                // convert from json to object
                wsResult.data = gson.fromJson(jObj.toString(), retType);

                wsResult.success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("PostedVacanciesParser.getPostedVacancies()", ex.getMessage());

                // generic failure on parsing
                wsResult.success = false;
            }

        }

        return wsResult;
    }
}
