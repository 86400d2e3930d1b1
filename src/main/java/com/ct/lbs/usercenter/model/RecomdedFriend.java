/*
 * One recommended friend as a plain bean: id, name, image, remark, follow flag and a pinyin value.
 * All fields are null until set.
 */
package com.ct.lbs.usercenter.model;

/**
 * 推荐好友, ismarked 0未关注 1已关注
 */
public class RecomdedFriend {
	private String userid;
	private String username;
	private String userimage;
	private String userremark;
	/**
	 * ismarked is a string, so compare it with the text "0" or "1" rather than with numbers.
	 */
	private String ismarked;
	/**
	 * AddFriend_Sorting_Arraylist groups friends by the first character of this value. A null,
	 * empty or non-letter value falls under "#".
	 */
	private String pinyin;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getUserremark() {
		return userremark;
	}

	public void setUserremark(String userremark) {
		this.userremark = userremark;
	}

	public String getIsmarked() {
		return ismarked;
	}

	public void setIsmarked(String ismarked) {
		this.ismarked = ismarked;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
