/*
 * Holds a login result made of success and authentication flags, an error message and a Citizen
 * profile. Citizen implements Android's Parcelable, so it can be flattened into a Parcel and
 * rebuilt. readFromParcel and writeToParcel must handle the same fields in the same order with
 * matching types, because a Parcel carries no field names. DOB is kept raw both in the object and
 * in the parcel; only getDOB converts it, through Formatters.convertDate with Config.isArabic.
 */
package com.braratix.app.entities.omani;

import android.os.Parcel;
import android.os.Parcelable;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

public class LoginResponse {

    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Set independently of IsSuccess; nothing here makes one imply the other.
     */
    private boolean IsAuthenticated;
    /**
     * Null until setCitizen is called, so check it before reading profile data.
     */
    private Citizen Citizen;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public boolean isIsAuthenticated() {
        return IsAuthenticated;
    }

    public void setIsAuthenticated(boolean isAuthenticated) {
        this.IsAuthenticated = isAuthenticated;
    }

    public Citizen getCitizen() {
        return Citizen;
    }

    public void setCitizen(Citizen citizen) {
        this.Citizen = citizen;
    }

    public static class Citizen implements Parcelable {

        private String CRNO;
        /**
         * Sent through the parcel as a long, unlike the int fields, and must stay a long on both
         * the read and the write side.
         */
        private long SponsorNo;
        private String SponsorName;
        private String EducationLevel;
        private String GSMNO;
        private String NationalID;
        private String Gender;
        private String DOB;
        private String FirstName;
        private String SecondName;
        private String ThirdName;
        private String Email;
        private int EducationCode;
        private int RegistrationNo;
        private int SponsorTypeCode;
        private String TribName;
        private String Tel1;
        private String Tel2;



        /**
         * The no-argument constructor leaves every field at its default, null for strings and zero
         * for numbers, ready to be filled through setters.
         */
        public Citizen() {

        }

        /**
         * Rebuilds a Citizen from a Parcel written by writeToParcel; the Parcel must be positioned
         * at the start of this object's data.
         */
        public Citizen(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Reads in exactly the order writeToParcel writes. The sequence is CRNO, SponsorNo as a
         * long, SponsorName, EducationLevel, three ints (EducationCode, RegistrationNo,
         * SponsorTypeCode), then eleven strings from GSMNO to Email. Reordering a field, adding
         * one or changing its type on only one side shifts every later read, so values land in the
         * wrong fields or the reads fail.
         */
        public void readFromParcel(Parcel in) {
            setCRNO(in.readString());
            setSponsorNo(in.readLong());
            setSponsorName(in.readString());
            setEducationLevel(in.readString());
            setEducationCode(in.readInt());
            setRegistrationNo(in.readInt());
            setSponsorTypeCode(in.readInt());
            setGSMNO(in.readString());
            setTel1(in.readString());
            setTel2(in.readString());
            setNationalID(in.readString());
            setGender(in.readString());
            setDOB(in.readString());
            setFirstName(in.readString());
            setSecondName(in.readString());
            setThirdName(in.readString());
            setTribName(in.readString());
            setEmail(in.readString());
        }

        /**
         * Android expects a public static CREATOR on Parcelable classes in order to rebuild
         * instances. createFromParcel delegates to the Parcel constructor, and newArray allocates
         * an empty array of the requested size.
         */
        public static final Parcelable.Creator<Citizen> CREATOR
                = new Parcelable.Creator<Citizen>() {
            public Citizen createFromParcel(Parcel in) {
                return new Citizen(in);
            }

            public Citizen[] newArray(int size) {
                return new Citizen[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getCRNO());
            dest.writeLong(getSponsorNo());
            dest.writeString(getSponsorName());
            dest.writeString(getEducationLevel());
            dest.writeInt(getEducationCode());
            dest.writeInt(getRegistrationNo());
            dest.writeInt(getSponsorTypeCode());
            dest.writeString(getGSMNO());
            dest.writeString(getTel1());
            dest.writeString(getTel2());
            dest.writeString(getNationalID());
            dest.writeString(getGender());
            // Writes the DOB field directly instead of calling getDOB, so the raw date goes into
            // the parcel. Using the getter would store the converted text or "Nan", and a rebuilt
            // Citizen would then convert an already converted value.
            dest.writeString(DOB);
            dest.writeString(getFirstName());
            dest.writeString(getSecondName());
            dest.writeString(getThirdName());
            dest.writeString(getTribName());
            dest.writeString(getEmail());
        }

        public String getCRNO() {
            return CRNO;
        }

        public void setCRNO(String cRNO) {
            CRNO = cRNO;
        }

        public long getSponsorNo() {
            return SponsorNo;
        }

        public void setSponsorNo(long sponsorNo) {
            SponsorNo = sponsorNo;
        }

        public String getSponsorName() {
            return SponsorName;
        }

        public void setSponsorName(String sponsorName) {
            SponsorName = sponsorName;
        }

        public String getEducationLevel() {
            return EducationLevel;
        }

        public void setEducationLevel(String educationLevel) {
            EducationLevel = educationLevel;
        }

        public String getGSMNO() {
            return GSMNO;
        }

        public void setGSMNO(String gSMNO) {
            GSMNO = gSMNO;
        }

        public String getNationalID() {
            return NationalID;
        }

        public void setNationalID(String civilId) {
            NationalID = civilId;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getDOB() {
            // Any exception from the conversion is swallowed and "Nan" is returned; the result
            // depends on Config.isArabic at call time.
            String DateString = "Nan";
            try {
                DateString = Formatters.convertDate(this.DOB, Config.isArabic);
            } catch (Exception e) {
            }
            return DateString;
        }

        public void setDOB(String dOB) {
            DOB = dOB;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String getSecondName() {
            return SecondName;
        }

        public void setSecondName(String secondName) {
            SecondName = secondName;
        }

        public String getThirdName() {
            return ThirdName;
        }

        public void setThirdName(String thirdName) {
            ThirdName = thirdName;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public int getEducationCode() {
            return EducationCode;
        }

        public void setEducationCode(int educationCode) {
            EducationCode = educationCode;
        }

        public int getRegistrationNo() {
            return RegistrationNo;
        }

        public void setRegistrationNo(int registrationNo) {
            RegistrationNo = registrationNo;
        }

        public String getTribName() {
            return TribName;
        }

        public void setTribName(String tribName) {
            TribName = tribName;
        }

        public String getTel1() {
            return Tel1;
        }

        public void setTel1(String tel1) {
            Tel1 = tel1;
        }

        public String getTel2() {
            return Tel2;
        }

        public void setTel2(String tel2) {
            Tel2 = tel2;
        }

        public int getSponsorTypeCode() {
            return SponsorTypeCode;
        }

        public void setSponsorTypeCode(int sponsorTypeCode) {
            SponsorTypeCode = sponsorTypeCode;
        }
    }


}
