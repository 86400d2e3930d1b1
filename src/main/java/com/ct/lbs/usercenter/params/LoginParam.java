/*
 * Serializable holder for the device and subscriber identifiers used at login.
 */
package com.ct.lbs.usercenter.params;

import java.io.Serializable;

public class LoginParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imei;
	public String imsi;
	public String msisdn;
}
