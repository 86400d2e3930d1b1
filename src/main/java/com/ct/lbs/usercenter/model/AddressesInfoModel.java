/*
 * Holds one saved address with its id, type code, name, coordinates and reminder day and time. All
 * seven fields are strings with no defaults, so each unset field is null. Callers must parse the
 * coordinates or reminder values themselves before doing any math or scheduling with them.
 */
package com.ct.lbs.usercenter.model;

/**
 * 车主中心的地址, addresstype 0常用 1公司 2家
 */
public class AddressesInfoModel {
	private String addressid;
	private String addresstype;
	private String addressname;
	/**
	 * Latitude and longitude are kept as text, so converting to a number is left to the caller.
	 */
	private String lat;
	private String lng;
	private String remindday;
	private String remindtime;

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getAddresstype() {
		return addresstype;
	}

	public void setAddresstype(String addresstype) {
		this.addresstype = addresstype;
	}

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getRemindday() {
		return remindday;
	}

	public void setRemindday(String remindday) {
		this.remindday = remindday;
	}

	public String getRemindtime() {
		return remindtime;
	}

	public void setRemindtime(String remindtime) {
		this.remindtime = remindtime;
	}
}
