// Stand-in for the AMap search SDK (not served by any registry): a ride on one bus line, between two of its stops.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

public class RouteBusLineItem extends BusLineItem {

	BusStationItem departureBusStation;
	BusStationItem arrivalBusStation;
	List<BusStationItem> passStations = new ArrayList<BusStationItem>();
	List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
	float distance;
	float duration;

	void setLine(String id, String name, String type, String city, float price) {
		busLineId = id;
		busLineName = name;
		busLineType = type;
		cityCode = city;
		basicPrice = price;
	}

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}

	/** The stops between departure and arrival, both excluded. */
	public List<BusStationItem> getPassStations() {
		return passStations;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	public float getDuration() {
		return duration;
	}
}
