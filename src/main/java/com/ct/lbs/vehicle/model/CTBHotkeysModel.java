/*
 * Holds one hot road name; the field is public and also has accessors.
 */
package com.ct.lbs.vehicle.model;

/**
 * 路况热门路段（CTB.HOTKEYS 的 hot_keys 项）
 */
public class CTBHotkeysModel {

	public String hotName;

	public String getHotName() {
		return hotName;
	}

	public void setHotName(String hotName) {
		this.hotName = hotName;
	}
}
