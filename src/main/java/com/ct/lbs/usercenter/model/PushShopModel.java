/*
 * Name and picture for a shop in a push notice, the same pair of shop fields that PushOrderModel
 * carries.
 */
package com.ct.lbs.usercenter.model;

/**
 * 推送商家
 */
public class PushShopModel {
	private String shopname;
	private String shoppic;

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShoppic() {
		return shoppic;
	}

	public void setShoppic(String shoppic) {
		this.shoppic = shoppic;
	}
}
