/*
 * Holds one rule of liability as a name and its content text. It is Serializable so it can be
 * handed between screens.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 违章责任条款
 */
public class ResponsibleModel implements Serializable {

	/**
	 * Fixed at 1, so serialized data stays readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
