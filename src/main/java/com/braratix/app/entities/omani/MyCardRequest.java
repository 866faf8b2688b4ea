/*
 * Holds the parameters of a card request: a language code, a registration number, a civil number,
 * a passport number and a type code. Each is exposed by a plain getter and setter with no
 * validation.
 */
package com.braratix.app.entities.omani;

public class MyCardRequest {

    private int Language;
    /**
     * Held as a long, whereas LoginResponse.Citizen holds RegistrationNo as an int and
     * MyCardResponse holds registrationNo as a String.
     */
    private long RegNo;
    private String CivilNo;
    private String Passport;
    private int Type;


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int language) {
        this.Language = language;
    }

    public String getCivilNo() {
        return CivilNo;
    }

    public void setCivilNo(String civilNo) {
        this.CivilNo = civilNo;
    }

    public long getRegNo() {
        return RegNo;
    }

    public void setRegNo(long regNo) {
        this.RegNo = regNo;
    }

    public String getPassport() {
        return Passport;
    }

    public void setPassport(String passport) {
        this.Passport = passport;
    }

}
