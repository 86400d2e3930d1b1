// Stand-in for the AMap 3D map SDK route overlays (not served by any registry; the renderer is not rebuilt): a bus route: walks, and rides with a marker at each boarding stop.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

public class BusRouteOverlay extends RouteOverlay {

	private final BusPath path;

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(context, map, start, end);
		this.path = path;
	}

	@Override
	protected void addLegs() {
		for (BusStep s : path.getSteps()) {
			if (s.getWalk() != null) {
				for (WalkStep w : s.getWalk().getSteps()) {
					addLine(toLatLngs(w.getPolyline()), walkColor());
				}
			}
			RouteBusLineItem ride = s.getBusLine();
			if (ride != null) {
				addNode(toLatLng(ride.getDepartureBusStation().getLatLonPoint()), ride.getBusLineName());
				addLine(toLatLngs(ride.getPolyline()), Color.parseColor("#537edc"));
			}
		}
	}
}
