/*
 * Holds one road condition report: the reporter's nickname and image, the post time, a status and
 * the coordinates, all as strings with plain accessors.
 */
package com.ct.lbs.vehicle.model;

/**
 * 路况爆料点 (SEARCH_BROKE)
 */
public class BrokeModel {

	private String c_nick_name;
	private String post_time;
	private String status;
	/**
	 * lat and lng are public and also have accessors, so callers may reach them either way; both
	 * are strings and must be parsed before use as coordinates.
	 */
	public String lat;
	public String lng;
	private String userimage;

	public String getC_nick_name() {
		return c_nick_name;
	}

	public void setC_nick_name(String c_nick_name) {
		this.c_nick_name = c_nick_name;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}
}
