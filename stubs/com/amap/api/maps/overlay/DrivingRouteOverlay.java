// Stand-in for the AMap 3D map SDK route overlays (not served by any registry; the renderer is not rebuilt): a driving route.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

public class DrivingRouteOverlay extends RouteOverlay {

	private final DrivePath path;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected void addLegs() {
		for (DriveStep s : path.getSteps()) {
			addLine(toLatLngs(s.getPolyline()), Color.parseColor("#537edc"));
		}
	}
}
