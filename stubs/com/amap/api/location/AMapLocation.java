// Stand-in for the AMap location SDK (device positioning; not served by any registry): an Android Location with the administrative area it lies in (from the nearest place of the
// places data file, com.amap.api.services.core.PlaceData); its extras hold "citycode" and "desc".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.PlaceData;

public class AMapLocation extends Location {

	private String province;
	private String city;
	private String district;
	private String cityCode;
	private String adCode;
	private String road;
	private String street;
	private String floor;
	private String address;

	public AMapLocation(String provider) {
		super(provider);
	}

	/** Copies the fix and looks up the area it lies in. */
	public AMapLocation(Location l) {
		super(l);
		PlaceData.Place near = null;
		try {
			near = PlaceData.nearest(l.getLatitude(), l.getLongitude());
		} catch (IllegalStateException e) {
			// no places data: the fix goes out without its area
		}
		if (near != null) {
			province = near.province;
			city = near.city;
			district = near.district;
			cityCode = near.citycode;
			adCode = near.adcode;
			road = near.street;
			street = near.street;
			address = s(near.province) + s(near.city) + s(near.district) + s(near.street) + s(near.number);
		}
		Bundle extras = l.getExtras() == null ? new Bundle() : new Bundle(l.getExtras());
		extras.putString("citycode", cityCode);
		extras.putString("desc", address);
		setExtras(extras);
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getRoad() {
		return road;
	}

	public String getStreet() {
		return street;
	}

	/** Indoor floor: never known here. */
	public String getFloor() {
		return floor;
	}

	public String getAddress() {
		return address;
	}
}
