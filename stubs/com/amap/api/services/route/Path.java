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

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(distance);
		dest.writeLong(duration);
	}

	protected void readFromParcel(Parcel in) {
		distance = in.readFloat();
		duration = in.readLong();
	}
}
