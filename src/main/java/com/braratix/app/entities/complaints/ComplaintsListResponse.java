/*
 * Holds a list of complaint categories, each owning a list of complaint requests, plus a success
 * flag and an error message. Both nested types implement CodeName, which turns their int id into a
 * code string and returns their description as the name. They also implement Parcelable, so they
 * can pass through an Android Parcel. A category writes its id, its description and then its
 * requests, reads them back in that same order, and parcels each request through that request's
 * own CREATOR.
 */
package com.braratix.app.entities.complaints;

import android.os.Parcel;
import android.os.Parcelable;

import com.braratix.app.entities.CodeName;

import java.util.ArrayList;

public class ComplaintsListResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Starts as an empty list, so the getter returns non-null until a setter replaces it.
	 */
	private ArrayList<ComplaintCategory> RequestHotlineAdvises = new ArrayList<ComplaintCategory>();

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

	public ArrayList<ComplaintCategory> getRequestHotlineAdvises() {
		return RequestHotlineAdvises;
	}

	public void setRequestHotlineAdvises(ArrayList<ComplaintCategory> requestHotlineAdvises) {
		RequestHotlineAdvises = requestHotlineAdvises;
	}

	public static class ComplaintCategory implements CodeName, Parcelable {
		private int Category_ID;
		private String REQUEST_CATEGORY_DESC;
		private ArrayList<ComplaintRequest> RequestHotlines = new ArrayList<ComplaintRequest>();

		public ComplaintCategory(){
		}

		/**
		 * Used by CREATOR; fills the fields in the exact order that writeToParcel wrote them.
		 */
		public ComplaintCategory(Parcel in){
			readFromParcel(in);
		}


		public void readFromParcel(Parcel in) {
			setCategory_ID(in.readInt());
			setREQUEST_CATEGORY_DESC(in.readString());
			// The ComplaintRequest class loader lets the Parcel find ComplaintRequest.CREATOR for
			// each element that writeArray wrote.
			setRequestHotlines(in.readArrayList(ComplaintRequest.class.getClassLoader()));
		}

		/**
		 * Returns 0 because no file descriptors are written.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getCategory_ID());
			dest.writeString(getREQUEST_CATEGORY_DESC());
			// RequestHotlines must be non-null here, since toArray is called on it directly.
			dest.writeArray(getRequestHotlines().toArray());
		}

		public int getCategory_ID() {
			return Category_ID;
		}

		public void setCategory_ID(int category_ID) {
			Category_ID = category_ID;
		}

		public ArrayList<ComplaintRequest> getRequestHotlines() {
			return RequestHotlines;
		}

		public void setRequestHotlines(ArrayList<ComplaintRequest> requestHotlines) {
			RequestHotlines = requestHotlines;
		}

		public String getREQUEST_CATEGORY_DESC() {
			return REQUEST_CATEGORY_DESC;
		}

		public void setREQUEST_CATEGORY_DESC(String rEQUEST_CATEGORY_DESC) {
			REQUEST_CATEGORY_DESC = rEQUEST_CATEGORY_DESC;
		}

		/**
		 * Converts the numeric id to text, so 12 becomes "12".
		 */
		@Override
		public String getCode() {
			return Category_ID+"";
		}

		/**
		 * The isArabic flag is ignored, and the one description is returned for both languages.
		 */
		@Override
		public String getName(boolean isArabic) {
			return REQUEST_CATEGORY_DESC;
		}

		/**
		 * Android needs this static CREATOR to rebuild categories from a Parcel and to allocate
		 * arrays of them.
		 */
		public static final Creator<ComplaintCategory> CREATOR = new Creator<ComplaintsListResponse.ComplaintCategory>() {

			@Override
			public ComplaintCategory createFromParcel(Parcel source) {
				return new ComplaintCategory(source);
			}

			@Override
			public ComplaintCategory[] newArray(int size) {
				return new ComplaintCategory[size];
			}
		};
	}

	public static class ComplaintRequest implements CodeName, Parcelable {
		private int REQUEST_ID;
		private String REQUEST_DESC;

		public ComplaintRequest(){
		}

		public ComplaintRequest(Parcel in){
			readFromParcel(in);
		}

		/**
		 * Must read the int and then the String, matching the order used in writeToParcel.
		 */
		public void readFromParcel(Parcel in) {
			setREQUEST_ID(in.readInt());
			setREQUEST_DESC(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getREQUEST_ID());
			dest.writeString(getREQUEST_DESC());
		}


		public int getREQUEST_ID() {
			return REQUEST_ID;
		}

		public void setREQUEST_ID(int rEQUEST_ID) {
			REQUEST_ID = rEQUEST_ID;
		}

		public String getREQUEST_DESC() {
			return REQUEST_DESC;
		}

		public void setREQUEST_DESC(String rEQUEST_DESC) {
			REQUEST_DESC = rEQUEST_DESC;
		}

		@Override
		public String getCode() {
			return REQUEST_ID+"";
		}

		@Override
		public String getName(boolean isArabic) {
			return REQUEST_DESC;
		}

		public static final Creator<ComplaintRequest> CREATOR = new Creator<ComplaintRequest>() {

			@Override
			public ComplaintRequest createFromParcel(Parcel source) {
				return new ComplaintRequest(source);
			}

			@Override
			public ComplaintRequest[] newArray(int size) {
				return new ComplaintRequest[size];
			}
		};
	}
}
