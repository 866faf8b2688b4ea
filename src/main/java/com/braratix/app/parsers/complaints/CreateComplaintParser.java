/*
 * Posts form fields, with an optional file, as a multipart form to a caller-given URL and maps the
 * JSON reply to a CreateComplaintResponse inside an APIResult. Parameters arrive as Object and are
 * cast into the inherited conUrl, fieldsSet and toUploadedFile before Connect() runs.
 */
package com.braratix.app.parsers.complaints;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.complaints.CreateComplaintResponse;
import com.braratix.app.parsers.JParser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class is responsible of handling post requests to the backend.
 */
public class CreateComplaintParser extends JParser
{

    public APIResult<CreateComplaintResponse> postComplaint(Object URL, Object data, Object file)
    {
        APIResult<CreateComplaintResponse> apiResult = new APIResult<CreateComplaintResponse>();
        // These casts run outside the try block. A URL that is not a String, or data that is not a
        // HashMap, throws ClassCastException to the caller instead of returning success false.
        conUrl = (String) URL;
        fieldsSet = (HashMap) data;

        // With a null file, toUploadedFile keeps whatever value this instance already holds.
        if (file != null)
            toUploadedFile = (File) file;

        isMethodPostWithMultipartForm = true;

        String result = Connect();
        if (result == null)
        {
            apiResult.success = false;
        } else
        {
            try {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

                Gson gson = new Gson();
                Type dataType = new TypeToken<CreateComplaintResponse>() {}.getType();
                apiResult.data = gson.fromJson(json.toString(), dataType);
                apiResult.success = true;
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("CreateComplaintParser.postComplaint()", e.getMessage());
                apiResult.success = false;
            }
        }
        return apiResult;
    }
}
