/*
 * Wraps one merchant picture's relative path in a single string field with a plain getter and
 * setter.
 */
package com.ct.lbs.home.model;

/**
 * 商家图片（HOME_BUSINESS_IMAGEMANAGER 的 retdata.datalist 一项）
 */
public class HomeBusinessImageManagerVO {

	/** 图片相对路径 */
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
