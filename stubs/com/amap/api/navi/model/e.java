// Stand-in for the AMap navigation SDK (not served by any registry), the members that com.amap.api.navi.c.a calls: a segment of a route, as a range of point indexes.
package com.amap.api.navi.model;

public class e {

	private final int start;
	private final int end;

	public e(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/** Index of the segment's first point. */
	public int d() {
		return start;
	}

	/** Index of the segment's last point. */
	public int e() {
		return end;
	}
}
