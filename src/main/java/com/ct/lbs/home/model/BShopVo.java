/*
 * Plain bean with the name, address and phone of a shop, all held as strings with no validation.
 */
package com.ct.lbs.home.model;

/**
 * 搜索结果中的商户：名称、地址、电话
 */
public class BShopVo {

	private String shopname;
	private String address;
	private String phonenum;

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
}
