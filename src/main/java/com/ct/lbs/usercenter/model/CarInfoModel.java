/*
 * Holds one car record for the owner centre: id, code, image, several status values, engine code,
 * type name, type and registration date. All nine fields are strings with no defaults, so an unset
 * field is null. No parsing or checking happens here; any numeric or date value must be converted
 * by its user.
 */
package com.ct.lbs.usercenter.model;

/**
 * 车主中心的爱车
 */
public class CarInfoModel {
	private String carid;
	private String carcode;
	private String carimg;
	private String illegals;
	private String checkdays;
	private String carenginecode;
	private String cartypename;
	private String cartype;
	private String regdate;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getCarimg() {
		return carimg;
	}

	public void setCarimg(String carimg) {
		this.carimg = carimg;
	}

	public String getIllegals() {
		return illegals;
	}

	public void setIllegals(String illegals) {
		this.illegals = illegals;
	}

	public String getCheckdays() {
		return checkdays;
	}

	public void setCheckdays(String checkdays) {
		this.checkdays = checkdays;
	}

	public String getCarenginecode() {
		return carenginecode;
	}

	public void setCarenginecode(String carenginecode) {
		this.carenginecode = carenginecode;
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
}
