/*
 * Holds one friend entry: id, name, relative picture path and pinyin. The friends list adapter
 * compares pinyin between neighbouring entries to decide where a letter header shows.
 */
package com.ct.lbs.usercenter.model;

/**
 * 好友列表项
 */
public class Friend {
	private String obj_id;
	private String obj_name;
	private String obj_pic;
	private String pinyin;

	public String getObj_id() {
		return obj_id;
	}

	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}

	public String getObj_name() {
		return obj_name;
	}

	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}

	public String getObj_pic() {
		return obj_pic;
	}

	public void setObj_pic(String obj_pic) {
		this.obj_pic = obj_pic;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
