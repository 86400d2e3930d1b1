/*
 * One comment on a diary entry: commenter name and image, text and publish date. All are held as
 * raw strings with no parsing or checks.
 */
package com.ct.lbs.usercenter.model;

/**
 * 日志评论
 */
public class UserDiaryComment {
	private String uname;
	private String content;
	private String pubdate;
	private String uimage;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getUimage() {
		return uimage;
	}

	public void setUimage(String uimage) {
		this.uimage = uimage;
	}
}
