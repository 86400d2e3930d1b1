/*
 * Holds one processed violation record as five strings: title, time, address, illdp and illfines,
 * with plain getters and setters. Values are kept as received, so any number in illdp or illfines
 * must be parsed by the caller.
 */
package com.ct.lbs.vehicle.model;

/**
 * 一条已处理的违章记录
 */
public class LVehicleIllegalYiChuLiListVO {

	private String illtitle;
	private String illtime;
	private String illaddress;
	private String illdp;
	private String illfines;

	public String getIlltitle() {
		return illtitle;
	}

	public void setIlltitle(String illtitle) {
		this.illtitle = illtitle;
	}

	public String getIlltime() {
		return illtime;
	}

	public void setIlltime(String illtime) {
		this.illtime = illtime;
	}

	public String getIlladdress() {
		return illaddress;
	}

	public void setIlladdress(String illaddress) {
		this.illaddress = illaddress;
	}

	public String getIlldp() {
		return illdp;
	}

	public void setIlldp(String illdp) {
		this.illdp = illdp;
	}

	public String getIllfines() {
		return illfines;
	}

	public void setIllfines(String illfines) {
		this.illfines = illfines;
	}

}
