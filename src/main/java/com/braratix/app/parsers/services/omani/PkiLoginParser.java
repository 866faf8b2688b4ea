/*
 * Performs an SSO-authenticated POST login, binds the JSON object reply to PkiLoginResponse with
 * Gson, then, when ResultState is 1, pulls extra fields from the raw JSON that Gson does not fill.
 * The user image is decoded from Base64, scaled to 400x400, re-encoded as PNG Base64 and stored on
 * the user, and the SSO token and contact details are copied over from nested objects. Any
 * exception during these steps marks the result failed, even though data has already been set.
 */
package com.braratix.app.parsers.services.omani;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.parsers.JParser;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PkiLoginParser extends JParser{
	
	public APIResult<PkiLoginResponse> postLogin(String URL,String postData){
		APIResult<PkiLoginResponse> apiResult = new APIResult<PkiLoginResponse>();
		conUrl = URL;
		isMethodPost = true;
		this.postData =postData; 
		// This parser sets the SSO authentication flag rather than RequiresAuthentication.
		RequiresSSOAuthentication =true;
		
		String sResponseBody = Connect();
		if(sResponseBody == null){
			apiResult.success = false;
		}else{
			try{
				JSONObject jo = (JSONObject) new JSONTokener(sResponseBody).nextValue();
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<PkiLoginResponse>(){}.getType();
				// The Gson result is kept in apiResult.data before the extra fields are read, so a
				// later exception leaves data filled while success is false.
				PkiLoginResponse res = gson.fromJson(jo.toString(), type);
				apiResult.data = res;
				
				// Process the UserImage in the same thread
				if(apiResult.data.getResultState() == 1){
					
					// If the key is missing, getString throws a JSONException, and the catch marks
					// the whole login failed.
					String sImage = jo.getString("UserImage");
					Bitmap bImageBitMap = null;
					String sNewImage = "";
					
					// An empty or absent image string skips decoding and leaves sNewImage as "",
					// so the user image becomes an empty string.
					if(sImage != null && sImage.length() > 0 ){
						// A string that is not valid Base64 makes decode throw
						// IllegalArgumentException, which reaches the catch.
						byte[] decodedString = Base64.decode(sImage, Base64.DEFAULT);
						// decodeByteArray returns null for bytes it cannot read as an image, and
						// that also leads to an empty user image.
						bImageBitMap =BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);	
					}
					
					if(bImageBitMap != null){
	
						// The image is forced to 400x400 whatever its shape. A 800x400 image is
						// squeezed horizontally, and filtering is off.
						bImageBitMap = Bitmap.createScaledBitmap(bImageBitMap, 400, 400, false);
						
			            ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			            // PNG is lossless, so the quality value of 100 has no effect on the
			            // output.
			            bImageBitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			            byte[] byteArrayImage = baos.toByteArray(); 
			            // Base64.DEFAULT inserts line breaks into the encoded text.
			            sNewImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
					}
					
					// Set the image string in the obj
					apiResult.data.getUser().setsUserImage(sNewImage);
					
					// Parse SSO Token
					JSONObject joUser = jo.getJSONObject("User");
					
					if(joUser != null){
						// getJSONObject throws when a key is missing, so an absent oSSORequest or
						// oContact makes the login fail.
						JSONObject joSSORequest = joUser.getJSONObject("oSSORequest");
						JSONObject joContact = joUser.getJSONObject("oContact");
						
						if(joSSORequest != null){
							apiResult.data.setSSORequestToken(joSSORequest.getString("sToken"));
						}
						if(joContact != null){
							// The contact keys are read exactly as they appear in the response
							// JSON.
							apiResult.data.getUser().setsTelephone(joContact.getString("<Telephone>k__BackingField"));
							apiResult.data.getUser().setsGSM(joContact.getString("<GSM>k__BackingField"));
							apiResult.data.getUser().setsEmail(joContact.getString("<Email>k__BackingField"));
						}
					}
				}
				
				// Success is set only after every extra field has been copied without error.
				apiResult.success = true;
			}catch(Exception e){
				e.printStackTrace();
				Log.e("PkiLoginResponse.postLogin()", e.getMessage() );
				apiResult.success = false;
			}
		}

		return apiResult;
	}
}
