/*
 * Serializable bean for one shop comment in which every field is a string, so it can be passed
 * whole between screens.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

/**
 * 商户点评，经 Intent("commentVo") 交给回复页
 */
public class ShopCommentListVo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 点评id */
	private String commentid;
	/** 回复数 */
	private String replies;
	/** 用户名 */
	private String username;
	/** 内容 */
	private String content;
	/** 发表时间 */
	private String pubdate;
	/** 头像相对路径 */
	private String userimage;
	/** 图片地址，以 "|" 分隔 */
	private String pics;

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	/**
	 * The reply count as text, such as "3"; parse it before comparing or adding.
	 */
	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	/**
	 * A relative path, which UserCommentAdapter appends to its media host.
	 */
	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	/**
	 * Splitting "a.jpg|b.jpg" on the pipe gives two paths; String.split needs the pipe escaped,
	 * because it is a regex character.
	 */
	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}
}
