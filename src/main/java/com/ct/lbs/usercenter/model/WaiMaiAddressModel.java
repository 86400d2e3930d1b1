/*
 * A delivery address split into an id plus province, city, county, road and village parts. All
 * parts are raw strings.
 */
package com.ct.lbs.usercenter.model;

/**
 * 送餐地址
 */
public class WaiMaiAddressModel {
	private String id;
	/**
	 * The parts run from largest to smallest area. No combined display string exists here, so
	 * callers join the parts themselves and must skip any that are null.
	 */
	private String c_provice;
	private String c_city;
	private String c_county;
	private String c_road;
	private String c_village;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getC_provice() {
		return c_provice;
	}

	public void setC_provice(String c_provice) {
		this.c_provice = c_provice;
	}

	public String getC_city() {
		return c_city;
	}

	public void setC_city(String c_city) {
		this.c_city = c_city;
	}

	public String getC_county() {
		return c_county;
	}

	public void setC_county(String c_county) {
		this.c_county = c_county;
	}

	public String getC_road() {
		return c_road;
	}

	public void setC_road(String c_road) {
		this.c_road = c_road;
	}

	public String getC_village() {
		return c_village;
	}

	public void setC_village(String c_village) {
		this.c_village = c_village;
	}
}
