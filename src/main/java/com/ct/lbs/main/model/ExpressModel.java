/*
 * Keeps only the query reply's status code as a string; no other reply field is mapped into this
 * class.
 */
package com.ct.lbs.main.model;

/**
 * 快递查询的应答，errCode "0" 为查到（出错信息 message 由调用处直接读取）
 */
public class ExpressModel {

	/** "0" 成功 */
	private String errCode;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
}
