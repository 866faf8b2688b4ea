package com.braratix.app.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of occupations matching a name search. An empty page means there are no more.
 */
public class OccupationSearchResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private ArrayList<Occupation> RequestedOccupationList = new ArrayList<Occupation>();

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

	public ArrayList<Occupation> getRequestedOccupationList() {
		return RequestedOccupationList;
	}

	public void setRequestedOccupationList(ArrayList<Occupation> requestedOccupationList) {
		RequestedOccupationList = requestedOccupationList;
	}

	/**
	 * Parcelable so the picked occupation can be returned in the "selected" extra. toString gives
	 * the description, which is what the picker's plain ArrayAdapter shows.
	 */
	public static class Occupation implements Parcelable {
		private String OccupationCode;
		private String OccupationDesc;

		public Occupation() {
		}

		public Occupation(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Order must match writeToParcel: code, then description.
		 */
		public void readFromParcel(Parcel in) {
			setOccupationCode(in.readString());
			setOccupationDesc(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(getOccupationCode());
			dest.writeString(getOccupationDesc());
		}

		public static final Parcelable.Creator<Occupation> CREATOR = new Parcelable.Creator<Occupation>() {
			public Occupation createFromParcel(Parcel in) {
				return new Occupation(in);
			}

			public Occupation[] newArray(int size) {
				return new Occupation[size];
			}
		};

		public String getOccupationCode() {
			return OccupationCode;
		}

		public void setOccupationCode(String occupationCode) {
			OccupationCode = occupationCode;
		}

		public String getOccupationDesc() {
			return OccupationDesc;
		}

		public void setOccupationDesc(String occupationDesc) {
			OccupationDesc = occupationDesc;
		}

		@Override
		public String toString() {
			return OccupationDesc;
		}
	}
}
