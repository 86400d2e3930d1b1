// Stand-in for the AMap search SDK (not served by any registry): the address found for a point.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {

	String formatAddress;
	String province;
	String city;
	String district;
	String township;
	String neighborhood;
	String building;
	String adCode;
	String cityCode;
	StreetNumber streetNumber;
	List<PoiItem> pois = new ArrayList<PoiItem>();
	List<Object> roads = new ArrayList<Object>();
	List<Object> crossroads = new ArrayList<Object>();

	public String getFormatAddress() {
		return formatAddress;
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

	public String getTownship() {
		return township;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getBuilding() {
		return building;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	/** Places within the query's radius, nearest first. */
	public List<PoiItem> getPois() {
		return pois;
	}

	/** Not modelled by the data file: always empty. */
	public List<Object> getRoads() {
		return roads;
	}

	/** Not modelled by the data file: always empty. */
	public List<Object> getCrossroads() {
		return crossroads;
	}
}
