// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): one bus route.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.map.GeoPoint;

public class QBusRouteInfo {

	public int distance;
	public int time;
	public List<GeoPoint> routeNodeList = new ArrayList<GeoPoint>();
	public List<QBusRouteSegment> routeSegmentList = new ArrayList<QBusRouteSegment>();
}
