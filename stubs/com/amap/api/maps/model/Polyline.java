// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): a line kept by its AMap (route overlays draw with it).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.AMap;

public final class Polyline {

	private final AMap map;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(AMap map, PolylineOptions o) {
		this.map = map;
		this.points = new ArrayList<LatLng>(o.points);
		this.color = o.color;
		this.width = o.width;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		map.removePolyline(this);
	}
}
