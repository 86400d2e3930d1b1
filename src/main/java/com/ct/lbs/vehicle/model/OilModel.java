/*
 * Holds one fuel name and its price as text. The price is not parsed or rounded here.
 */
package com.ct.lbs.vehicle.model;

/**
 * 油价
 */
public class OilModel {

	private String oilname;
	private String oilprice;

	public String getOilname() {
		return oilname;
	}

	public void setOilname(String oilname) {
		this.oilname = oilname;
	}

	public String getOilprice() {
		return oilprice;
	}

	public void setOilprice(String oilprice) {
		this.oilprice = oilprice;
	}
}
