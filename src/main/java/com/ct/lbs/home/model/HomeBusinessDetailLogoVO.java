/*
 * Carries a merchant page's header data between screens as a Serializable set of strings with
 * plain accessors. It keeps a relative server logo path and a local file path for a newly chosen
 * logo in separate fields, so both can travel together through one object.
 */
package com.ct.lbs.home.model;

import java.io.Serializable;

/**
 * 商家主页头部信息，在商家管理的各页面之间传递（只在客户端使用）
 */
public class HomeBusinessDetailLogoVO implements Serializable {

	/**
	 * Pinned serial version: whenever the field list changes, review this value, because
	 * serialized instances are read back against it.
	 */
	private static final long serialVersionUID = 1L;

	/** 商家id */
	private String bid;
	/** 商家名称 */
	private String bname;
	/** logo 相对路径 */
	private String logourl;
	/** 简介 */
	private String jieshao;
	/** 地址 */
	private String address;
	/** 电话1 */
	private String phone1;
	/** 电话2 */
	private String phone2;
	/** 本地新 logo 文件路径 */
	private String logopath;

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

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getJieshao() {
		return jieshao;
	}

	public void setJieshao(String jieshao) {
		this.jieshao = jieshao;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	/**
	 * Separate from logourl: this holds a local file path, not a server-relative one, and stays
	 * null until a new logo is chosen.
	 */
	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}
}
