/*
 * Holds one business district: name, id, coordinates and a range, all as text. It is Serializable
 * so a selected district can be passed on to another screen.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 商圈 (LFX_SHANGQUAN_LIST datalist)
 */
public class VehicleShangquanListVO implements Serializable {

	/**
	 * Fixed at 1 to keep serialized instances compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String areaname;
	private String areaid;
	private String lng;
	private String lat;
	/**
	 * Kept as text with no unit fixed here. Parse it before using it as a radius.
	 */
	private String range;

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
