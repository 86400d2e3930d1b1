/*
 * One travel record for a collected object: its type, id, name, picture address and collect date,
 * each kept as a raw string.
 */
package com.ct.lbs.usercenter.model;

/**
 * 出行记录
 */
public class UserSchedule {
	private String obj_type;
	private String obj_id;
	private String obj_name;
	private String pic_url;
	/**
	 * collect_date is unparsed text, so ordering records by date depends on its format.
	 */
	private String collect_date;

	public String getObj_type() {
		return obj_type;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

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

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getCollect_date() {
		return collect_date;
	}

	public void setCollect_date(String collect_date) {
		this.collect_date = collect_date;
	}
}
