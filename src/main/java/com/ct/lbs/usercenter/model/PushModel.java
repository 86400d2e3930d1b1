/*
 * Holds one assistant push notice. The notice id, publish date, status, text and object type are
 * kept as raw strings. Separate lists hold shop, traffic, order and news entries, plus one list of
 * untyped entries. Nothing in this class ties objtype to which of the lists is filled; readers
 * have to check each list themselves.
 */
package com.ct.lbs.usercenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 小助手推送
 */
public class PushModel {
	/**
	 * All scalar fields are kept exactly as received, with no parsing or validation, and stay null
	 * until set.
	 */
	private String noticeid;
	private String pubdate;
	private String status;
	private String info;
	private String objtype;
	/**
	 * Each category list starts empty, so a notice that carries only one category still yields
	 * empty, non-null lists for the others unless a setter replaces them.
	 */
	private List<PushShopModel> shop = new ArrayList<PushShopModel>();
	/**
	 * Unlike the other lists, illegal holds plain Object elements, so readers must inspect or cast
	 * each one themselves.
	 */
	private List<Object> illegal = new ArrayList<Object>();
	private List<PushTrafficeModel> traffic = new ArrayList<PushTrafficeModel>();
	private List<PushOrderModel> order = new ArrayList<PushOrderModel>();
	private List<PushNewsModel> push = new ArrayList<PushNewsModel>();

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}

	public List<PushShopModel> getShop() {
		return shop;
	}

	public void setShop(List<PushShopModel> shop) {
		this.shop = shop;
	}

	public List<Object> getIllegal() {
		return illegal;
	}

	public void setIllegal(List<Object> illegal) {
		this.illegal = illegal;
	}

	public List<PushTrafficeModel> getTraffic() {
		return traffic;
	}

	public void setTraffic(List<PushTrafficeModel> traffic) {
		this.traffic = traffic;
	}

	public List<PushOrderModel> getOrder() {
		return order;
	}

	public void setOrder(List<PushOrderModel> order) {
		this.order = order;
	}

	public List<PushNewsModel> getPush() {
		return push;
	}

	public void setPush(List<PushNewsModel> push) {
		this.push = push;
	}
}
