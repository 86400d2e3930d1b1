/*
 * Pairs a board id with a list of TrafficStatus entries, built through either constructor or
 * through the setters.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;
import java.util.List;

public class TrafficInfo implements Serializable {

	@Override
	public String toString() {
		// Appends the list's own string form, or null when no list has been set.
		return "TrafficInfo [boardId=" + boardId + ", trafficStatus="
				+ trafficStatus + "]";
	}

	private static final long serialVersionUID = 3731644936837185166L;
	
	private String boardId;
	
	/**
	 * Holds whatever list reference the caller supplied, so later changes to that list show
	 * through here; serializing this object also needs the list and its elements to be
	 * serializable.
	 */
	private List<TrafficStatus> trafficStatus;

	public TrafficInfo() {
        super();
    }

    public TrafficInfo(String boardId, List<TrafficStatus> trafficStatus) {
        super();
        this.boardId = boardId;
        this.trafficStatus = trafficStatus;
    }

    public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public List<TrafficStatus> getTrafficStatus() {
		return trafficStatus;
	}

	public void setTrafficStatus(List<TrafficStatus> trafficStatus) {
		this.trafficStatus = trafficStatus;
	}
	
}
