// Stand-in for the AMap search SDK (not served by any registry): a ride on one bus line, between two of its stops.
package com.amap.api.services.route;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

public class RouteBusLineItem extends BusLineItem {

	BusStationItem departureBusStation;
	BusStationItem arrivalBusStation;
	List<BusStationItem> passStations = new ArrayList<BusStationItem>();
	transient List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();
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

	public int getPassStationNum() {
		return passStations.size();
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

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		PlaceData.writePoints(out, polyline);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		polyline = PlaceData.readPoints(in);
	}
}
