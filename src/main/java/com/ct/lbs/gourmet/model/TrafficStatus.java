/*
 * Serializable holder for a single traffic description string, with a fixed serialVersionUID.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

/**
 * 一段路况描述，多条以 | 分隔，每条为 "路名：状况"
 */
public class TrafficStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
