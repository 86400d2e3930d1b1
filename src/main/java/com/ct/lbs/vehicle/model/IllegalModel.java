/*
 * Adds getFines and getIllDp, which return the inherited getIllfines and getIlldp values
 * unchanged.
 */
package com.ct.lbs.vehicle.model;

/**
 * 我的爱车主页的违章记录：与 NewMineCarIllegalsModel 是同一条记录，罚款和扣分另有旧的取法
 */
public class IllegalModel extends NewMineCarIllegalsModel {

	private static final long serialVersionUID = 1L;

	public String getFines() {
		return getIllfines();
	}

	public String getIllDp() {
		return getIlldp();
	}
}
