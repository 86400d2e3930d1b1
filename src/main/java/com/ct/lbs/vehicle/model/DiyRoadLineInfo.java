/*
 * Holds a user-defined route's id and name as strings; it is Serializable with a fixed
 * serialVersionUID, so stored copies stay readable.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 用户自定义的视频线路。
 */
public class DiyRoadLineInfo implements Serializable {

	private static final long serialVersionUID = -4405226735930268414L;

	private String pid;
	private String pname;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

}
