// Stand-in for the AMap search SDK (not served by any registry): the walk before a bus ride or to the destination.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RouteBusWalkItem extends WalkPath {

	LatLonPoint origin;
	LatLonPoint destination;

	public LatLonPoint getOrigin() {
		return origin;
	}

	public LatLonPoint getDestination() {
		return destination;
	}
}
