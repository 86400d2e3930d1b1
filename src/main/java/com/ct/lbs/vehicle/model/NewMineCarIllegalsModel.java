/*
 * Holds one traffic violation record as six text fields. It is Serializable, so whole records can
 * be put into an Intent extra or a Bundle.
 */
package com.ct.lbs.vehicle.model;

import java.io.Serializable;

/**
 * 一条违章记录
 */
public class NewMineCarIllegalsModel implements Serializable {

	/**
	 * Fixed at 1. An instance serialized before a field change will still deserialize afterwards,
	 * with any missing fields left null, unless this number is changed too.
	 */
	private static final long serialVersionUID = 1L;

	private String illno;
	private String illtime;
	private String illdp;
	/**
	 * Kept as text, like the other amounts in these models. Totals over several records need each
	 * value parsed first.
	 */
	private String illfines;
	private String illtitle;
	private String illaddress;

	public String getIllno() {
		return illno;
	}

	public void setIllno(String illno) {
		this.illno = illno;
	}

	public String getIlltime() {
		return illtime;
	}

	public void setIlltime(String illtime) {
		this.illtime = illtime;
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

	public String getIlltitle() {
		return illtitle;
	}

	public void setIlltitle(String illtitle) {
		this.illtitle = illtitle;
	}

	public String getIlladdress() {
		return illaddress;
	}

	public void setIlladdress(String illaddress) {
		this.illaddress = illaddress;
	}
}
