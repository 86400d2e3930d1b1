// Stand-in for the AMap search SDK (not served by any registry): a bus route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

	List<BusStep> steps = new ArrayList<BusStep>();
	float cost;
	float walkDistance;
	float busDistance;

	public List<BusStep> getSteps() {
		return steps;
	}

	public float getCost() {
		return cost;
	}

	public float getWalkDistance() {
		return walkDistance;
	}

	public float getBusDistance() {
		return busDistance;
	}
}
