/*
 * One photo wall slot, pairing a position value with a picture.
 */
package com.ct.lbs.usercenter.model;

/**
 * 照片墙, worder 1-6
 */
public class WallPhotoModel {
	/**
	 * worder is a string, so slot order must be parsed before sorting.
	 */
	private String worder;
	private String pic;

	public String getWorder() {
		return worder;
	}

	public void setWorder(String worder) {
		this.worder = worder;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
