// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a driving route.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.map.GeoPoint;

public class QDriveRouteInfo {

	public int distance;
	public int time;
	public List<GeoPoint> routeNodeList = new ArrayList<GeoPoint>();
	public List<QDriveRouteSegment> routeSegmentList = new ArrayList<QDriveRouteSegment>();
}
