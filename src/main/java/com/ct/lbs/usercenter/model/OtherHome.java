/*
 * Data holder for another user's home page: a list of profile entries plus photo wall entries.
 * Both lists start empty, so the getters return null only if a setter was passed null.
 */
package com.ct.lbs.usercenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 */
public class OtherHome {
	/**
	 * The setter stores the given list reference without copying it, so later changes to the
	 * caller's list show through here.
	 */
	private List<UserOther> userInfos = new ArrayList<UserOther>();
	private ArrayList<WallPhotoModel> photowall = new ArrayList<WallPhotoModel>();

	public List<UserOther> getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(List<UserOther> userInfos) {
		this.userInfos = userInfos;
	}

	public ArrayList<WallPhotoModel> getPhotowall() {
		return photowall;
	}

	public void setPhotowall(ArrayList<WallPhotoModel> photowall) {
		this.photowall = photowall;
	}
}
