// Stand-in for the AMap search SDK (not served by any registry): the street and number of a reverse geocode.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {

	private String street;
	private String number;
	private LatLonPoint latLonPoint;
	private float distance;

	public StreetNumber(String street, String number, LatLonPoint latLonPoint, float distance) {
		this.street = street;
		this.number = number;
		this.latLonPoint = latLonPoint;
		this.distance = distance;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public float getDistance() {
		return distance;
	}
}
