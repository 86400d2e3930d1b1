/*
 * Holds one entry in a ranking list: title, remark, score and coordinates, all as text. It is
 * Parcelable so lists can be passed between screens. writeToParcel and CREATOR move the five
 * strings in the same fixed order.
 */
package com.ct.lbs.vehicle.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 排行榜中的一个地点（RANKING 的 datalist 项）
 */
public class RankingModel implements Parcelable {

	/**
	 * The first three fields are public, while lat and lng are private. Code can therefore read
	 * title, remark and score directly, but the coordinates only through their getters.
	 */
	public String title;
	public String remark;
	/**
	 * Held as text, so rankings ordered by this string compare character by character, not by
	 * number.
	 */
	public String score;
	private String lat;
	private String lng;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(remark);
		dest.writeString(score);
		dest.writeString(lat);
		dest.writeString(lng);
	}

	public static final Parcelable.Creator<RankingModel> CREATOR = new Parcelable.Creator<RankingModel>() {
		public RankingModel createFromParcel(Parcel in) {
			RankingModel model = new RankingModel();
			model.title = in.readString();
			model.remark = in.readString();
			model.score = in.readString();
			model.lat = in.readString();
			model.lng = in.readString();
			return model;
		}

		public RankingModel[] newArray(int size) {
			return new RankingModel[size];
		}
	};
}
