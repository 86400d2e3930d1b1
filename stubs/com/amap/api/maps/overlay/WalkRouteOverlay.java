// Stand-in for the AMap 3D map SDK route overlays (not served by any registry; the renderer is not rebuilt): a walking route.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

public class WalkRouteOverlay extends RouteOverlay {

	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected void addLegs() {
		for (WalkStep s : path.getSteps()) {
			addLine(toLatLngs(s.getPolyline()), walkColor());
		}
	}
}
