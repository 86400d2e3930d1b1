/*
 * Holds the name of one road in a traffic analysis result.
 */
package com.ct.lbs.vehicle.model;

/**
 * 路况分析的道路 (ROAD_EVENT trafficinfo.roads)
 */
public class VehicleMainPointVO {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
