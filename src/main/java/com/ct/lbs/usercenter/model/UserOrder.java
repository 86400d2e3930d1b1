/*
 * An order record with the same fields as PushOrderModel except the customer address. Every field
 * is a raw string that stays null until set.
 */
package com.ct.lbs.usercenter.model;

/**
 * 订单
 */
public class UserOrder {
	/**
	 * ordertime is unparsed text, so sorting orders by time depends on the format the string
	 * arrives in.
	 */
	private String ordertime;
	private String shopname;
	private String custname;
	private String custmobile;
	private String custmember;
	private String tables;
	private String orderid;
	private String shoppic;

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustmobile() {
		return custmobile;
	}

	public void setCustmobile(String custmobile) {
		this.custmobile = custmobile;
	}

	public String getCustmember() {
		return custmember;
	}

	public void setCustmember(String custmember) {
		this.custmember = custmember;
	}

	public String getTables() {
		return tables;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getShoppic() {
		return shoppic;
	}

	public void setShoppic(String shoppic) {
		this.shoppic = shoppic;
	}
}
