/*
 * Holds one entry of the city traffic board: road, remark, traffic type and post time. All are
 * strings with plain accessors, and the class does no formatting.
 */
package com.ct.lbs.vehicle.model;

/**
 * 城市路况板 (CITYBOARD_LIST)
 */
public class VehicleCityBoardListVO {

	private String road;
	private String remark;
	private String traffictype;
	/**
	 * Stored as received. Sorting entries by time needs a parse, unless every value shares one
	 * fixed-width format.
	 */
	private String posttime;

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTraffictype() {
		return traffictype;
	}

	public void setTraffictype(String traffictype) {
		this.traffictype = traffictype;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}
}
