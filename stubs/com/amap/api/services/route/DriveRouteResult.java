// Stand-in for the AMap search SDK (not served by any registry): the answer to a drive route search.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class DriveRouteResult {

	LatLonPoint startPos;
	LatLonPoint targetPos;
	List<DrivePath> paths = new ArrayList<DrivePath>();

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
