/*
 * Holds an address from AMap reverse geocoding: city name, full address, POI name, coordinates,
 * and finer parts such as province, distinct, township, street, neighborhood, building and adcode.
 * It is Serializable, so it can be stored and restored.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 高德逆地理编码得到的地址，以 JSON 存于 "LocationService" 配置的 gaodeAddress 下
 */
public class GaoDeAddress implements Serializable {

	/**
	 * A fixed version of 1 keeps stored copies readable across compatible edits; changing it makes
	 * them unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String cityname;
	private String address;
	private String poiname;
	/**
	 * Coordinates are doubles that default to 0.0, so an unset point reads as 0,0.
	 */
	private double latitude;
	/**
	 * The accessors keep this spelling as getLongtitude and setLongtitude.
	 */
	private double longtitude;
	private String adcode;
	private String building;
	private String distinct;
	private String neighborhood;
	private String province;
	private String street;
	private String township;

	/**
	 * Leaves every field null or 0.0 for the setters to fill.
	 */
	public GaoDeAddress() {
	}

	/**
	 * Sets only the five core fields; adcode, building, distinct, neighborhood, province, street
	 * and township stay null until they are set.
	 */
	public GaoDeAddress(String cityname, String address, String poiname, double latitude, double longtitude) {
		this.cityname = cityname;
		this.address = address;
		this.poiname = poiname;
		this.latitude = latitude;
		this.longtitude = longtitude;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTownship() {
		return township;
	}

	public void setTownship(String township) {
		this.township = township;
	}
}
