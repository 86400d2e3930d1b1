// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): how the map would draw the device's position; nothing is drawn, so it keeps nothing.
package com.amap.api.maps.model;

public class MyLocationStyle {

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}

	public MyLocationStyle anchor(float u, float v) {
		return this;
	}
}
