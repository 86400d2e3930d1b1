/*
 * Holds one nearby place from a map list: name, address, phone, coordinates and distance, all as
 * strings. The class only stores and returns them; any parsing of the coordinates or the distance
 * is left to the caller.
 */
package com.ct.lbs.vehicle.model;

/**
 * 加油站、洗车场
 */
public class LvehicleMineMapListModel {

	private String name;
	private String address;
	private String tel;
	private String latitude;
	private String longtitude;
	/**
	 * Plain text with no fixed unit. It must be parsed before distances can be compared
	 * numerically.
	 */
	private String distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
