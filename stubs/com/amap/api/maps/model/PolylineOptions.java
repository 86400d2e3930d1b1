// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): what a new line on the map holds.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10;

	public PolylineOptions add(LatLng... ps) {
		for (LatLng p : ps) {
			points.add(p);
		}
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> ps) {
		for (LatLng p : ps) {
			points.add(p);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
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
}
