// Stand-in for the AMap search SDK (not served by any registry): one straight leg of a drive.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class DriveStep implements Serializable {

	String instruction;
	String road;
	float distance;
	float duration;
	List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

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
}
