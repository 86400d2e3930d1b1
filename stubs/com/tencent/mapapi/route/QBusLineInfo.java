// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a bus line: its stops as points.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.map.GeoPoint;

public class QBusLineInfo {

	public String name;
	public List<GeoPoint> busNodeList = new ArrayList<GeoPoint>();
}
