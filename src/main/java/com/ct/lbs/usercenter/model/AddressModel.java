/*
 * Holds one address entry: a type code and a display name, both strings. Nothing here checks that
 * the type code is one of the known values.
 */
package com.ct.lbs.usercenter.model;

/**
 * 个人资料中的家/公司地址, c_address_type 1公司 2家
 */
public class AddressModel {
	private String c_address_type;
	private String c_address_name;

	public String getC_address_type() {
		return c_address_type;
	}

	public void setC_address_type(String c_address_type) {
		this.c_address_type = c_address_type;
	}

	public String getC_address_name() {
		return c_address_name;
	}

	public void setC_address_name(String c_address_name) {
		this.c_address_name = c_address_name;
	}
}
