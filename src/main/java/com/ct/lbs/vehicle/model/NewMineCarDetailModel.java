/*
 * Holds the header data of a car detail page: plate, name, type, brand logo, background picture
 * and two summary values. All are kept as text with plain accessors and no conversion.
 */
package com.ct.lbs.vehicle.model;

/**
 * 爱车详情头部信息
 */
public class NewMineCarDetailModel {

	private String carno;
	private String carname;
	private String cartypr;
	private String brandlogo;
	private String bgpic;
	/**
	 * Both this field and the next are strings. Any arithmetic on them needs an explicit parse,
	 * and it fails on empty or non-numeric text.
	 */
	private String oldilldps;
	private String oldillfines;

	public String getCarno() {
		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getCartypr() {
		return cartypr;
	}

	public void setCartypr(String cartypr) {
		this.cartypr = cartypr;
	}

	public String getBrandlogo() {
		return brandlogo;
	}

	public void setBrandlogo(String brandlogo) {
		this.brandlogo = brandlogo;
	}

	public String getBgpic() {
		return bgpic;
	}

	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}

	public String getOldilldps() {
		return oldilldps;
	}

	public void setOldilldps(String oldilldps) {
		this.oldilldps = oldilldps;
	}

	public String getOldillfines() {
		return oldillfines;
	}

	public void setOldillfines(String oldillfines) {
		this.oldillfines = oldillfines;
	}
}
