/*
 * Holds the reply to a request for termination reason types: a success flag, an error message and
 * a list of type entries. Each entry keeps an integer code and a description and exposes them as a
 * code/name pair through CodeName. Each entry is also Parcelable, so it can be flattened into an
 * Android Parcel and rebuilt from one, for example when passed in a Bundle or Intent.
 */
package com.braratix.app.entities.services.sponsor;

import android.os.Parcel;
import android.os.Parcelable;

import com.braratix.app.entities.CodeName;

import java.util.ArrayList;

public class TerminationReasonTypesResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * The list starts empty rather than null, so reading it before the setter runs gives zero
	 * entries; the setter replaces it outright and will store null if given null.
	 */
	private ArrayList<TerminationReasonTypes> TerminationReasonTypesList = new ArrayList<TerminationReasonTypesResponse.TerminationReasonTypes>();
	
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
	public ArrayList<TerminationReasonTypes> getTerminationReasonTypes() {
		return TerminationReasonTypesList;
	}
	public void setTerminationReasonTypes(ArrayList<TerminationReasonTypes> terminationReasonTypesList) {
		TerminationReasonTypesList = terminationReasonTypesList;
	}

	public static class TerminationReasonTypes implements CodeName,Parcelable{

		private int TermTypeCode;
		private String TerminationTypeDesc;
		public TerminationReasonTypes(){}
		
		public TerminationReasonTypes(Parcel in) {
			// The Parcel constructor fills the fields through readFromParcel, and the CREATOR
			// below uses this constructor to rebuild an entry.
			readFromParcel(in);
		}
		
		/**
		 * Reads must follow the order writeToParcel uses, the int code first and then the
		 * description string; if either side is reordered, later values are read from the wrong
		 * place.
		 */
		public void readFromParcel(Parcel in) {
			setTermTypeCode(in.readInt());
			setTerminationTypeDesc(in.readString());
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getTermTypeCode());
			dest.writeString(getTerminationTypeDesc());
		}
		public static final Parcelable.Creator<TerminationReasonTypes> CREATOR = new Parcelable.Creator<TerminationReasonTypes>() {
			public TerminationReasonTypes createFromParcel(Parcel in) {
				return new TerminationReasonTypes(in);
			}

			public TerminationReasonTypes[] newArray(int size) {
				return new TerminationReasonTypes[size];
			}
		};
		
		public int getTermTypeCode() {
			return TermTypeCode;
		}
		public void setTermTypeCode(int termTypeCode) {
			TermTypeCode = termTypeCode;
		}
		public String getTerminationTypeDesc() {
			return TerminationTypeDesc;
		}
		public void setTerminationTypeDesc(String terminationTypeDesc) {
			TerminationTypeDesc = terminationTypeDesc;
		}
		
		@Override
		public String getCode() {
			// A code of -1 becomes the empty string and any other value becomes its decimal text,
			// so 7 gives "7" and -1 gives "".
			return TermTypeCode==-1?"":TermTypeCode+"";
		}
		@Override
		public String getName(boolean isArabic) {
			// The isArabic flag is ignored, so the same description is returned for either value.
			return TerminationTypeDesc;
		}
	}
}
