/*
 * Holds one vehicle brand as four text properties with plain accessors. No value is validated, and
 * every field is null until it is set.
 */
package com.ct.lbs.vehicle.model;

/**
 * 车辆品牌
 */
public class LvehicleBrandModel {

	private String brandid;
	private String brandname;
	private String brandurl;
	/**
	 * Kept as text. Comparing two values as strings puts "10" before "9", so parse them first if
	 * brands are to be ranked by number.
	 */
	private String order;

	public String getBrandid() {
		return brandid;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getBrandurl() {
		return brandurl;
	}

	public void setBrandurl(String brandurl) {
		this.brandurl = brandurl;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
