// Stand-in for the AMap search SDK (not served by any registry): the answer to a walk route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class WalkRouteResult {

	LatLonPoint startPos;
	LatLonPoint targetPos;
	List<WalkPath> paths = new ArrayList<WalkPath>();

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
