// Stand-in for the AMap search SDK (not served by any registry): a driving route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

public class DrivePath extends Path {

	List<DriveStep> steps = new ArrayList<DriveStep>();
	String strategy;
	float tolls;

	public List<DriveStep> getSteps() {
		return steps;
	}

	public String getStrategy() {
		return strategy;
	}

	public float getTolls() {
		return tolls;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(new ArrayList<DriveStep>(steps));
		dest.writeString(strategy);
		dest.writeFloat(tolls);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		steps = (List<DriveStep>) in.readSerializable();
		strategy = in.readString();
		tolls = in.readFloat();
	}

	public static final Parcelable.Creator<DrivePath> CREATOR = new Parcelable.Creator<DrivePath>() {
		public DrivePath createFromParcel(Parcel in) {
			DrivePath p = new DrivePath();
			p.readFromParcel(in);
			return p;
		}

		public DrivePath[] newArray(int size) {
			return new DrivePath[size];
		}
	};
}
