// Stand-in for the AMap navigation SDK (not served by any registry), the members that com.amap.api.navi.c.a calls: a route: its points, its segments and its destination.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class i {

	private final List<NaviLatLng> points;
	private final List<e> segments;

	/** The destination is the last point. */
	public i(List<NaviLatLng> points, List<e> segments) {
		this.points = new ArrayList<NaviLatLng>(points);
		this.segments = segments == null ? new ArrayList<e>() : new ArrayList<e>(segments);
	}

	/** The route's points, start first. */
	public List<NaviLatLng> f() {
		return points;
	}

	/** The destination. */
	public NaviLatLng b() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	/** The segments. */
	public List<e> e() {
		return segments;
	}
}
