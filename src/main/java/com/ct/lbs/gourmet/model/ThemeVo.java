/*
 * Holds one topic entry as strings: id, title, content, publish time, linked shop, sign-in flag,
 * current latitude and longitude, topic type and a scene identifier. Instances are built either
 * with the ten-argument constructor or with the empty one plus setters. toString lists every field
 * for logging.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

public class ThemeVo implements Serializable {
	
	public ThemeVo() {
		super();
	}

	/**
	 * The ten String arguments map one-to-one onto the fields in declaration order; c_lat comes
	 * before c_long, so passing longitude first stores the coordinates swapped without any error.
	 */
	public ThemeVo(String wonderid, String title, String content,
			String pubdate, String shopid, String issign, String c_lat,
			String c_long, String c_class_type, String zcxid) {
		super();
		this.wonderid = wonderid;
		this.title = title;
		this.content = content;
		this.pubdate = pubdate;
		this.shopid = shopid;
		this.issign = issign;
		this.c_lat = c_lat;
		this.c_long = c_long;
		this.c_class_type = c_class_type;
		this.zcxid = zcxid;
	}

	/**
	 * Same number as ThemeDetailVo; Java serialization still distinguishes the two by class name.
	 */
	private static final long serialVersionUID = -4444654691007828811L;
	
	/**
	 * 话题ID
	 */
	private String wonderid;
	
	/**
	 * 话题标题
	 */
	private String title;
	
	/**
	 * 话题内容
	 */
	private String content;
	/**
	 * 发布时间
	 */
	private String pubdate;
	
	/**
	 * 关联商户
	 */
	private String shopid;
	/**
	 * 是否签到
	 */
	private String issign;
	
	/**
	 * 当前纬度
	 */
	private String c_lat;
	
	/**
	 * 当前经度
	 */
	private String c_long;
	/**
	 * 话题类型
	 */
	private String c_class_type;
	
	/**
	 * 情景唯一标识
	 */
	private String zcxid;
	
	
	public String getWonderid() {
		return wonderid;
	}

	public void setWonderid(String wonderid) {
		this.wonderid = wonderid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	/**
	 * The sign-in flag is kept as text rather than as a boolean, so whatever value the source
	 * supplied is returned unchanged.
	 */
	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	/**
	 * Coordinates stay as text and are never parsed here, so a malformed value is only noticed by
	 * code that converts it to a number.
	 */
	public String getC_lat() {
		return c_lat;
	}

	public void setC_lat(String c_lat) {
		this.c_lat = c_lat;
	}

	public String getC_long() {
		return c_long;
	}

	public void setC_long(String c_long) {
		this.c_long = c_long;
	}

	public String getC_class_type() {
		return c_class_type;
	}

	public void setC_class_type(String c_class_type) {
		this.c_class_type = c_class_type;
	}

	public String getZcxid() {
		return zcxid;
	}

	public void setZcxid(String zcxid) {
		this.zcxid = zcxid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
	@Override
	public String toString() {
		return "ThemeVo [wonderid=" + wonderid + ", title=" + title
				+ ", content=" + content + ", pubdate=" + pubdate + ", shopid="
				+ shopid + ", issign=" + issign + ", c_lat=" + c_lat
				+ ", c_long=" + c_long + ", c_class_type=" + c_class_type
				+ ", zcxid=" + zcxid + "]";
	}
	
}
