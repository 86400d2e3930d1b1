/*
 * One friend cell on the personal center home page: friend id, nickname, picture and a new-message
 * value, all strings.
 */
package com.ct.lbs.usercenter.model;

/**
 * 个人中心首页的好友格子
 */
public class UserFriend {
	private String friendid;
	private String unickname;
	private String friendpic;
	/**
	 * newmessages is held as text and is null until set, so callers must null-check and parse it
	 * before any numeric use.
	 */
	private String newmessages;

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getUnickname() {
		return unickname;
	}

	public void setUnickname(String unickname) {
		this.unickname = unickname;
	}

	public String getFriendpic() {
		return friendpic;
	}

	public void setFriendpic(String friendpic) {
		this.friendpic = friendpic;
	}

	public String getNewmessages() {
		return newmessages;
	}

	public void setNewmessages(String newmessages) {
		this.newmessages = newmessages;
	}
}
