/*
 * Holds one merchant's basic-info record as raw strings behind plain getter/setter pairs that
 * neither validate nor convert, so any field the source leaves out stays null.
 */
package com.ct.lbs.home.model;

/**
 * 商家基本信息（HOME_BUSINESS_BASEINFO 的 retdata.datalist[0]）
 */
public class HomeBusinessBaseInfoVO {

	/** 城市 */
	private String bcity;
	/** 县区 */
	private String bcounty;
	/** 路 */
	private String broad;
	/** 详细地址 */
	private String bdess;
	/** 电话1 */
	private String btel1;
	/** 电话2 */
	private String btel2;
	/** 联系人 */
	private String bcontactperson;
	/** 联系方式 */
	private String bcontactinfo;

	/**
	 * Each setter overwrites its field outright, so passing null clears it and the matching getter
	 * returns exactly the last value set; no phone or address formatting happens in this class.
	 */
	public String getBcity() {
		return bcity;
	}

	public void setBcity(String bcity) {
		this.bcity = bcity;
	}

	public String getBcounty() {
		return bcounty;
	}

	public void setBcounty(String bcounty) {
		this.bcounty = bcounty;
	}

	public String getBroad() {
		return broad;
	}

	public void setBroad(String broad) {
		this.broad = broad;
	}

	public String getBdess() {
		return bdess;
	}

	public void setBdess(String bdess) {
		this.bdess = bdess;
	}

	public String getBtel1() {
		return btel1;
	}

	public void setBtel1(String btel1) {
		this.btel1 = btel1;
	}

	public String getBtel2() {
		return btel2;
	}

	public void setBtel2(String btel2) {
		this.btel2 = btel2;
	}

	public String getBcontactperson() {
		return bcontactperson;
	}

	public void setBcontactperson(String bcontactperson) {
		this.bcontactperson = bcontactperson;
	}

	public String getBcontactinfo() {
		return bcontactinfo;
	}

	public void setBcontactinfo(String bcontactinfo) {
		this.bcontactinfo = bcontactinfo;
	}
}
