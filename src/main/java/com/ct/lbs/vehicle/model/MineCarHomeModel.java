/*
 * Holds the car shown on the car home screen as five text fields with plain accessors. Nothing
 * here derives, formats or checks a value.
 */
package com.ct.lbs.vehicle.model;

/**
 * 我的爱车主页的车辆信息
 */
public class MineCarHomeModel {

	private String carid;
	private String carcode;
	private String cartype;
	/**
	 * Stored exactly as received. No date format is enforced, so callers that compute with it must
	 * parse it themselves.
	 */
	private String nextdate;
	private String bgpic;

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

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getNextdate() {
		return nextdate;
	}

	public void setNextdate(String nextdate) {
		this.nextdate = nextdate;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}
}
