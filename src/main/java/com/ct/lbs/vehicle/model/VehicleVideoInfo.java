/*
 * Holds one checkpoint video: the road it belongs to, the custom route it belongs to, its id, name
 * and coordinates. All are strings. It is Serializable for passing between screens, and toString
 * returns the video name so spinners and lists that render items by toString show it.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 卡口视频；roadid 为所属道路，pid 为所属自定义线路。
 */
public class VehicleVideoInfo implements Serializable {

	/**
	 * An explicit version id keeps serialized instances compatible across builds while the fields
	 * stay the same.
	 */
	private static final long serialVersionUID = 5683208873327913356L;

	private String roadid;
	private String pid;
	private String videoid;
	private String videoname;
	/**
	 * The latitude here and the longitude below are text. They must be parsed to doubles before
	 * use on a map, and parsing throws on empty strings.
	 */
	private String videolat;
	private String videolng;

	public String getRoadid() {
		return roadid;
	}

	public void setRoadid(String roadid) {
		this.roadid = roadid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getVideolat() {
		return videolat;
	}

	public void setVideolat(String videolat) {
		this.videolat = videolat;
	}

	public String getVideolng() {
		return videolng;
	}

	public void setVideolng(String videolng) {
		this.videolng = videolng;
	}

	/**
	 * 视频下拉框显示视频名称。
	 */
	@Override
	public String toString() {
		// Returns null when no name has been set.
		return videoname;
	}

}
