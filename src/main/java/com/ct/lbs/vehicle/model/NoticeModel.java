/*
 * Holds the text of one notice with a plain getter and setter.
 */
package com.ct.lbs.vehicle.model;

/**
 * 公告（VEHICLE_GONGGAO 的 datalist 项）
 */
public class NoticeModel {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
