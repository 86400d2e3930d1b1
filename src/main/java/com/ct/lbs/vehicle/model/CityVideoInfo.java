/*
 * Holds a city id and name and is Serializable. toString returns only the name, which is the text
 * an ArrayAdapter shows for each row.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 有卡口视频的城市。
 */
public class CityVideoInfo implements Serializable {

	private static final long serialVersionUID = 2850463011924780374L;

	private String cityid;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * 城市下拉框显示城市名称。
	 */
	@Override
	public String toString() {
		return cityname;
	}

}
