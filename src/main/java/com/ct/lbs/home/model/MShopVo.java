/*
 * Holds one branch or extra-info entry for a merchant as raw strings with plain accessors, leaving
 * every split to callers.
 */
package com.ct.lbs.home.model;

/**
 * 商户的分店/更多信息（HOME_YPAGE_MORE 的 retdata.datalist 一项）
 */
public class MShopVo {

	/** 地址 */
	private String address;
	/** 备注，"|" 之后为显示部分 */
	private String c_remark;
	/** 联系电话，多个以逗号分隔 */
	private String contact_infos;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the remark whole; for example "x|Open daily" comes back unchanged, and the cut at
	 * "|" is done elsewhere.
	 */
	public String getC_remark() {
		return c_remark;
	}

	public void setC_remark(String c_remark) {
		this.c_remark = c_remark;
	}

	public String getContact_infos() {
		return contact_infos;
	}

	public void setContact_infos(String contact_infos) {
		this.contact_infos = contact_infos;
	}
}
