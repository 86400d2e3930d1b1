// Stand-in for the AMap navigation SDK (not served by any registry), the members that com.amap.api.navi.c.a calls: what a match of a fix to the route
// gives (written by c.a through its setters, read through the getters).
package com.amap.api.navi.model;

public class a {

	private int segmentLength;
	private NaviLatLng point;
	private int pointIndex;
	private int segmentIndex = -1;
	private boolean offRoute;
	private int speed;

	/** Length of the matched stretch, metres. */
	public void d(int length) {
		segmentLength = length;
	}

	/** The matched point on the route. */
	public void a(NaviLatLng p) {
		point = p;
	}

	/** Index of the route point that starts the matched stretch. */
	public void b(int index) {
		pointIndex = index;
	}

	/** Index of the segment holding that point, -1 if none. */
	public void a(int index) {
		segmentIndex = index;
	}

	public void a(boolean off) {
		offRoute = off;
	}

	/** Speed of the fix, metres per second. */
	public void c(int s) {
		speed = s;
	}

	public int getSegmentLength() {
		return segmentLength;
	}

	public NaviLatLng getPoint() {
		return point;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public int getSegmentIndex() {
		return segmentIndex;
	}

	public boolean isOffRoute() {
		return offRoute;
	}

	public int getSpeed() {
		return speed;
	}
}
