/*
 * Profile entry shown on another user's home page (the element type of OtherHome.userInfos): name,
 * score, remark, image and comment value.
 */
package com.ct.lbs.usercenter.model;

/**
 * 他人主页的用户信息
 */
public class UserOther {
	private String uname;
	/**
	 * Score and comment values are strings, so callers must parse them before comparing.
	 */
	private String uscore;
	private String uremark;
	private String uimage;
	private String ucomments;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUscore() {
		return uscore;
	}

	public void setUscore(String uscore) {
		this.uscore = uscore;
	}

	public String getUremark() {
		return uremark;
	}

	public void setUremark(String uremark) {
		this.uremark = uremark;
	}

	public String getUimage() {
		return uimage;
	}

	public void setUimage(String uimage) {
		this.uimage = uimage;
	}

	public String getUcomments() {
		return ucomments;
	}

	public void setUcomments(String ucomments) {
		this.ucomments = ucomments;
	}
}
