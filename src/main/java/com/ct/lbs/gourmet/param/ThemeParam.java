package com.ct.lbs.gourmet.param;

/**
 * 主题搜索参数
 */
public class ThemeParam {

	private String styleId;//风格ID
	private String title;//主题名称
	private String infoId;//主题ID
	private String content;//主题明细
	/**
	 * Month, week and year are kept as strings, not numbers.
	 */
	private String month;//专题的月份
	private String week;//专题周
	private String year;//专题的年份
	

}
