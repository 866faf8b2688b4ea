package com.braratix.app.entities.services.sponsor;

/**
 * Sponsor sign-in by CR number and password. Both stay null until set; nothing here checks them.
 */
public class LoginRequest {

	private String CRNo;
	private String Password;
	public String getCRNo() {
		return CRNo;
	}
	public void setCRNo(String cRNo) {
		CRNo = cRNo;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
}
