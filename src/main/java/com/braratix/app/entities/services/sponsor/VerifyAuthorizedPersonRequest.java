/*
 * Carries the values sent to check a person's authorization: a device ID, CRNO, civil ID, email
 * and GSM number. Each is a plain string with a getter and a setter, and none is checked or
 * normalised here.
 */
package com.braratix.app.entities.services.sponsor;

public class VerifyAuthorizedPersonRequest {

	private String DeviceId;
	private String CRNO;
	private String CivilId;
	private String Email;
	private String GSM;
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public String getCRNO() {
		return CRNO;
	}
	public void setCRNO(String cRNO) {
		CRNO = cRNO;
	}
	public String getCivilId() {
		return CivilId;
	}
	public void setCivilId(String civilId) {
		CivilId = civilId;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getGSM() {
		return GSM;
	}
	public void setGSM(String gSM) {
		GSM = gSM;
	}
	
	
}
