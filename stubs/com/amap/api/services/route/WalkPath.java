// Stand-in for the AMap search SDK (not served by any registry): a walking route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

public class WalkPath extends Path {

	List<WalkStep> steps = new ArrayList<WalkStep>();

	public List<WalkStep> getSteps() {
		return steps;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(new ArrayList<WalkStep>(steps));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		steps = (List<WalkStep>) in.readSerializable();
	}

	public static final Parcelable.Creator<WalkPath> CREATOR = new Parcelable.Creator<WalkPath>() {
		public WalkPath createFromParcel(Parcel in) {
			WalkPath p = new WalkPath();
			p.readFromParcel(in);
			return p;
		}

		public WalkPath[] newArray(int size) {
			return new WalkPath[size];
		}
	};
}
