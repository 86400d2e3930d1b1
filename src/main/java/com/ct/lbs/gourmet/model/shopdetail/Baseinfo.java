/*
 * Holds one shop's base record as twenty-one String fields, and ShopDetailVo keeps one of these as
 * its baseinfo. The record is filled either by the all-arguments constructor or by the no-argument
 * constructor followed by setters, and is read back through matching getters. No field is checked,
 * converted or defaulted, so any field may be null or hold any text. toString renders every field
 * in declaration order.
 */
package com.ct.lbs.gourmet.model.shopdetail;

public class Baseinfo {
	/**
	 * Every field stays null after the no-argument constructor until its own setter or the full
	 * constructor assigns it.
	 */
	private String name;
	private String tags;
	private String short_DESC;
	private String push_Reason;
	private String address;
	/**
	 * lng and lat, like plat and plng below, are plain Strings; nothing in this class parses them
	 * or checks a range, so a value that is not a number is stored exactly as given.
	 */
	private String lng;
	private String lat;
	private String parkinglot;
	private String zcxshopid;
	private String slissign;
	/**
	 * This dishes is a single String, separate from the List of Dishes objects that ShopDetailVo
	 * holds beside this record.
	 */
	private String dishes;
	private String issign;
	private String busihour;
	private String businfo;
	private String tagwords;
	private String mapmark;
	private String pnum;
	private String pname;
	private String plat;
	private String plng;
	private String pid;

	/**
	 * Leaves all twenty-one fields null, so the object must be filled through setters before its
	 * getters return anything but null.
	 */
	public Baseinfo() {
		super();
	}

	/**
	 * All twenty-one parameters are Strings, so arguments passed in the wrong order still compile
	 * and land in the wrong fields; the order matches the field declarations, from name first to
	 * pid last.
	 */
	public Baseinfo(String name, String tags, String short_DESC,
			String push_Reason, String address, String lng, String lat,
			String parkinglot, String zcxshopid, String slissign,
			String dishes, String issign, String busihour, String businfo,
			String tagwords, String mapmark, String pnum, String pname,
			String plat, String plng, String pid) {
		super();
		this.name = name;
		this.tags = tags;
		this.short_DESC = short_DESC;
		this.push_Reason = push_Reason;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
		this.parkinglot = parkinglot;
		this.zcxshopid = zcxshopid;
		this.slissign = slissign;
		this.dishes = dishes;
		this.issign = issign;
		this.busihour = busihour;
		this.businfo = businfo;
		this.tagwords = tagwords;
		this.mapmark = mapmark;
		this.pnum = pnum;
		this.pname = pname;
		this.plat = plat;
		this.plng = plng;
		this.pid = pid;
	}

	/**
	 * Getters and setters pass values straight through with no trimming or copying, and a setter
	 * accepts null.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getShort_DESC() {
		return short_DESC;
	}

	public void setShort_DESC(String short_DESC) {
		this.short_DESC = short_DESC;
	}

	public String getPush_Reason() {
		return push_Reason;
	}

	public void setPush_Reason(String push_Reason) {
		this.push_Reason = push_Reason;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getParkinglot() {
		return parkinglot;
	}

	public void setParkinglot(String parkinglot) {
		this.parkinglot = parkinglot;
	}

	public String getZcxshopid() {
		return zcxshopid;
	}

	public void setZcxshopid(String zcxshopid) {
		this.zcxshopid = zcxshopid;
	}

	public String getSlissign() {
		return slissign;
	}

	public void setSlissign(String slissign) {
		this.slissign = slissign;
	}

	public String getDishes() {
		return dishes;
	}

	public void setDishes(String dishes) {
		this.dishes = dishes;
	}

	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public String getBusihour() {
		return busihour;
	}

	public void setBusihour(String busihour) {
		this.busihour = busihour;
	}

	public String getBusinfo() {
		return businfo;
	}

	public void setBusinfo(String businfo) {
		this.businfo = businfo;
	}

	public String getTagwords() {
		return tagwords;
	}

	public void setTagwords(String tagwords) {
		this.tagwords = tagwords;
	}

	public String getMapmark() {
		return mapmark;
	}

	public void setMapmark(String mapmark) {
		this.mapmark = mapmark;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getPlng() {
		return plng;
	}

	public void setPlng(String plng) {
		this.plng = plng;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {
		// String concatenation turns a null field into the text null instead of throwing, so a
		// record with unset fields still prints; for example, new Baseinfo().toString() begins
		// with Baseinfo [name=null, tags=null.
		return "Baseinfo [name=" + name + ", tags=" + tags + ", short_DESC="
				+ short_DESC + ", push_Reason=" + push_Reason + ", address="
				+ address + ", lng=" + lng + ", lat=" + lat + ", parkinglot="
				+ parkinglot + ", zcxshopid=" + zcxshopid + ", slissign="
				+ slissign + ", dishes=" + dishes + ", issign=" + issign
				+ ", busihour=" + busihour + ", businfo=" + businfo
				+ ", tagwords=" + tagwords + ", mapmark=" + mapmark + ", pnum="
				+ pnum + ", pname=" + pname + ", plat=" + plat + ", plng="
				+ plng + ", pid=" + pid + "]";
	}

}
