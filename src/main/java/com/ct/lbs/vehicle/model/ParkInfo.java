/*
 * Holds one parking lot entry: its coordinates, type, name, distance, price, address and street
 * view parameters. All ten fields are strings. It is Serializable so lists of lots can be passed
 * between screens.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 停车场信息（停车助手 parkinglots 列表的一项）。ptype "1" 免费，"2" 收费。
 */
public class ParkInfo implements Serializable {

	/**
	 * An explicit id keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -2207416434916318745L;

	/**
	 * Latitude here and longitude below are strings. They must be parsed to doubles before a
	 * LatLonPoint can be built from them.
	 */
	private String plat;
	private String plng;
	private String ptype;
	private String pname;
	private String pdistance;
	private String pprice;
	private String paddress;
	/**
	 * ppanoid, ppitch and pheading are text, while PoiInfo keeps heading and pitch as floats.
	 * Moving them into a PoiInfo needs Float.parseFloat, which throws on empty or non-numeric
	 * values.
	 */
	private String ppanoid;
	private String ppitch;
	private String pheading;

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getPlng() {
		return plng;
	}

	public void setPlng(String plng) {
		this.plng = plng;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPdistance() {
		return pdistance;
	}

	public void setPdistance(String pdistance) {
		this.pdistance = pdistance;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getPaddress() {
		return paddress;
	}

	public void setPaddress(String paddress) {
		this.paddress = paddress;
	}

	public String getPpanoid() {
		return ppanoid;
	}

	public void setPpanoid(String ppanoid) {
		this.ppanoid = ppanoid;
	}

	public String getPpitch() {
		return ppitch;
	}

	public void setPpitch(String ppitch) {
		this.ppitch = ppitch;
	}

	public String getPheading() {
		return pheading;
	}

	public void setPheading(String pheading) {
		this.pheading = pheading;
	}

}
