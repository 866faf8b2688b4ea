/*
 * Fetches card data from a URL and deserializes it into ClearanceCardResponse, reporting the
 * status code and success through APIResult.
 */
package com.braratix.app.parsers.services.sponsor;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.services.sponsor.ClearanceCardResponse;
import com.braratix.app.parsers.JParser;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SponsorCardsParser extends JParser
{
    public APIResult<ClearanceCardResponse> getCards(String URL)
    {
        APIResult<ClearanceCardResponse> apiResult = new APIResult<ClearanceCardResponse>();
        conUrl = URL;
        String result = Connect();
        // Copied before the null check, so a failed connection still reports whatever StatusCode
        // holds after Connect().
        apiResult.StatusCode = this.StatusCode;
        if (result == null) {
            apiResult.success = false;
        } else {
            try {
                JSONObject json = (JSONObject)new JSONTokener(result).nextValue();
                Gson gson = new Gson();
                Type dataType = new TypeToken<ClearanceCardResponse>(){}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);

                // Set last in the try, so an exception from the tokenizer, the cast or Gson skips
                // it and the catch sets false instead.
                apiResult.success = true;
            } catch (Exception e) {
                    e.printStackTrace();
                Log.e("SponsorCardsParser.getCards()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
