/*
 * Holds one ranking category: an id and a short title. It is Parcelable, writing the two strings
 * in order and rebuilding them through the two-argument constructor.
 */
package com.ct.lbs.vehicle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜类型（RANKINGID 的 datalist 项）
 */
public class RankingTypeModel implements Parcelable {

	/**
	 * Public and also exposed through getters and setters, so both routes reach the same value.
	 */
	public String id;
	public String short_title;

	public RankingTypeModel() {
	}

	public RankingTypeModel(String id, String short_title) {
		this.id = id;
		this.short_title = short_title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(short_title);
	}

	public static final Parcelable.Creator<RankingTypeModel> CREATOR = new Parcelable.Creator<RankingTypeModel>() {
		public RankingTypeModel createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first readString fills id and the
			// second fills short_title, matching the write order in writeToParcel.
			return new RankingTypeModel(in.readString(), in.readString());
		}

		public RankingTypeModel[] newArray(int size) {
			return new RankingTypeModel[size];
		}
	};
}
