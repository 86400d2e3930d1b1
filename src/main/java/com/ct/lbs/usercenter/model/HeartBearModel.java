/*
 * Carries the session data returned by the server: the hashcode, phone number, user and car
 * fields, and a list of saved reminder addresses. Every field is a string except reminds, which
 * holds AddressesInfoModel entries.
 */
package com.ct.lbs.usercenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳/验证码接口返回的用户会话信息
 */
public class HeartBearModel {
	private String hashcode;
	private String phonenumber;
	/**
	 * Starts as an empty list, so getReminds returns a usable list until setReminds replaces it,
	 * possibly with null.
	 */
	private List<AddressesInfoModel> reminds = new ArrayList<AddressesInfoModel>();
	private String username;
	private String carcode;
	private String carframe;
	private String carid;
	private String userimage;
	private String usersid;

	public String getHashcode() {
		return hashcode;
	}

	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public List<AddressesInfoModel> getReminds() {
		return reminds;
	}

	public void setReminds(List<AddressesInfoModel> reminds) {
		this.reminds = reminds;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getCarframe() {
		return carframe;
	}

	public void setCarframe(String carframe) {
		this.carframe = carframe;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getUsersid() {
		return usersid;
	}

	public void setUsersid(String usersid) {
		this.usersid = usersid;
	}
}
