// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): one part of a bus route: a walk or a ride.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.map.GeoPoint;

public class QBusRouteSegment {

	/** 0 walk, 1 bus */
	public int type;
	public String lineName;
	public String startName;
	public String endName;
	public int distance;
	public List<GeoPoint> routeNodeList = new ArrayList<GeoPoint>();
}
