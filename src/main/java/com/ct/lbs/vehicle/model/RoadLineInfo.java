/*
 * Holds one city road: its id, its name and a video count held as text. toString returns the name,
 * so a list or spinner that renders items by toString shows the road name directly.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 城市道路，videos 为该路的视频个数。
 */
public class RoadLineInfo implements Serializable {

	private static final long serialVersionUID = -1320544317240839617L;

	private String roadid;
	private String roadname;
	/**
	 * A count kept as a string. Parse it before any numeric check, such as testing whether the
	 * road has no videos.
	 */
	private String videos;

	public String getRoadid() {
		return roadid;
	}

	public void setRoadid(String roadid) {
		this.roadid = roadid;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	public String getVideos() {
		return videos;
	}

	public void setVideos(String videos) {
		this.videos = videos;
	}

	/**
	 * 道路下拉框显示道路名称。
	 */
	@Override
	public String toString() {
		// Returns null when no name has been set.
		return roadname;
	}

}
