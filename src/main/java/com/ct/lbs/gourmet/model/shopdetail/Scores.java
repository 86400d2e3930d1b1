/*
 * Holds one score entry as three String fields, and ShopDetailVo keeps a List of these. Values are
 * stored as given with no parsing, so the total and the count stay text in this class.
 */
package com.ct.lbs.gourmet.model.shopdetail;

public class Scores {
	private String c_Dimension;
	private String c_Total_Score;
	private String c_Count_Times;

	public Scores() {
		super();
	}

	/**
	 * Argument order is c_Dimension, c_Total_Score, c_Count_Times; all three are Strings, so
	 * swapping any two still compiles.
	 */
	public Scores(String c_Dimension, String c_Total_Score,
			String c_Count_Times) {
		super();
		this.c_Dimension = c_Dimension;
		this.c_Total_Score = c_Total_Score;
		this.c_Count_Times = c_Count_Times;
	}

	public String getC_Dimension() {
		return c_Dimension;
	}

	public void setC_Dimension(String c_Dimension) {
		this.c_Dimension = c_Dimension;
	}

	public String getC_Total_Score() {
		return c_Total_Score;
	}

	public void setC_Total_Score(String c_Total_Score) {
		this.c_Total_Score = c_Total_Score;
	}

	public String getC_Count_Times() {
		return c_Count_Times;
	}

	public void setC_Count_Times(String c_Count_Times) {
		this.c_Count_Times = c_Count_Times;
	}

	@Override
	public String toString() {
		return "Scores [c_Dimension=" + c_Dimension + ", c_Total_Score="
				+ c_Total_Score + ", c_Count_Times=" + c_Count_Times + "]";
	}

}
