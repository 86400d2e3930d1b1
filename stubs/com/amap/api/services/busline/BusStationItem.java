// Stand-in for the AMap search SDK (not served by any registry): a bus stop.
package com.amap.api.services.busline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.LatLonPoint;

/**
 * The SDK class also gives city and area codes, which this stub lacks.
 */
public class BusStationItem implements Serializable {

	private String busStationId;
	private String busStationName;
	private LatLonPoint latLonPoint;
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
}
