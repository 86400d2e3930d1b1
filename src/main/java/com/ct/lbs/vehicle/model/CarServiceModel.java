/*
 * Holds one car service outlet as strings: id, name, address, phone and two coordinates. It is
 * Serializable, so it can be passed in intents or stored and read back.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 车辆服务网点（加油站、洗车场、救援等 datalist 的一项）。
 */
public class CarServiceModel implements Serializable {

	/**
	 * Fixed so that serialized copies still read back after compatible class changes; changing it
	 * makes earlier copies unreadable.
	 */
	private static final long serialVersionUID = 4520817350173046227L;

	private String sID;
	private String sName;
	private String sAddress;
	private String sTel;
	private String sLat;
	private String cLng;

	public String getSID() {
		return sID;
	}

	public void setSID(String sID) {
		this.sID = sID;
	}

	public String getSName() {
		return sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public String getSAddress() {
		return sAddress;
	}

	public void setSAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	public String getSTel() {
		return sTel;
	}

	public void setSTel(String sTel) {
		this.sTel = sTel;
	}

	public String getSLat() {
		return sLat;
	}

	public void setSLat(String sLat) {
		this.sLat = sLat;
	}

	public String getCLng() {
		return cLng;
	}

	public void setCLng(String cLng) {
		this.cLng = cLng;
	}

}
