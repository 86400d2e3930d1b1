/*
 * Traffic push entry holding a single address type, kept as a string rather than an int.
 */
package com.ct.lbs.usercenter.model;

/**
 * 推送路况, addresstype 0回家 1上班
 */
public class PushTrafficeModel {
	private String addresstype;

	public String getAddresstype() {
		return addresstype;
	}

	public void setAddresstype(String addresstype) {
		this.addresstype = addresstype;
	}
}
