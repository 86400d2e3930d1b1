/*
 * Holds one vehicle model entry listed under a brand as four text properties with plain getters
 * and setters. Nothing is parsed or checked, so each field stays null until its setter is called.
 */
package com.ct.lbs.vehicle.model;

/**
 * 品牌下的具体车型，objtype 为 "2" 的是分组标题
 */
public class LvehicleBrandDetailModel {

	private String objid;
	private String objname;
	private String objpic;
	private String objtype;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getObjname() {
		return objname;
	}

	public void setObjname(String objname) {
		this.objname = objname;
	}

	public String getObjpic() {
		return objpic;
	}

	public void setObjpic(String objpic) {
		this.objpic = objpic;
	}

	public String getObjtype() {
		return objtype;
	}

	public void setObjtype(String objtype) {
		this.objtype = objtype;
	}
}
