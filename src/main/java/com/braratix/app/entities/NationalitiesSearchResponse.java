package com.braratix.app.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The nationalities list, read through BaseParser, so IsSuccess is the boxed BaseResponse flag.
 * LookupsList is null until set.
 */
public class NationalitiesSearchResponse extends BaseResponse {
	private ArrayList<Nationalities> LookupsList;

	public ArrayList<Nationalities> getLookupsList() {
		return LookupsList;
	}

	public void setLookupsList(ArrayList<Nationalities> lookupsList) {
		LookupsList = lookupsList;
	}

	/**
	 * Parcelable so the picked nationality can be returned in the "selected" extra. toString
	 * gives the description, which is what the picker's plain ArrayAdapter shows.
	 */
	public static class Nationalities implements Parcelable {
		private int Code_ID;
		private String Description;

		public Nationalities() {
		}

		public Nationalities(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Order must match writeToParcel: code, then description.
		 */
		public void readFromParcel(Parcel in) {
			setCode_ID(in.readInt());
			setDescription(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getCode_ID());
			dest.writeString(getDescription());
		}

		public static final Parcelable.Creator<Nationalities> CREATOR = new Parcelable.Creator<Nationalities>() {
			public Nationalities createFromParcel(Parcel in) {
				return new Nationalities(in);
			}

			public Nationalities[] newArray(int size) {
				return new Nationalities[size];
			}
		};

		public int getCode_ID() {
			return Code_ID;
		}

		public void setCode_ID(int code_ID) {
			Code_ID = code_ID;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		@Override
		public String toString() {
			return Description;
		}
	}
}
