// Stand-in for the AMap search SDK (not served by any registry): a bus route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

public class BusPath extends Path {

	List<BusStep> steps = new ArrayList<BusStep>();
	float cost;
	float walkDistance;
	float busDistance;

	public List<BusStep> getSteps() {
		return steps;
	}

	public float getCost() {
		return cost;
	}

	public float getWalkDistance() {
		return walkDistance;
	}

	public float getBusDistance() {
		return busDistance;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(new ArrayList<BusStep>(steps));
		dest.writeFloat(cost);
		dest.writeFloat(walkDistance);
		dest.writeFloat(busDistance);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		steps = (List<BusStep>) in.readSerializable();
		cost = in.readFloat();
		walkDistance = in.readFloat();
		busDistance = in.readFloat();
	}

	public static final Parcelable.Creator<BusPath> CREATOR = new Parcelable.Creator<BusPath>() {
		public BusPath createFromParcel(Parcel in) {
			BusPath p = new BusPath();
			p.readFromParcel(in);
			return p;
		}

		public BusPath[] newArray(int size) {
			return new BusPath[size];
		}
	};
}
