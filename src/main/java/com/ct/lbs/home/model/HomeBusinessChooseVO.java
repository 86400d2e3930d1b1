/*
 * Holds one entry of a merchant selection list as raw strings with unchecked accessors; nothing is
 * parsed here, so the phone string and the relative logo path reach callers exactly as stored.
 */
package com.ct.lbs.home.model;

/**
 * 商家选择列表的一项（HOME_BUSINESS_CHOOSE_INFO 的 retdata.datalist）
 */
public class HomeBusinessChooseVO {

	/** 商家id */
	private String bid;
	/** 商家名称 */
	private String bname;
	/** logo 相对路径 */
	private String logo;
	/** 地址 */
	private String baddress;
	/** 电话，以 DEL(\u007f) 分隔 */
	private String btel;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBaddress() {
		return baddress;
	}

	public void setBaddress(String baddress) {
		this.baddress = baddress;
	}

	/**
	 * Returns all numbers in one unsplit string; callers must split it on the DEL separator
	 * themselves.
	 */
	public String getBtel() {
		return btel;
	}

	public void setBtel(String btel) {
		this.btel = btel;
	}
}
