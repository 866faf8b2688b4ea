package com.braratix.app.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The education levels at or above the requested minimum. DatabaseConnector builds the same
 * Level objects from the local EducationLevels table.
 */
public class EducationLevelResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private ArrayList<Level> Levels = new ArrayList<Level>();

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

	public ArrayList<Level> getLevels() {
		return Levels;
	}

	public void setLevels(ArrayList<Level> levels) {
		Levels = levels;
	}

	/**
	 * Parcelable so it can be passed to and back from SingleItemSelectionActivity.
	 */
	public static class Level implements CodeName, Parcelable {
		private int EducationCode;
		private String ArabicDesc;
		private String EnglishDesc;

		public Level() {
		}

		public Level(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Must mirror writeToParcel: code, then Arabic and English descriptions.
		 */
		public void readFromParcel(Parcel in) {
			setEducationCode(in.readInt());
			setArabicDesc(in.readString());
			setEnglishDesc(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getEducationCode());
			dest.writeString(getArabicDesc());
			dest.writeString(getEnglishDesc());
		}

		public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
			public Level createFromParcel(Parcel in) {
				return new Level(in);
			}

			public Level[] newArray(int size) {
				return new Level[size];
			}
		};

		public int getEducationCode() {
			return EducationCode;
		}

		public void setEducationCode(int educationCode) {
			EducationCode = educationCode;
		}

		public String getArabicDesc() {
			return ArabicDesc;
		}

		public void setArabicDesc(String arabicDesc) {
			ArabicDesc = arabicDesc;
		}

		public String getEnglishDesc() {
			return EnglishDesc;
		}

		public void setEnglishDesc(String englishDesc) {
			EnglishDesc = englishDesc;
		}

		@Override
		public String getCode() {
			// -1 (the "all" entry) maps to an empty code, otherwise the decimal code, e.g. 60
			// gives "60".
			return EducationCode == -1 ? "" : EducationCode + "";
		}

		@Override
		public String getName(boolean isArabic) {
			return isArabic ? ArabicDesc : EnglishDesc;
		}
	}
}
