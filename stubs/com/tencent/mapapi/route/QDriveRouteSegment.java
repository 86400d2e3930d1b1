// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): one straight leg of a drive.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.map.GeoPoint;

public class QDriveRouteSegment {

	public String roadName;
	public int distance;
	public List<GeoPoint> routeNodeList = new ArrayList<GeoPoint>();
}
