// Stand-in for the AMap search SDK (not served by any registry): the answer to a bus route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class BusRouteResult {

	LatLonPoint startPos;
	LatLonPoint targetPos;
	List<BusPath> paths = new ArrayList<BusPath>();

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public List<BusPath> getPaths() {
		return paths;
	}
}
