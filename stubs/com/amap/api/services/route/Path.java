// Stand-in for the AMap search SDK (not served by any registry): a route's length and time.
package com.amap.api.services.route;

import java.io.Serializable;

import android.os.Parcel;
import android.os.Parcelable;

public class Path implements Parcelable, Serializable {

	protected float distance;
	protected long duration;

	/** Metres. */
	public float getDistance() {
		return distance;
	}

	/** Seconds. */
	public long getDuration() {
		return duration;
	}

	public int describeContents() {
		return 0;
	}

	/** The route objects travel whole, serialized. */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<Path> CREATOR = new Parcelable.Creator<Path>() {
		public Path createFromParcel(Parcel in) {
			return (Path) in.readSerializable();
		}

		public Path[] newArray(int size) {
			return new Path[size];
		}
	};
}
