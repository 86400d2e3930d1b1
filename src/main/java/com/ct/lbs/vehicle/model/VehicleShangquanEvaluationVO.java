/*
 * Holds three percentage strings describing how much of the traffic is free-flowing, congested or
 * blocked. They are stored verbatim.
 */
package com.ct.lbs.vehicle.model;

/**
 * 路况评价，百分比字符串如 "12.5%" (ROAD_EVENT trafficinfo.evaluation)
 */
public class VehicleShangquanEvaluationVO {

	/**
	 * Each of the three values includes the trailing "%". Float.parseFloat("12.5%") throws, so
	 * strip the sign first, which gives 12.5.
	 */
	private String expedite;
	private String congested;
	private String blocked;

	public String getExpedite() {
		return expedite;
	}

	public void setExpedite(String expedite) {
		this.expedite = expedite;
	}

	public String getCongested() {
		return congested;
	}

	public void setCongested(String congested) {
		this.congested = congested;
	}

	public String getBlocked() {
		return blocked;
	}

	public void setBlocked(String blocked) {
		this.blocked = blocked;
	}
}
