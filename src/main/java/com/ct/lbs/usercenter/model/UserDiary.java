/*
 * Serializable diary entry. It holds its own text, publish date and pictures, plus the name,
 * picture, score and comment value of the object it refers to, and a replies value. All values
 * stay null until set.
 */
package com.ct.lbs.usercenter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日志, pics为|分隔的图片地址, url为拆分后的列表
 */
public class UserDiary implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable after compatible edits to this class; changing
	 * it makes older saved copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String objtype;
	private String c_content;
	private String c_pub_date;
	private String pics;
	/**
	 * Nothing in this class derives url from pics: whoever sets pics must also fill url, and url
	 * stays null until then. Because the class is Serializable, any List stored here must itself
	 * be serializable to be written.
	 */
	private List<String> url;
	private String objpic;
	private String objname;
	private String objscore;
	private String objcomments;
	private String replies;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_pub_date() {
		return c_pub_date;
	}

	public void setC_pub_date(String c_pub_date) {
		this.c_pub_date = c_pub_date;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public List<String> getUrl() {
		return url;
	}

	public void setUrl(List<String> url) {
		this.url = url;
	}

	public String getObjpic() {
		return objpic;
	}

	public void setObjpic(String objpic) {
		this.objpic = objpic;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getObjscore() {
		return objscore;
	}

	public void setObjscore(String objscore) {
		this.objscore = objscore;
	}

	public String getObjcomments() {
		return objcomments;
	}

	public void setObjcomments(String objcomments) {
		this.objcomments = objcomments;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
}
