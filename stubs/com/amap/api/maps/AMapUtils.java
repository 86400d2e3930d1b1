// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): distance on the earth.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PlaceData;

public class AMapUtils {

	/** Great-circle distance between the points, metres. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		return (float) PlaceData.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
