/*
 * Holds four string values, parentpage, page, cstyle and parentposition, set either through the
 * four-argument constructor or through setters, with a toString for logging.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

public class ThemeDetailVo implements Serializable {

	public ThemeDetailVo() {
		super();
	}

	/**
	 * Arguments are stored in parameter order: parentPage, page, cstyle, then parentposition. All
	 * four are Strings, so a call with values swapped still compiles.
	 */
	public ThemeDetailVo(String parentPage, String page, String cstyle,
			String parentposition) {
		super();
		this.parentpage = parentPage;
		this.page = page;
		this.cstyle = cstyle;
		this.parentposition=parentposition;
	}

	private static final long serialVersionUID = -4444654691007828811L;

	private String parentpage;
	private String page;
	private String cstyle;
	private String parentposition;
	
	
	public String getParentpage() {
		return parentpage;
	}

	public void setParentpage(String parentPage) {
		this.parentpage = parentPage;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getCstyle() {
		return cstyle;
	}

	public void setCstyle(String cstyle) {
		this.cstyle = cstyle;
	}

	public String getParentposition() {
		return parentposition;
	}

	public void setParentposition(String parentposition) {
		this.parentposition = parentposition;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    @Override
    public String toString() {
        // The label reads parentPage although the field is parentpage, and null fields print as
        // null.
        return "ThemeDetailVo [parentPage=" + parentpage + ", page=" + page + ", cstyle="
                + cstyle + ", parentposition="
                + parentposition + "]";
    }

}
