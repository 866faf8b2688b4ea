/*
 * Holds a reply listing open clearances: a success flag, an error message and a list of
 * clearances, each carrying its own list of occupation rows. Only the two nested types implement
 * Parcelable, so single clearances or occupation rows can be put into a Parcel but the outer reply
 * cannot. Each nested type writes its fields in a fixed order in writeToParcel and reads them back
 * in that same order in readFromParcel, so the two methods must always be changed together.
 */
package com.braratix.app.entities.services.sponsor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OpenClearancesResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Starts as an empty list, so getResult returns an empty list rather than null until setResult
	 * stores something else, which may be null.
	 */
	private ArrayList<OpenClearance> Result = new ArrayList<OpenClearance>();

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

	public ArrayList<OpenClearance> getResult() {
		return Result;
	}

	public void setResult(ArrayList<OpenClearance> result) {
		this.Result = result;
	}

	public static class OpenClearance implements Parcelable {

		private String ClearnNo;
		private ArrayList<OpenClearanceOccupation> ClearanceOccupations = new ArrayList<OpenClearanceOccupation>();

		/**
		 * This is the only declared constructor, so every OpenClearance is built from a Parcel;
		 * the default empty occupation list is then replaced by whatever the parcel holds.
		 */
		public OpenClearance(Parcel in) {
			readFromParcel(in);
		}

		public void readFromParcel(Parcel in) {
			setClearanceNo(in.readString());
			// readArrayList needs the occupation class loader to rebuild the Parcelable entries
			// that writeList stored; it returns an untyped list, so the element type is assumed to
			// match what writeToParcel wrote.
			setClearanceOccupations(in
					.readArrayList(OpenClearanceOccupation.class
							.getClassLoader()));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The string goes first and the list second, matching the read order in
			// readFromParcel; swapping either side would make the reader take the list bytes as
			// the clearance number.
			dest.writeString(getClearanceNo());
			dest.writeList(getClearanceOccupations());
		}

		/**
		 * Android looks up this static CREATOR to rebuild objects from a Parcel; createFromParcel
		 * goes through the Parcel constructor, and newArray supplies typed arrays for parcelled
		 * arrays.
		 */
		public static final Parcelable.Creator<OpenClearance> CREATOR = new Parcelable.Creator<OpenClearance>() {
			@Override
			public OpenClearance createFromParcel(Parcel in) {
				return new OpenClearance(in);
			}

			@Override
			public OpenClearance[] newArray(int size) {
				return new OpenClearance[size];
			}
		};

		public ArrayList<OpenClearanceOccupation> getClearanceOccupations() {
			return ClearanceOccupations;
		}

		public void setClearanceOccupations(
				ArrayList<OpenClearanceOccupation> clearanceOccupations) {
			this.ClearanceOccupations = clearanceOccupations;
		}

		public String getClearanceNo() {
			return ClearnNo;
		}

		public void setClearanceNo(String clearanceNo) {
			this.ClearnNo = clearanceNo;
		}

	}

	public static class OpenClearanceOccupation implements Parcelable {

		private int granted;
		private int arrived;
		private String Occupation;
		private String OccupationEnglish;
		private String ClearnNo;

		/**
		 * As with OpenClearance, the only constructor takes a Parcel, so instances come from
		 * parcels or from code that bypasses constructors.
		 */
		public OpenClearanceOccupation(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Two ints, then three strings, in exactly the order writeToParcel writes them: a row
		 * written with granted 3 and arrived 1 reads back as 3 and 1 only while both methods keep
		 * this order.
		 */
		public void readFromParcel(Parcel in) {
			setGranted(in.readInt());
			setArrived(in.readInt());
			setOccupation(in.readString());
			setOccupationEnglish(in.readString());
			setClearnNo(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getGranted());
			dest.writeInt(getArrived());
			dest.writeString(getOccupation());
			dest.writeString(getOccupationEnglish());
			dest.writeString(getClearnNo());
		}

		public static final Parcelable.Creator<OpenClearanceOccupation> CREATOR = new Parcelable.Creator<OpenClearanceOccupation>() {
			@Override
			public OpenClearanceOccupation createFromParcel(Parcel in) {
				return new OpenClearanceOccupation(in);
			}

			@Override
			public OpenClearanceOccupation[] newArray(int size) {
				return new OpenClearanceOccupation[size];
			}
		};

		public int getGranted() {
			return granted;
		}

		public void setGranted(int granted) {
			this.granted = granted;
		}

		public int getArrived() {
			return arrived;
		}

		public void setArrived(int arrived) {
			this.arrived = arrived;
		}

		public String getOccupation() {
			return Occupation;
		}

		public void setOccupation(String occupation) {
			this.Occupation = occupation;
		}

		public String getClearnNo() {
			return ClearnNo;
		}

		public void setClearnNo(String ClearnNo) {
			this.ClearnNo = ClearnNo;
		}

		public String getOccupationEnglish() {
			return OccupationEnglish;
		}

		public void setOccupationEnglish(String occupationEnglish) {
			OccupationEnglish = occupationEnglish;
		}

	}

}
