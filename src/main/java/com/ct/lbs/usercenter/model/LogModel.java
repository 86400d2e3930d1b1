/*
 * Serializable, so a login record can be written out or passed in a Bundle.
 */
package com.ct.lbs.usercenter.model;

import java.io.Serializable;

/**
 * 本地保存的登录信息(手机号、MD5密码、是否记住)
 */
public class LogModel implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 lets stored copies load again as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String phonenumber;
	private String password;
	/**
	 * Defaults to false, so a record that never calls setSave counts as not remembered.
	 */
	private boolean save;

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}
}
