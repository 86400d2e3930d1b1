// Stand-in for the AMap search SDK (not served by any registry): a bus line.
package com.amap.api.services.busline;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK class also gives the line's path, end stops, service times and length.
 */
public class BusLineItem implements Serializable {

	protected String busLineId;
	protected String busLineName;
	protected String busLineType;
	protected String cityCode;
	protected float basicPrice;
	protected List<BusStationItem> busStations = new ArrayList<BusStationItem>();

	public String getBusLineId() {
		return busLineId;
	}

	public String getBusLineName() {
		return busLineName;
	}

	public String getBusLineType() {
		return busLineType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public float getBasicPrice() {
		return basicPrice;
	}

	public List<BusStationItem> getBusStations() {
		return busStations;
	}

	@Override
	public String toString() {
		return busLineName;
	}
}
