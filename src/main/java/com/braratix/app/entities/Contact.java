/*
 * A contact entry holding an entity name in two languages and a phone number, all set through the
 * constructor.
 */
package com.braratix.app.entities;

public class Contact {
	
	/**
	 * The first argument becomes EntityName and the second the English name.
	 */
	public Contact(String oContactPerson, String oContactPersonEng, String oPhoneNumber){
		EntityName = oContactPerson;
		Tel = oPhoneNumber;
		setEntityNameEnglish(oContactPersonEng);
	}
	private String EntityName;
	private String Tel;
	public String getEntityName() {
		return EntityName;
	}
	public void setEntityName(String entityName) {
		EntityName = entityName;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getEntityNameEnglish() {
		return EntityNameEnglish;
	}
	public void setEntityNameEnglish(String entityNameEnglish) {
		EntityNameEnglish = entityNameEnglish;
	}
	private String EntityNameEnglish;
}
