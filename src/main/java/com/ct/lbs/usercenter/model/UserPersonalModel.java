/*
 * A user's personal profile: birthday, username, gender, head image and nickname as strings, plus
 * a list of addresses.
 */
package com.ct.lbs.usercenter.model;

import java.util.ArrayList;

/**
 * 个人资料
 */
public class UserPersonalModel {
	private String birthday;
	private String username;
	private String gender;
	private String headimage;
	private String nickName;
	/**
	 * address starts as an empty list. setAddress replaces the reference rather than copying it,
	 * so later changes to the passed list show through here.
	 */
	private ArrayList<AddressModel> address = new ArrayList<AddressModel>();

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public ArrayList<AddressModel> getAddress() {
		return address;
	}

	public void setAddress(ArrayList<AddressModel> address) {
		this.address = address;
	}
}
