/*
 * Holds a reply with a success flag, an error message and a list of termination reasons. Each
 * reason is Parcelable, so it can be passed between Android components, and it also implements
 * CodeName, which exposes its int code as a string and its description as the name for either
 * language. The reason list is read and replaced through getLevels and setLevels.
 */
package com.braratix.app.entities.services.sponsor;

import android.os.Parcel;
import android.os.Parcelable;

import com.braratix.app.entities.CodeName;

import java.util.ArrayList;

public class TerminateReasonsResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Starts as an empty list, so getLevels returns an empty list until setLevels stores another
	 * value.
	 */
	private ArrayList<TerminationReasons> TerminationReasonsList = new ArrayList<TerminateReasonsResponse.TerminationReasons>();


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

	public ArrayList<TerminationReasons> getLevels() {
		return TerminationReasonsList;
	}

	public void setLevels(ArrayList<TerminationReasons> terminationReasonsList) {
		TerminationReasonsList = terminationReasonsList;
	}

	public static class TerminationReasons implements CodeName,Parcelable {

		private int TermCode;
		private String TerminationDesc;

		
		/**
		 * Allows building a reason without a Parcel; the code then starts at 0 and the description
		 * at null.
		 */
		public TerminationReasons() {
		}
		
		public TerminationReasons(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Reads the int before the string, in the same order writeToParcel writes them; both
		 * methods must change together.
		 */
		public void readFromParcel(Parcel in) {
			setTermCode(in.readInt());
			setTerminationDesc(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getTermCode());
			dest.writeString(getTerminationDesc());
		}
		
		public static final Parcelable.Creator<TerminationReasons> CREATOR = new Parcelable.Creator<TerminationReasons>() {
			@Override
			public TerminationReasons createFromParcel(Parcel in) {
				return new TerminationReasons(in);
			}

			@Override
			public TerminationReasons[] newArray(int size) {
				return new TerminationReasons[size];
			}
		};
		
		public int getTermCode() {
			return TermCode;
		}

		public void setTermCode(int termCode) {
			TermCode = termCode;
		}

		public String getTerminationDesc() {
			return TerminationDesc;
		}

		public void setTerminationDesc(String terminationDesc) {
			TerminationDesc = terminationDesc;
		}

		// A code of -1 means no code
		@Override
		public String getCode() {
			// For example, a code of 12 gives "12" and -1 gives ""; a new object's default 0 gives
			// "0", not an empty string.
			return TermCode == -1 ? "" : TermCode + "";
		}

		@Override
		public String getName(boolean isArabic) {
			// The isArabic flag is ignored, so the same description comes back for either
			// language.
			return TerminationDesc;
		}

	}
}
