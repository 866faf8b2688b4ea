/*
 * Sends postData to the given URL through the inherited Connect(), with the inherited isMethodPost
 * and RequiresAuthentication flags set, then maps the JSON reply onto DeviceRegisterationResponse
 * with Gson. A failure to connect or to parse leaves success false.
 */
package com.braratix.app.parsers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.DeviceRegisterationResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DeviceRegisterationParser extends JParser {

	public DeviceRegisterationParser() {
	}

	public APIResult<DeviceRegisterationResponse> postDevice(String URL,
			String postData) {
		APIResult<DeviceRegisterationResponse> res = new APIResult<DeviceRegisterationResponse>();
		// These inherited request fields are assigned before Connect() and are not reset
		// afterwards, so a reused parser keeps the method flag and body.
		conUrl = URL;
		isMethodPost = true;
		this.postData = postData;
		RequiresAuthentication = true;
		String response = Connect();
		if (response == null) {
			res.success = false;
		} else {
			try {
				JSONObject jsonObject = (JSONObject) new JSONTokener(response)
						.nextValue();
				Gson gson = new Gson();
				Type type = new TypeToken<DeviceRegisterationResponse>() {
				}.getType();
				res.data = gson.fromJson(
						jsonObject.toString(), type);
				res.success = true;

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("DeviceRegisterationParser.postDevice()", e.getMessage());
				res.success = false;
			}
		}
		return res;
	}
}
