/*
 * Holds a merchant page's detail record as Serializable raw strings with plain accessors; no field
 * is parsed, so the opening hours, the image list and the coordinates all reach callers as text.
 */
package com.ct.lbs.home.model;

import java.io.Serializable;

/**
 * 商家主页详情（HOME_BUSINESS_DETAIL_INFO 的 retdata.datalist[0]）
 */
public class HomeBusinessDetailVO implements Serializable {

	/**
	 * Pinned serial version; review it whenever fields are added, removed or renamed, since saved
	 * or passed instances are read back against it.
	 */
	private static final long serialVersionUID = 1L;

	/** 简介 */
	private String bintr;
	/** 营业时间 "HH:mm-HH:mm" */
	private String bstime;
	/** 优惠信息 */
	private String bprefer;
	/** 背景图相对路径 */
	private String bgpic;
	/** 图片相对路径，以逗号分隔 */
	private String bimg;
	/** 纬度 */
	private String blat;
	/** 经度 */
	private String blng;
	/** 联系方式 */
	private String bcontact;

	public String getBintr() {
		return bintr;
	}

	public void setBintr(String bintr) {
		this.bintr = bintr;
	}

	public String getBstime() {
		return bstime;
	}

	public void setBstime(String bstime) {
		this.bstime = bstime;
	}

	public String getBprefer() {
		return bprefer;
	}

	public void setBprefer(String bprefer) {
		this.bprefer = bprefer;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}

	/**
	 * Returns the whole comma-joined list; splitting, for example "a.jpg,b.jpg" into two paths, is
	 * left to the caller.
	 */
	public String getBimg() {
		return bimg;
	}

	public void setBimg(String bimg) {
		this.bimg = bimg;
	}

	/**
	 * Latitude and longitude are strings here, so callers must parse them and handle a null or
	 * malformed value.
	 */
	public String getBlat() {
		return blat;
	}

	public void setBlat(String blat) {
		this.blat = blat;
	}

	public String getBlng() {
		return blng;
	}

	public void setBlng(String blng) {
		this.blng = blng;
	}

	public String getBcontact() {
		return bcontact;
	}

	public void setBcontact(String bcontact) {
		this.bcontact = bcontact;
	}
}
