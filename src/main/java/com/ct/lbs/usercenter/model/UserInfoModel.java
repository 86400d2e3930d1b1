/*
 * User summary for the owner center: name, new-message value, registration days and image, all raw
 * strings.
 */
package com.ct.lbs.usercenter.model;

/**
 * 车主中心的用户信息
 */
public class UserInfoModel {
	private String uname;
	private String newmessages;
	/**
	 * regdays is text, not a number; parse it before doing any arithmetic with it.
	 */
	private String regdays;
	private String uimg;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getNewmessages() {
		return newmessages;
	}

	public void setNewmessages(String newmessages) {
		this.newmessages = newmessages;
	}

	public String getRegdays() {
		return regdays;
	}

	public void setRegdays(String regdays) {
		this.regdays = regdays;
	}

	public String getUimg() {
		return uimg;
	}

	public void setUimg(String uimg) {
		this.uimg = uimg;
	}
}
