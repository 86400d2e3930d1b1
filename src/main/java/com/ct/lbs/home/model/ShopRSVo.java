/*
 * Holds one merchant from a keyword or yellow-pages result as raw strings with plain accessors.
 * Nothing is parsed here: the phone list arrives still comma-joined and the three membership flags
 * stay text, so every interpretation happens in the caller.
 */
package com.ct.lbs.home.model;

/**
 * 关键字/黄页查询结果中的一个商户（retdata.shops 的一项）
 */
public class ShopRSVo {

	/** 商户名称 */
	private String shop_name;
	/** 联系电话，多个以逗号分隔 */
	private String contactnum;
	/** 地址 */
	private String address;
	/** 商户id */
	private String e_shop_id;
	/** 享存话费户 "1"/"0" */
	private String is_key_user;
	/** 短信黄页户 "1"/"0" */
	private String is_smsg_user;
	/** 黄页用户 "1"/"0" */
	private String is_yellow_user;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * Returns the numbers unsplit, for example "123,456" as one string.
	 */
	public String getContactnum() {
		return contactnum;
	}

	public void setContactnum(String contactnum) {
		this.contactnum = contactnum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getE_shop_id() {
		return e_shop_id;
	}

	public void setE_shop_id(String e_shop_id) {
		this.e_shop_id = e_shop_id;
	}

	/**
	 * The is_* flags are strings, so test them with "1".equals(...) rather than parsing; a missing
	 * flag is null and counts as neither "1" nor "0".
	 */
	public String getIs_key_user() {
		return is_key_user;
	}

	public void setIs_key_user(String is_key_user) {
		this.is_key_user = is_key_user;
	}

	public String getIs_smsg_user() {
		return is_smsg_user;
	}

	public void setIs_smsg_user(String is_smsg_user) {
		this.is_smsg_user = is_smsg_user;
	}

	public String getIs_yellow_user() {
		return is_yellow_user;
	}

	public void setIs_yellow_user(String is_yellow_user) {
		this.is_yellow_user = is_yellow_user;
	}
}
