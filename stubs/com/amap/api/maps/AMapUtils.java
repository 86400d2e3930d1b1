// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): distance on the earth.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

	/** Great-circle distance between the points, metres. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double r = 6378137.0;
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
