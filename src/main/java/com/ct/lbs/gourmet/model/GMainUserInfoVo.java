/*
 * Bean holding a score, a post count and a follow count as strings, which callers must parse
 * before any arithmetic.
 */
package com.ct.lbs.gourmet.model;

/**
 * 用户头部信息：积分、发帖数、关注数（USERINFO 的 datalist 项）
 */
public class GMainUserInfoVo {

	private String score;
	private String notecount;
	private String concerned;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getNotecount() {
		return notecount;
	}

	public void setNotecount(String notecount) {
		this.notecount = notecount;
	}

	public String getConcerned() {
		return concerned;
	}

	public void setConcerned(String concerned) {
		this.concerned = concerned;
	}
}
