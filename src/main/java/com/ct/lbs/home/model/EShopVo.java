/*
 * Serializable bean for one shop's details: identity, contacts, an address split from province
 * down to street, coordinates, a category code and several user flags, all held as strings.
 */
package com.ct.lbs.home.model;

import java.io.Serializable;

/**
 * 商户详情（HOMEDETAIL 的 retdata.datalist[0]），纠错页经 Intent 传递
 */
public class EShopVo implements Serializable {

	/**
	 * An explicit serialVersionUID keeps instances passed through an Intent readable across
	 * builds, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 商户id */
	private String e_shop_id;
	/** 名称 */
	private String name;
	/** 联系电话，多个以逗号分隔 */
	private String contact_infos;
	/** 省 */
	private String c_provice;
	/** 市 */
	private String c_city;
	/** 县区 */
	private String c_county;
	/** 路 */
	private String c_road;
	/** 街道/小区 */
	private String c_village;
	/** 详细地址 */
	private String c_arrdess_dess;
	/** 简介 */
	private String column1;
	/** 是否有分店 "1" */
	private String is_multi;
	/** 纬度 */
	private String c_lat;
	/** 经度 */
	private String c_long;
	/** 黄页类别 "1".."18" */
	private String type_code;
	/** 黄页用户 */
	private String yellow_user;
	/** 享存话费户 */
	private String key_user;
	/** 短信黄页户 */
	private String s_msg_user;

	public String getE_shop_id() {
		return e_shop_id;
	}

	public void setE_shop_id(String e_shop_id) {
		this.e_shop_id = e_shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Holds several numbers in one string; "111,222" splits on the comma into two.
	 */
	public String getContact_infos() {
		return contact_infos;
	}

	public void setContact_infos(String contact_infos) {
		this.contact_infos = contact_infos;
	}

	public String getC_provice() {
		return c_provice;
	}

	public void setC_provice(String c_provice) {
		this.c_provice = c_provice;
	}

	public String getC_city() {
		return c_city;
	}

	public void setC_city(String c_city) {
		this.c_city = c_city;
	}

	public String getC_county() {
		return c_county;
	}

	public void setC_county(String c_county) {
		this.c_county = c_county;
	}

	public String getC_road() {
		return c_road;
	}

	public void setC_road(String c_road) {
		this.c_road = c_road;
	}

	public String getC_village() {
		return c_village;
	}

	public void setC_village(String c_village) {
		this.c_village = c_village;
	}

	/**
	 * The address parts are separate fields; a full address has to be joined from province, city,
	 * county, road, village and this detail.
	 */
	public String getC_arrdess_dess() {
		return c_arrdess_dess;
	}

	public void setC_arrdess_dess(String c_arrdess_dess) {
		this.c_arrdess_dess = c_arrdess_dess;
	}

	public String getColumn1() {
		return column1;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	/**
	 * A string flag; test it with "1".equals(value), which also handles null.
	 */
	public String getIs_multi() {
		return is_multi;
	}

	public void setIs_multi(String is_multi) {
		this.is_multi = is_multi;
	}

	/**
	 * Latitude and longitude are text; parse them with Double.parseDouble before passing them to
	 * MapUtils.distance.
	 */
	public String getC_lat() {
		return c_lat;
	}

	public void setC_lat(String c_lat) {
		this.c_lat = c_lat;
	}

	public String getC_long() {
		return c_long;
	}

	public void setC_long(String c_long) {
		this.c_long = c_long;
	}

	/**
	 * Category codes are strings, so "2" sorts after "18" as text; parse them to compare
	 * numerically.
	 */
	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	/**
	 * Like the other user flags, this is kept as raw text.
	 */
	public String getYellow_user() {
		return yellow_user;
	}

	public void setYellow_user(String yellow_user) {
		this.yellow_user = yellow_user;
	}

	public String getKey_user() {
		return key_user;
	}

	public void setKey_user(String key_user) {
		this.key_user = key_user;
	}

	public String getS_msg_user() {
		return s_msg_user;
	}

	public void setS_msg_user(String s_msg_user) {
		this.s_msg_user = s_msg_user;
	}
}
