/*
 * Sends a profile update as an SSO-authenticated multipart POST, taking the URL, form fields and
 * an optional file as Objects and casting them onto inherited JParser fields. The reply is bound
 * to PkiLoginResponse, and when ResultState is 1 the image, SSO token and contact details are
 * copied from the raw JSON, much as at login, except that the image is stored unchanged.
 */
package com.braratix.app.parsers.services.omani;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.parsers.JParser;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UmsEditProfileParser extends JParser {

	/**
	 * URL must be a String and data a HashMap. The casts come before the try, so a wrong type
	 * throws ClassCastException straight to the caller.
	 */
	public APIResult<PkiLoginResponse> postProfile(Object URL, Object data, Object file) {
		APIResult<PkiLoginResponse> apiResult = new APIResult<PkiLoginResponse>();
		conUrl = (String) URL;
		this.fieldsSet = (HashMap) data;
		// When file is null, toUploadedFile is left untouched.
		if(file!=null){
		toUploadedFile = (File) file;
		}
		RequiresSSOAuthentication = true;
		// The multipart flag is set, and isMethodPost is not.
		isMethodPostWithMultipartForm = true;
		String sResponseBody = Connect();

		if (sResponseBody == null) {
			apiResult.success = false;
		} else {
			try {
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<PkiLoginResponse>() {}.getType();
				// Data is set before the extra fields are read, so a later exception leaves it
				// filled while success is false.
				apiResult.data = gson.fromJson(jo.toString(), type);

				// Store the UserImage as returned
				if(apiResult.data.getResultState() == 1){
					
					 	// The image string is stored as returned, without decoding or resizing. A
					 	// missing key throws and fails the whole result.
					 	String sImage = jo.getString("UserImage");
						apiResult.data.getUser().setsUserImage(sImage);
					
						// Parse SSO Token
						JSONObject joUser = jo.getJSONObject("User");
						
						if(joUser != null){
							// getJSONObject throws when the key is absent, and the catch below
							// then marks the result failed.
							JSONObject joSSORequest = joUser.getJSONObject("oSSORequest");
							JSONObject joContact = joUser.getJSONObject("oContact");
							
							if(joSSORequest != null){
								apiResult.data.setSSORequestToken(joSSORequest.getString("sToken"));
							}
							if(joContact != null){
								// The contact keys are read exactly as the response spells them.
								apiResult.data.getUser().setsTelephone(joContact.getString("<Telephone>k__BackingField"));
								apiResult.data.getUser().setsGSM(joContact.getString("<GSM>k__BackingField"));
								apiResult.data.getUser().setsEmail(joContact.getString("<Email>k__BackingField"));
							}
						}
				}
				
				
				
				// Reached only when binding and every extra field copy succeeded.
				apiResult.success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PkiLoginResponse.postProfile()", e.getMessage());
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
