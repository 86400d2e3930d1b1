/*
 * Holds one pie slice: title, value and colour, set once in the constructor and only read
 * afterwards.
 */
package com.ct.lbs.vehicle.pieChart;

/**
 * 饼图的一块：标题、数值、颜色
 */
public class TitleValueColorEntity {

	private String title;
	private float value;
	private int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
