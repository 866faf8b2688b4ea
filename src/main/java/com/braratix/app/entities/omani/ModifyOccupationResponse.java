package com.braratix.app.entities.omani;

import com.braratix.app.entities.BaseResponse;

/**
 * Reply to accepting or rejecting a modify-occupation request, read through BaseParser. The
 * envelope's boxed IsSuccess comes from BaseResponse; ModifyResponse carries the outcome
 * (ResponseStatus 1 means done) and the server's message. ModifyResponse stays null until set.
 */
public class ModifyOccupationResponse extends BaseResponse {

	private ModifyResponse ModifyResponse;

	public ModifyResponse getModifyResponse() {
		return ModifyResponse;
	}

	public void setModifyResponse(ModifyResponse modifyResponse) {
		this.ModifyResponse = modifyResponse;
	}

	public static class ModifyResponse {
		private int ResponseStatus;
		private String ResponseMessage;

		public int getResponseStatus() {
			return ResponseStatus;
		}

		public void setResponseStatus(int responseStatus) {
			ResponseStatus = responseStatus;
		}

		public String getResponseMessage() {
			return ResponseMessage;
		}

		public void setResponseMessage(String responseMessage) {
			ResponseMessage = responseMessage;
		}
	}
}
