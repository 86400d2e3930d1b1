/*
 * One chat message as a plain bean: id, text, author id and type, picture address and publish
 * date, all strings, plus a boolean flag.
 */
package com.ct.lbs.usercenter.model;

/**
 * 会话中的一条消息, self为本地刚发送的消息
 */
public class SessionModel {
	private String id;
	private String content;
	private String auth_id;
	private String auth_type;
	private String pic_url;
	private String pub_date;
	/**
	 * self is the only non-string field and defaults to false, so a message counts as local only
	 * when code sets it explicitly.
	 */
	private boolean self;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuth_id() {
		return auth_id;
	}

	public void setAuth_id(String auth_id) {
		this.auth_id = auth_id;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPub_date() {
		return pub_date;
	}

	public void setPub_date(String pub_date) {
		this.pub_date = pub_date;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}
}
