/*
 * Holds one car in the user's car list: identifiers, plate and frame numbers, type, brand logo,
 * registration and check dates, violation summary figures and the last sync time. Every field is a
 * string with a plain getter and setter, and the class derives nothing from them.
 */
package com.ct.lbs.vehicle.model;

/**
 * 我的车辆列表中的一辆车
 */
public class NewMineCarModel {

	private String caiid;
	private String carno;
	private String carframe;
	private String cartypename;
	private String cartype;
	private String brandlogo;
	private String regdate;
	private String checkdate;
	/**
	 * This field, fines and illegals are counts or amounts held as text. Sorting or summing them
	 * as strings gives wrong results, for example "12" sorts before "9".
	 */
	private String dps;
	private String fines;
	private String illegals;
	/**
	 * Stored as received with no time format enforced. Compare sync times only after parsing them
	 * into a common format.
	 */
	private String lastsynctime;

	public String getCaiid() {
		return caiid;
	}

	public void setCaiid(String caiid) {
		this.caiid = caiid;
	}

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getCarframe() {
		return carframe;
	}

	public void setCarframe(String carframe) {
		this.carframe = carframe;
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

	public String getBrandlogo() {
		return brandlogo;
	}

	public void setBrandlogo(String brandlogo) {
		this.brandlogo = brandlogo;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}

	public String getDps() {
		return dps;
	}

	public void setDps(String dps) {
		this.dps = dps;
	}

	public String getFines() {
		return fines;
	}

	public void setFines(String fines) {
		this.fines = fines;
	}

	public String getIllegals() {
		return illegals;
	}

	public void setIllegals(String illegals) {
		this.illegals = illegals;
	}

	public String getLastsynctime() {
		return lastsynctime;
	}

	public void setLastsynctime(String lastsynctime) {
		this.lastsynctime = lastsynctime;
	}
}
