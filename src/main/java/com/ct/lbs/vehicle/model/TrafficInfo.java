/*
 * Holds the traffic condition of one road: a text description and a list of road segments, each
 * carrying only a speed string. The list is stored by reference as given, and it may be null if
 * never set.
 */
package com.ct.lbs.vehicle.model;

import java.util.List;

/**
 * 一条道路的路况 (高德路况：description 与各路段的 speed)
 */
public class TrafficInfo {

	private String description;
	private List<Road> roads;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Road> getRoads() {
		return roads;
	}

	public void setRoads(List<Road> roads) {
		this.roads = roads;
	}

	/**
	 * Static nested type, so segments can be created without an enclosing TrafficInfo. The speed
	 * is text and must be parsed before comparing it.
	 */
	public static class Road {

		private String speed;

		public String getSpeed() {
			return speed;
		}

		public void setSpeed(String speed) {
			this.speed = speed;
		}
	}
}
