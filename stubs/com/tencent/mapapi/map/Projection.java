// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): screen pixels to map points around the centre.
package com.tencent.mapapi.map;

import android.graphics.Point;

public class Projection {

	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	/** Degrees of longitude one pixel covers at the zoom (256-pixel tiles). */
	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, view.getController().getZoom()));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = view.getController().getCenter();
		double lat = c.getLatitudeE6() / 1e6;
		double d = degreesPerPixel();
		double lng = c.getLongitudeE6() / 1e6 + (x - view.getWidth() / 2.0) * d;
		lat = lat - (y - view.getHeight() / 2.0) * d * Math.cos(Math.toRadians(lat));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	public Point toPixels(GeoPoint p, Point out) {
		GeoPoint c = view.getController().getCenter();
		double lat = c.getLatitudeE6() / 1e6;
		double d = degreesPerPixel();
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(view.getWidth() / 2.0 + (p.getLongitudeE6() - c.getLongitudeE6()) / 1e6 / d);
		out.y = (int) Math.round(view.getHeight() / 2.0 - (p.getLatitudeE6() - c.getLatitudeE6()) / 1e6 / d
				/ Math.cos(Math.toRadians(lat)));
		return out;
	}
}
