/*
 * Holds one nearby report with a status, a user name, and latitude and longitude as strings that
 * callers must parse before placing them on a map.
 */
package com.ct.lbs.vehicle.model;

/**
 * 周边爆料 (GET.VEHICLE_BROKE_INFO)
 */
public class BrokerInfo {

	private String status;
	private String lat;
	private String lng;
	private String uname;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
