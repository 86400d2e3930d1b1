/*
 * Holds the saved home location as a name plus latitude and longitude doubles, in the same shape
 * as CompanyAddressModel, and is Serializable with a fixed serialVersionUID.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 家庭地址，保存在 /mnt/sdcard/vehicle/home。
 */
public class HomeAddressModel implements Serializable {

	private static final long serialVersionUID = 7393271462818125711L;

	private String home;
	/**
	 * Unset coordinates read as 0.0.
	 */
	private double lat;
	private double lng;

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
