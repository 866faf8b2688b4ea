/*
 * Models a login reply: a success flag, an error message and, as its result, a Sponsor record.
 * Sponsor is Parcelable so it can be passed between Android components in a Bundle or Intent. A
 * Parcel is read back by position, so writeToParcel and readFromParcel must list the same fields
 * in the same order with the same types. Most String getters turn null into an empty string, and
 * writeToParcel reads through those getters, so a round trip through a Parcel can turn a null
 * field into "". The LoginResponse wrapper itself is not Parcelable.
 */
package com.braratix.app.entities.services.sponsor;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse{

    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean IsSuccess;

    private String ErrorMessage;

    /**
     * Null until setResult is called, so callers must check for null before using the Sponsor.
     */
    private Sponsor Result;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public Sponsor getResult() {
        return Result;
    }

    public void setResult(Sponsor result) {
        Result = result;
    }



    /**
     * Static nested, so it can exist without a LoginResponse instance. Its only declared
     * constructor takes a Parcel, so Java code cannot write new Sponsor() and must build one from
     * a Parcel.
     */
    public static class Sponsor implements Parcelable
    {
        //region Fields
        private String Id;

        private String CRNo;

        private String Name;

        private String NameEn;

        private String Grade;

        private String GradeEn;

        private String Wilayet;

        private String WilayetEn;

        private String Region;

        private String RegionEn;

        private String Vilage;

        private String Endorse;

        private String EndorseEn;

        private String Type;
        private String TypeEn;

        private String LegalForm;
        private String LegalFormEn;

        /**
         * A float, so large capital figures lose precision: above 16777216 (2^24) not every whole
         * number can be stored, and 16777217 is kept as 16777216.
         */
        private float TotalCapital;

        private String CommericalRegExpirationDate;

        private String ChamberOfCommerceExpirationDate;

        private String TaxExpirationDate;

        private String EstablishmentDate;

        private String Email;

        private String Tel1;

        private String Tel2;

        /**
         * The count fields default to 0, and their getters return them unchanged.
         */
        private int OmaniCount;

        private int ExpatsCount;

        /**
         * writeToParcel stores this flag as one byte, 1 for true and 0 for false.
         */
        private boolean IsForbidden;

        private int ExpiredCardsCount;

        private int GoingToExpireCardsCount;
        //endregion

        //region Constructors
        public Sponsor(Parcel in) {
            // Fills every field by reading the Parcel in the order writeToParcel wrote it.
            // CREATOR.createFromParcel builds Sponsors this way.
            readFromParcel(in);
        }

        //endregion

        //region Properties
        public String getId() {
            // Returns "" for a null Id. Each String getter from getId through getTel2 follows the
            // same null-to-empty rule, so callers never get null from them.
            return Id==null?"":Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getCRNo() {
            return CRNo==null?"":CRNo;
        }

        public void setCRNo(String CRNo) {
            this.CRNo = CRNo;
        }

        public String getName() {
            return Name==null?"":Name;
        }

        public void setName(String name) {
            Name = name;
        }
        public String getGrade() {
            return Grade==null?"":Grade;
        }

        public void setGrade(String grade) {
            Grade = grade;
        }

        public String getWilayet() {
            return Wilayet==null?"":Wilayet;
        }

        public void setWilayet(String wilayet) {
            Wilayet = wilayet;
        }

        public String getRegion() {
            return Region==null?"":Region;
        }

        public void setRegion(String region) {
            Region = region;
        }

        public String getVilage() {
            return Vilage==null?"":Vilage;
        }

        public void setVilage(String vilage) {
            Vilage = vilage;
        }

        public String getEndorse() {
            return Endorse==null?"":Endorse;
        }

        public void setEndorse(String endorse) {
            Endorse = endorse;
        }

        public String getType() {
            return Type==null?"":Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getLegalForm() {
            return LegalForm==null?"":LegalForm;
        }

        public void setLegalForm(String legalForm) {
            LegalForm = legalForm;
        }

        public float getTotalCapital() {
            // Returns a non-zero value as it is and 0f otherwise. A stored -0f comes back as 0f
            // because -0f != 0f is false, while NaN passes through because NaN != 0f is true.
            return TotalCapital !=0f?TotalCapital :0f;
        }

        public void setTotalCapital(float totalCapital) {
            TotalCapital = totalCapital;
        }

        public String getCommericalRegExpirationDate() {
            return CommericalRegExpirationDate==null?"":CommericalRegExpirationDate;
        }

        public void setCommericalRegExpirationDate(String commericalRegExpirationDate) {
            CommericalRegExpirationDate = commericalRegExpirationDate;
        }

        public String getChamberOfCommerceExpirationDate() {
            return ChamberOfCommerceExpirationDate==null?"":ChamberOfCommerceExpirationDate;
        }

        public void setChamberOfCommerceExpirationDate(String chamberOfCommerceExpirationDate) {
            ChamberOfCommerceExpirationDate = chamberOfCommerceExpirationDate;
        }

        public String getTaxExpirationDate() {
            return TaxExpirationDate==null?"":TaxExpirationDate;
        }

        public void setTaxExpirationDate(String taxExpirationDate) {
            TaxExpirationDate = taxExpirationDate;
        }

        public String getEstablishmentDate() {
            return EstablishmentDate==null?"":EstablishmentDate;
        }

        public void setEstablishmentDate(String establishmentDate) {
            EstablishmentDate = establishmentDate;
        }

        public String getEmail() {
            return Email==null?"":Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getTel1() {
            return Tel1==null?"":Tel1;
        }

        public void setTel1(String tel1) {
            Tel1 = tel1;
        }

        public String getTel2() {
            return Tel2==null?"":Tel2;
        }

        public void setTel2(String tel2) {
            Tel2 = tel2;
        }

        public int getOmaniCount() {
            return OmaniCount;
        }

        public void setOmaniCount(int omaniCount) {
            OmaniCount = omaniCount;
        }

        public int getExpatsCount() {
            return ExpatsCount;
        }

        public void setExpatsCount(int expatsCount) {
            ExpatsCount = expatsCount;
        }

        public boolean isIsForbidden() {
            return IsForbidden;
        }

        public void setIsForbidden(boolean isForbidden) {
            IsForbidden = isForbidden;
        }

        public int getExpiredCardsCount() {
            return ExpiredCardsCount;
        }

        public void setExpiredCardsCount(int expiredCardsCount) {
            ExpiredCardsCount = expiredCardsCount;
        }

        public int getGoingToExpireCardsCount() {
            return GoingToExpireCardsCount;
        }

        public void setGoingToExpireCardsCount(int goingToExpireCardsCount) {
            GoingToExpireCardsCount = goingToExpireCardsCount;
        }

        /**
         * The English-name getters from here on return the field as it is, so they can return
         * null. A null here survives a Parcel round trip as null, whereas a null Name comes back
         * as "".
         */
        public String getNameEn() {
            return NameEn;
        }

        public void setNameEn(String nameEn) {
            NameEn = nameEn;
        }

        public String getGradeEn() {
            return GradeEn;
        }

        public void setGradeEn(String gradeEn) {
            GradeEn = gradeEn;
        }

        public String getWilayetEn() {
            return WilayetEn;
        }

        public void setWilayetEn(String wilayetEn) {
            WilayetEn = wilayetEn;
        }

        public String getRegionEn() {
            return RegionEn;
        }

        public void setRegionEn(String regionEn) {
            RegionEn = regionEn;
        }

        public String getEndorseEn() {
            return EndorseEn;
        }

        public void setEndorseEn(String endorseEn) {
            EndorseEn = endorseEn;
        }

        public String getTypeEn() {
            return TypeEn;
        }

        public void setTypeEn(String typeEn) {
            TypeEn = typeEn;
        }

        public String getLegalFormEn() {
            return LegalFormEn;
        }

        public void setLegalFormEn(String legalFormEn) {
            LegalFormEn = legalFormEn;
        }

        //endregion

        //region Parcelable Methods
        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes go through the getters, so null base-language strings are written as "". For
            // example, a Sponsor whose Name is null is written with "" and read back with Name
            // equal to "", not null.
            dest.writeString(getId());
            dest.writeString(getCRNo());
            dest.writeString(getName());
            dest.writeString(getNameEn());
            dest.writeString(getGrade());
            dest.writeString(getGradeEn());
            dest.writeString(getWilayet());
            dest.writeString(getWilayetEn());
            dest.writeString(getRegion());
            dest.writeString(getRegionEn());
            dest.writeString(getVilage());
            dest.writeString(getEndorse());
            dest.writeString(getEndorseEn());
            dest.writeString(getType());
            dest.writeString(getTypeEn());
            dest.writeString(getLegalForm());
            dest.writeString(getLegalFormEn());
            // The float, int and byte writes that follow must keep the position and type that
            // readFromParcel expects. Swapping any two of them would shift every later read.
            dest.writeFloat(getTotalCapital());
            dest.writeString(getCommericalRegExpirationDate());
            dest.writeString(getChamberOfCommerceExpirationDate());
            dest.writeString(getTaxExpirationDate());
            dest.writeString(getEstablishmentDate());
            dest.writeString(getEmail());
            dest.writeString(getTel1());
            dest.writeString(getTel2());
            dest.writeInt(getOmaniCount());
            dest.writeInt(getExpatsCount());
            // Written straight from the field as 1 or 0. readFromParcel decodes it with readByte()
            // != 0, so any non-zero byte reads back as true.
            dest.writeByte((byte) (IsForbidden ? 1 : 0));
            dest.writeInt(getExpiredCardsCount());
            dest.writeInt(getGoingToExpireCardsCount());
        }

        /**
         * Public, so calling it on an existing Sponsor overwrites all thirty fields with the next
         * values in the Parcel. It reads from the Parcel's current position onward.
         */
        public void readFromParcel(Parcel in){
            setId(in.readString());
            setCRNo(in.readString());
            setName(in.readString());
            setNameEn(in.readString());
            setGrade(in.readString());
            setGradeEn(in.readString());
            setWilayet(in.readString());
            setWilayetEn(in.readString());
            setRegion(in.readString());
            setRegionEn(in.readString());
            setVilage(in.readString());
            setEndorse(in.readString());
            setEndorseEn(in.readString());
            setType(in.readString());
            setTypeEn(in.readString());
            setLegalForm(in.readString());
            setLegalFormEn(in.readString());
            setTotalCapital(in.readFloat());
            setCommericalRegExpirationDate(in.readString());
            setChamberOfCommerceExpirationDate(in.readString());
            setTaxExpirationDate(in.readString());
            setEstablishmentDate(in.readString());
            setEmail(in.readString());
            setTel1(in.readString());
            setTel2(in.readString());
            setOmaniCount(in.readInt());
            setExpatsCount(in.readInt());
            setIsForbidden(in.readByte() != 0);
            setExpiredCardsCount(in.readInt());
            setGoingToExpireCardsCount(in.readInt());
        }

        /**
         * Parcelable requires this field so Android can rebuild Sponsors. createFromParcel passes
         * the Parcel to the constructor, and newArray returns an array of the given size with
         * every slot null.
         */
        public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
            @Override
            public Sponsor createFromParcel(Parcel in) {
                return new Sponsor(in);
            }

            @Override
            public Sponsor[] newArray(int size) {
                return new Sponsor[size];
            }
        };

        //endregion



    }


}
