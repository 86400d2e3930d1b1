/*
 * Holds one camera of a business district: district id, camera id and camera name, as strings. It
 * is Serializable with a fixed version id.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 商圈摄像头 (LFX_SHANGQUAN_LIST videolist)
 */
public class ShangQuanVideoInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String areaid;
	private String videoid;
	private String videoname;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}
}
