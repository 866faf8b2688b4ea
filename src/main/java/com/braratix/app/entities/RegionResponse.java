package com.braratix.app.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The regions, each with its wilayets. DatabaseConnector builds the same objects from the local
 * Locations table.
 */
public class RegionResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private ArrayList<Region> Regions = new ArrayList<Region>();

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

	public ArrayList<Region> getRegions() {
		return Regions;
	}

	public void setRegions(ArrayList<Region> regions) {
		Regions = regions;
	}

	/**
	 * Name is the Arabic name and NameEnglish the English one. Parcelable, with its wilayets, so
	 * it can be passed to and back from SingleItemSelectionActivity.
	 */
	public static class Region implements CodeName, Parcelable {
		private String Code;
		private String Name;
		private String NameEnglish;
		private ArrayList<Wilayet> RegionWilayets = new ArrayList<Wilayet>();

		public Region() {
		}

		public Region(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Must mirror writeToParcel: code, Arabic name, English name, then the wilayets.
		 */
		@SuppressWarnings("unchecked")
		public void readFromParcel(Parcel in) {
			setCode(in.readString());
			setName(in.readString());
			setNameEnglish(in.readString());
			setRegionWilayets(in.readArrayList(Wilayet.class.getClassLoader()));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(getCode());
			dest.writeString(Name);
			dest.writeString(getNameEnglish());
			// RegionWilayets must not be null here, since toArray is called on it.
			dest.writeArray(getRegionWilayets().toArray());
		}

		public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
			public Region createFromParcel(Parcel in) {
				return new Region(in);
			}

			public Region[] newArray(int size) {
				return new Region[size];
			}
		};

		@Override
		public String getCode() {
			return Code;
		}

		public void setCode(String code) {
			Code = code;
		}

		@Override
		public String getName(boolean isArabic) {
			return isArabic ? Name : NameEnglish;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getNameEnglish() {
			return NameEnglish;
		}

		public void setNameEnglish(String nameEnglish) {
			NameEnglish = nameEnglish;
		}

		public ArrayList<Wilayet> getRegionWilayets() {
			return RegionWilayets;
		}

		public void setRegionWilayets(ArrayList<Wilayet> regionWilayets) {
			RegionWilayets = regionWilayets;
		}
	}

	/**
	 * Name is the Arabic name and NameEnglish the English one.
	 */
	public static class Wilayet implements CodeName, Parcelable {
		private String Code;
		private String Name;
		private String NameEnglish;

		public Wilayet() {
		}

		public Wilayet(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Must mirror writeToParcel: code, Arabic name, then English name.
		 */
		public void readFromParcel(Parcel in) {
			setCode(in.readString());
			setName(in.readString());
			setNameEnglish(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(getCode());
			dest.writeString(Name);
			dest.writeString(getNameEnglish());
		}

		public static final Parcelable.Creator<Wilayet> CREATOR = new Parcelable.Creator<Wilayet>() {
			public Wilayet createFromParcel(Parcel in) {
				return new Wilayet(in);
			}

			public Wilayet[] newArray(int size) {
				return new Wilayet[size];
			}
		};

		@Override
		public String getCode() {
			return Code;
		}

		public void setCode(String code) {
			Code = code;
		}

		@Override
		public String getName(boolean isArabic) {
			return isArabic ? Name : NameEnglish;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getNameEnglish() {
			return NameEnglish;
		}

		public void setNameEnglish(String nameEnglish) {
			NameEnglish = nameEnglish;
		}
	}
}
