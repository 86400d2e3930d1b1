/*
 * Summarises a topic for listing: its id, title, publish time, favourite count and picture, all as
 * strings, with two constructors, setters and a toString.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

public class WonderNewVo implements Serializable {
	
	public WonderNewVo() {
		super();
	}

	/**
	 * Arguments follow id, title, pubdate, count, pic order; the parameter favorcont fills the
	 * field favorcount.
	 */
	public WonderNewVo(String wonderid, String title, String pubdate,
			String favorcont, String pic) {
		super();
		this.wonderid = wonderid;
		this.title = title;
		this.pubdate = pubdate;
		this.favorcount = favorcont;
		this.pic = pic;
	}

	private static final long serialVersionUID = -5440133634920470057L;
	
	/**
	 * 话题ID
	 */
	private String wonderid;
	
	/**
	 * 话题标题
	 */
	private String title;
	
	
	/**
	 * 发布时间
	 */
	private String pubdate;
	
	/**
	 * 收藏数量
	 */
	private String favorcount;
	
	/**
	 * 图片
	 */
	private String pic;
	
	public String getWonderid() {
		return wonderid;
	}

	public void setWonderid(String wonderid) {
		this.wonderid = wonderid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	/**
	 * The count is text, so sorting or summing it requires parsing by the caller; as strings, "10"
	 * sorts before "9".
	 */
	public String getFavorcount() {
		return favorcount;
	}

	public void setFavorcount(String favorcont) {
		this.favorcount = favorcont;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	@Override
	public String toString() {
		// Fields print in declaration order, and unset ones show as null.
		return "WonderNewVo [wonderid=" + wonderid + ", title=" + title
				+ ", pubdate=" + pubdate + ", favorcount=" + favorcount
				+ ", pic=" + pic + "]";
	}

}
