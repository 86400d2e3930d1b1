// Stand-in for the AMap search SDK (not served by any registry): a route's length and time.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class Path implements Parcelable {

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

	/** The route objects travel whole. */
	public void writeToParcel(Parcel dest, int flags) {
		ParcelCopy.write(dest, this);
	}

	public static final Parcelable.Creator<Path> CREATOR = new Parcelable.Creator<Path>() {
		public Path createFromParcel(Parcel in) {
			return ParcelCopy.read(in);
		}

		public Path[] newArray(int size) {
			return new Path[size];
		}
	};
}
