/*
 * Holds one managed merchant phone entry, its id, number and description, as raw strings; nothing
 * is validated, so any of them may be null.
 */
package com.ct.lbs.home.model;

/**
 * 商家电话（HOME_BUSINESS_NUMBERMANAGER 的 retdata.datalist 一项）
 */
public class HomeBusinessPhoneManagerVO {

	/** 电话id */
	private String btid;
	/** 电话号码 */
	private String btel;
	/** 描述 */
	private String btintr;

	public String getBtid() {
		return btid;
	}

	public void setBtid(String btid) {
		this.btid = btid;
	}

	public String getBtel() {
		return btel;
	}

	public void setBtel(String btel) {
		this.btel = btel;
	}

	public String getBtintr() {
		return btintr;
	}

	public void setBtintr(String btintr) {
		this.btintr = btintr;
	}
}
