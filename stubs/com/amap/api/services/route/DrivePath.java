// Stand-in for the AMap search SDK (not served by any registry): a driving route.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {

	List<DriveStep> steps = new ArrayList<DriveStep>();
	String strategy;

	public List<DriveStep> getSteps() {
		return steps;
	}

	public String getStrategy() {
		return strategy;
	}
}
