// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): something drawn on the map.
package com.tencent.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at the point; true when the overlay takes it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
