/*
 * Holds one entry of ShopDetailVo's shopNotes list as seven String fields. Fields are set through
 * the seven-argument constructor or the setters and read back unchanged through the getters, with
 * no validation on either path.
 */
package com.ct.lbs.gourmet.model.shopdetail;

public class ShopNotes {
	private String c_auth_id;
	private String c_nick_name;
	private String userimage;
	/**
	 * notescore and c_pub_date are kept as text; nothing here parses them as a number or a date,
	 * so their format is whatever the constructor or setter received.
	 */
	private String notescore;
	private String c_content;
	private String c_pub_date;
	private String commentsimage;

	public ShopNotes() {
		super();
	}

	/**
	 * The seven Strings follow field order, with c_auth_id first and commentsimage last; because
	 * every parameter is a String, a swapped pair compiles silently and fills the wrong fields.
	 */
	public ShopNotes(String c_auth_id, String c_nick_name,
			String userimage, String notescore, String c_content,
			String c_pub_date, String commentsimage) {
		super();
		this.c_auth_id = c_auth_id;
		this.c_nick_name = c_nick_name;
		this.userimage = userimage;
		this.notescore = notescore;
		this.c_content = c_content;
		this.c_pub_date = c_pub_date;
		this.commentsimage = commentsimage;
	}

	public String getC_auth_id() {
		return c_auth_id;
	}

	public void setC_auth_id(String c_auth_id) {
		this.c_auth_id = c_auth_id;
	}

	public String getC_nick_name() {
		return c_nick_name;
	}

	public void setC_nick_name(String c_nick_name) {
		this.c_nick_name = c_nick_name;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getNotescore() {
		return notescore;
	}

	public void setNotescore(String notescore) {
		this.notescore = notescore;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_pub_date() {
		return c_pub_date;
	}

	public void setC_pub_date(String c_pub_date) {
		this.c_pub_date = c_pub_date;
	}

	public String getCommentsimage() {
		return commentsimage;
	}

	public void setCommentsimage(String commentsimage) {
		this.commentsimage = commentsimage;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, and a null field shows as the text null.
		return "ShopNotes [c_auth_id=" + c_auth_id + ", c_nick_name="
				+ c_nick_name + ", userimage=" + userimage + ", notescore="
				+ notescore + ", c_content=" + c_content + ", c_pub_date="
				+ c_pub_date + ", commentsimage=" + commentsimage + "]";
	}

}
