/*
 * Plain holder for three strings (a token, a CR number and a user claim) with get/set pairs and no
 * checks; unset fields stay null.
 */
package com.braratix.app.entities.services.sponsor;

public class CreateUserRequest {

	private String Token;
	private String CRNo;
	private String UserClaim;

	public String getUserClaim() {
		return UserClaim;
	}

	public void setUserClaim(String userClaim) {
		UserClaim = userClaim;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getCRNo() {
		return CRNo;
	}

	public void setCRNo(String cRNo) {
		CRNo = cRNo;
	}

}
