/*
 * Holds the saved company location as a name plus latitude and longitude doubles, and is
 * Serializable with a fixed serialVersionUID so that a stored copy can be read back later.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 公司地址，保存在 /mnt/sdcard/vehicle/company。
 */
public class CompanyAddressModel implements Serializable {

	private static final long serialVersionUID = -6183990731570843116L;

	private String company;
	/**
	 * Defaults to 0.0 until set, so an unset location reads as zero latitude and longitude.
	 */
	private double lat;
	private double lng;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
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
