/*
 * Carries one tracking record, a time and a text, between screens as a Parcelable; CREATOR
 * rebuilds it by reading the fields back in the same order writeToParcel wrote them.
 */
package com.ct.lbs.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递跟踪记录的一条（查询应答 data[] 的一项），经 Intent 交给结果页
 */
public class ExpressDataModel implements Parcelable {

	/** 时间 */
	private String time;
	/** 跟踪信息 */
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	@Override
	public int describeContents() {
		// There are no file descriptors among the contents, so no flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(time);
		dest.writeString(context);
	}

	public static final Parcelable.Creator<ExpressDataModel> CREATOR = new Parcelable.Creator<ExpressDataModel>() {

		@Override
		public ExpressDataModel createFromParcel(Parcel source) {
			ExpressDataModel model = new ExpressDataModel();
			model.time = source.readString();
			model.context = source.readString();
			return model;
		}

		@Override
		public ExpressDataModel[] newArray(int size) {
			// Used when a whole array of records is unparcelled; the slots start out null.
			return new ExpressDataModel[size];
		}
	};
}
