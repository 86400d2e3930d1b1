// Stand-in for the AMap turn-by-turn engine's frame (not served by any registry): the member that
// com.amap.api.navi.c.a calls. It keeps the arrival it is told of.
package com.autonavi.tbt;

public class FrameForTBT {

	private int arrivedWay = -1;

	/** Told when the matched position comes within reach of the destination of way wayId. */
	public void arriveWay(int wayId) {
		arrivedWay = wayId;
	}

	/** The way last arrived at, -1 before any arrival. */
	public int getArrivedWay() {
		return arrivedWay;
	}
}
