/*
 * Holds one entry of ShopDetailVo's shoppics list as two Strings, set by the constructor or
 * setters and read back unchanged.
 */
package com.ct.lbs.gourmet.model.shopdetail;

public class Shoppics {
	private String c_Name;
	private String c_File_Url;

	public Shoppics() {
		super();
	}

	/**
	 * c_Name comes first and c_File_Url second; both are Strings, so swapping them still compiles.
	 */
	public Shoppics(String c_Name, String c_File_Url) {
		super();
		this.c_Name = c_Name;
		this.c_File_Url = c_File_Url;
	}

	public String getC_Name() {
		return c_Name;
	}

	public void setC_Name(String c_Name) {
		this.c_Name = c_Name;
	}

	public String getC_File_Url() {
		return c_File_Url;
	}

	public void setC_File_Url(String c_File_Url) {
		this.c_File_Url = c_File_Url;
	}

	@Override
	public String toString() {
		return "Shoppics [c_Name=" + c_Name + ", c_File_Url=" + c_File_Url
				+ "]";
	}

}
