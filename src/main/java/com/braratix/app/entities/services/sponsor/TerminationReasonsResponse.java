/*
 * Holds the reply to a request for termination reasons grouped by type: a success flag, an error
 * message and a list of types, each with its own nested list of reasons. Both nested classes
 * expose a code and a name through CodeName and are Parcelable. A type writes its scalar fields
 * and then its reasons as an array of values. Android's Parcel stores each Parcelable element with
 * its class name, and on reading it uses the given class loader to find TerminationReasons.CREATOR
 * and rebuild each reason.
 */
package com.braratix.app.entities.services.sponsor;

import android.os.Parcel;
import android.os.Parcelable;

import com.braratix.app.entities.CodeName;

import java.util.ArrayList;

public class TerminationReasonsResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Starts empty, so callers get zero types rather than null until the setter replaces the list.
	 */
	private ArrayList<TerminationReasonTypes> TerminationReasonTypesList = new ArrayList<TerminationReasonTypes>();
	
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
	public ArrayList<TerminationReasonTypes> getTerminationReasonTypesList() {
		return TerminationReasonTypesList;
	}
	public void setTerminationReasonTypesList(ArrayList<TerminationReasonTypes> terminationReasonTypesList) {
		TerminationReasonTypesList = terminationReasonTypesList;
	}

	/**
	 * This type is a separate class from the TerminationReasonTypes nested in
	 * TerminationReasonTypesResponse: it carries an ID and a list of reasons, and the two cannot
	 * be used in place of each other.
	 */
	public static class TerminationReasonTypes implements CodeName,Parcelable{

		private int TermTypeID;
		private String TerminationType;
		private ArrayList<TerminationReasons> TerminationList = new ArrayList<TerminationReasons>();
		
		public TerminationReasonTypes(){}
		
		public TerminationReasonTypes(Parcel in) {
			readFromParcel(in);
		}
		
		/**
		 * Reads the int ID, then the type string, then the reason list, mirroring the order in
		 * writeToParcel; all three must stay in step.
		 */
		public void readFromParcel(Parcel in) {
			setTermTypeID(in.readInt());
			setTerminationType(in.readString());
			// readArrayList returns a raw ArrayList holding whatever values were written, and the
			// TerminationReasons class loader lets Parcel locate that class. An empty list is read
			// back as an empty list.
			setTerminationList(in.readArrayList(TerminationReasons.class.getClassLoader()));
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getTermTypeID());
			dest.writeString(getTerminationType());
			// The list must be non-null here because toArray is called on it; each reason is
			// written with its type tag and then its own writeToParcel output.
			dest.writeArray(getTerminationList().toArray());
		}
		public static final Parcelable.Creator<TerminationReasonTypes> CREATOR = new Parcelable.Creator<TerminationReasonTypes>() {
			public TerminationReasonTypes createFromParcel(Parcel in) {
				return new TerminationReasonTypes(in);
			}

			public TerminationReasonTypes[] newArray(int size) {
				return new TerminationReasonTypes[size];
			}
		};

		public int getTermTypeID() {
			return TermTypeID;
		}
		public void setTermTypeID(int termTypeID) {
			TermTypeID = termTypeID;
		}
		public String getTerminationType() {
			return TerminationType;
		}
		public void setTerminationType(String terminationType) {
			TerminationType = terminationType;
		}

		@Override
		public String getCode() {
			// As in the other type class, -1 yields "" and any other ID yields its decimal text,
			// for example 4 gives "4".
			return TermTypeID==-1?"":TermTypeID+"";
		}
		@Override
		public String getName(boolean isArabic) {
			// isArabic has no effect; the stored type text is returned either way.
			return TerminationType;
		}
		public ArrayList<TerminationReasons> getTerminationList() {
			return TerminationList;
		}
		public void setTerminationList(ArrayList<TerminationReasons> terminationList) {
			TerminationList = terminationList;
		}
		
		
	}
	
	public static class TerminationReasons implements CodeName,Parcelable{

		private int TermID;
		private String TerminationDesc;
		private String TerminationCode;
		
		public TerminationReasons(){}
		
		public TerminationReasons(Parcel in) {
			readFromParcel(in);
		}
		
		/**
		 * The order is int ID, description, then code string, matching writeToParcel.
		 */
		public void readFromParcel(Parcel in) {
			setTermID(in.readInt());
			setTerminationDesc(in.readString());
			setTerminationCode(in.readString());
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getTermID());
			dest.writeString(getTerminationDesc());
			dest.writeString(getTerminationCode());
		}
		public static final Parcelable.Creator<TerminationReasons> CREATOR = new Parcelable.Creator<TerminationReasons>() {
			public TerminationReasons createFromParcel(Parcel in) {
				return new TerminationReasons(in);
			}

			public TerminationReasons[] newArray(int size) {
				return new TerminationReasons[size];
			}
		};
		public int getTermID() {
			return TermID;
		}
		public void setTermID(int termID) {
			TermID = termID;
		}
		public String getTerminationDesc() {
			return TerminationDesc;
		}
		public void setTerminationCode(String terminationCode) {
			TerminationCode = terminationCode;
		}
		public String getTerminationCode() {
			return TerminationCode;
		}
		public void setTerminationDesc(String terminationDesc) {
			TerminationDesc = terminationDesc;
		}

		@Override
		public String getCode() {
			// The CodeName code is the numeric TermID as text, not the TerminationCode string
			// field, and there is no -1 check, so -1 gives "-1" and 12 gives "12".
			return TermID+"";
		}
		@Override
		public String getName(boolean isArabic) {
			// Returns the description whatever isArabic is.
			return TerminationDesc;
		}
		
		
	}
}
