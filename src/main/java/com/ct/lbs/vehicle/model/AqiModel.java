/*
 * Plain holder for one air quality reading: the index, the PM2.5 value and the quality label, each
 * kept as the string received.
 */
package com.ct.lbs.vehicle.model;

/**
 * 空气质量（AQI_DETAIL 返回的数组项）
 */
public class AqiModel {

	private String aqi;
	private String pm2_5;
	private String quality;

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getPm2_5() {
		return pm2_5;
	}

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}
}
