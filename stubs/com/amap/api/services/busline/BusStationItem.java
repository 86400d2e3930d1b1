// Stand-in for the AMap search SDK (not served by any registry): a bus stop.
package com.amap.api.services.busline;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

public class BusStationItem implements Serializable {

	private String busStationId;
	private String busStationName;
	private transient LatLonPoint latLonPoint;
	private List<BusLineItem> busLineItems = new ArrayList<BusLineItem>();

	public BusStationItem(String busStationId, String busStationName, LatLonPoint latLonPoint) {
		this.busStationId = busStationId;
		this.busStationName = busStationName;
		this.latLonPoint = latLonPoint;
	}

	public String getBusStationId() {
		return busStationId;
	}

	public String getBusStationName() {
		return busStationName;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public List<BusLineItem> getBusLineItems() {
		return busLineItems;
	}

	@Override
	public String toString() {
		return busStationName;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		PlaceData.writePoint(out, latLonPoint);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		latLonPoint = PlaceData.readPoint(in);
	}
}
