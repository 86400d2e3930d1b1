/*
 * Holds one dish entry as five String fields, and ShopDetailVo keeps a List of these. Fields are
 * set through the five-argument constructor or the setters and read back unchanged through the
 * getters, with no checks.
 */
package com.ct.lbs.gourmet.model.shopdetail;

public class Dishes {
	private String c_File_URL;
	private String c_Obj_Type;
	private String c_Obj_Id;
	private String pushreason;
	private String name;

	public Dishes() {
		super();
	}

	/**
	 * Parameters follow field order and are all Strings, so a swapped pair compiles without error.
	 */
	public Dishes(String c_File_URL, String c_Obj_Type,
			String c_Obj_Id, String pushreason, String name) {
		super();
		this.c_File_URL = c_File_URL;
		this.c_Obj_Type = c_Obj_Type;
		this.c_Obj_Id = c_Obj_Id;
		this.pushreason = pushreason;
		this.name = name;
	}

	public String getC_File_URL() {
		return c_File_URL;
	}

	public void setC_File_URL(String c_File_URL) {
		this.c_File_URL = c_File_URL;
	}

	public String getC_Obj_Type() {
		return c_Obj_Type;
	}

	public void setC_Obj_Type(String c_Obj_Type) {
		this.c_Obj_Type = c_Obj_Type;
	}

	public String getC_Obj_Id() {
		return c_Obj_Id;
	}

	public void setC_Obj_Id(String c_Obj_Id) {
		this.c_Obj_Id = c_Obj_Id;
	}

	public String getPushreason() {
		return pushreason;
	}

	public void setPushreason(String pushreason) {
		this.pushreason = pushreason;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The pushreason value is printed under the label remark, and name is not part of the
		// output, so two entries that differ only in name print the same text.
		return "Dishes [c_File_URL=" + c_File_URL + ", c_Obj_Type="
				+ c_Obj_Type + ", c_Obj_Id=" + c_Obj_Id + ", remark="
				+ pushreason + "]";
	}

}
