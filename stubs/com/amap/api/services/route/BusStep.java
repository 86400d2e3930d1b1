// Stand-in for the AMap search SDK (not served by any registry): one part of a bus route: a walk, then a ride (either may be absent).
package com.amap.api.services.route;

import java.io.Serializable;

import android.os.Parcel;
import android.os.Parcelable;

public class BusStep implements Parcelable, Serializable {

	RouteBusWalkItem walk;
	RouteBusLineItem busLine;

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelCopy.write(dest, this);
	}

	public static final Parcelable.Creator<BusStep> CREATOR = new Parcelable.Creator<BusStep>() {
		public BusStep createFromParcel(Parcel in) {
			return ParcelCopy.read(in);
		}

		public BusStep[] newArray(int size) {
			return new BusStep[size];
		}
	};
}
