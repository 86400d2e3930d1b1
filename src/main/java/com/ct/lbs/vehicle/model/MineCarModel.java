/*
 * Holds the car fields read back when a car is edited: id, type name, type, registration date,
 * plate code and frame code. All are strings passed through getters and setters unchanged.
 */
package com.ct.lbs.vehicle.model;

/**
 * 修改车辆时读取的车辆信息
 */
public class MineCarModel {

	private String carid;
	/**
	 * Stored independently of cartype below. Nothing in this class keeps the name and the type
	 * value consistent with each other.
	 */
	private String cartypename;
	private String cartype;
	private String regdate;
	private String carcode;
	private String framecode;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCartypename() {
		return cartypename;
	}

	public void setCartypename(String cartypename) {
		this.cartypename = cartypename;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getFramecode() {
		return framecode;
	}

	public void setFramecode(String framecode) {
		this.framecode = framecode;
	}
}
