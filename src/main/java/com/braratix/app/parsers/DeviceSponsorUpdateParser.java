/*
 * Sends postData to the given URL through the inherited Connect(), with isMethodPut and
 * RequiresAuthentication set, then maps the JSON reply onto DeviceRegisterationResponse with Gson.
 * A null response or any parse error gives success false.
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

public class DeviceSponsorUpdateParser extends JParser {

	public DeviceSponsorUpdateParser() {
	}

	public APIResult<DeviceRegisterationResponse> putDevice(String URL,
			String postData) {
		APIResult<DeviceRegisterationResponse> res = new APIResult<DeviceRegisterationResponse>();
		// isMethodPut is set while isMethodPost is left untouched here. The reply is read into the
		// same response type used for registration.
		conUrl = URL;
		isMethodPut = true;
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
				Log.e("DeviceSponsorUpdateParser.putDevice()", e.getMessage());
				res.success = false;
			}
		}
		return res;
	}
}
