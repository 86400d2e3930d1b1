/*
 * Holds one message entry: id, sender type, sender id, picture path, name, text and date, all as
 * strings. The message adapter compares auth_type and auth_id with exact string literals, so a
 * value such as "0101" does not count as "101".
 */
package com.ct.lbs.usercenter.model;

/**
 * 消息列表项, auth_type 101为私信, auth_id 0为小助手
 */
public class MessageModel {
	private String messageid;
	private String auth_type;
	private String auth_id;
	private String auth_pic;
	private String auth_name;
	private String content;
	private String pub_date;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getAuth_id() {
		return auth_id;
	}

	public void setAuth_id(String auth_id) {
		this.auth_id = auth_id;
	}

	public String getAuth_pic() {
		return auth_pic;
	}

	public void setAuth_pic(String auth_pic) {
		this.auth_pic = auth_pic;
	}

	public String getAuth_name() {
		return auth_name;
	}

	public void setAuth_name(String auth_name) {
		this.auth_name = auth_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPub_date() {
		return pub_date;
	}

	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}
}
