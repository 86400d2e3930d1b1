/*
 * Holds one licence record as three strings: id, name and issue date. The date is kept as written;
 * splitting it into year, month and day is left to callers.
 */
package com.ct.lbs.usercenter.model;

/**
 * 车主中心的驾照, issuedate 形如 Y/M/D
 */
public class DriverInfoModel {
	private String did;
	private String uname;
	private String issuedate;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getIssuedate() {
		return issuedate;
	}

	public void setIssuedate(String issuedate) {
		this.issuedate = issuedate;
	}
}
