// Stand-in for the AMap search SDK (not served by any registry): one straight leg of a walk.
package com.amap.api.services.route;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

public class WalkStep implements Serializable {

	String instruction;
	String road;
	float distance;
	float duration;
	transient List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

	public String getInstruction() {
		return instruction;
	}

	public String getRoad() {
		return road;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		PlaceData.writePoints(out, polyline);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		polyline = PlaceData.readPoints(in);
	}
}
