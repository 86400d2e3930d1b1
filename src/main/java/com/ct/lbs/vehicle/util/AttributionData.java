/*
 * Supplies the one-character plate prefix and full name of each of 31 province-level regions.
 * inintData turns the fixed table into a new list of maps each time it is called.
 */
package com.ct.lbs.vehicle.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车牌归属地：各省、自治区、直辖市的简称
 */
public class AttributionData {

	/**
	 * List order follows this array, so 湘 comes first and the others follow in the order written
	 * here.
	 */
	private static final String[][] PROVINCES = { { "湘", "湖南" },
			{ "京", "北京" }, { "津", "天津" }, { "沪", "上海" }, { "渝", "重庆" },
			{ "冀", "河北" }, { "晋", "山西" }, { "蒙", "内蒙古" }, { "辽", "辽宁" },
			{ "吉", "吉林" }, { "黑", "黑龙江" }, { "苏", "江苏" }, { "浙", "浙江" },
			{ "皖", "安徽" }, { "闽", "福建" }, { "赣", "江西" }, { "鲁", "山东" },
			{ "豫", "河南" }, { "鄂", "湖北" }, { "粤", "广东" }, { "桂", "广西" },
			{ "琼", "海南" }, { "川", "四川" }, { "贵", "贵州" }, { "云", "云南" },
			{ "藏", "西藏" }, { "陕", "陕西" }, { "甘", "甘肃" }, { "青", "青海" },
			{ "宁", "宁夏" }, { "新", "新疆" } };

	/** 每项含 part_name（简称）和 full_name（全称） */
	public static ArrayList<HashMap<String, Object>> inintData() {
		// A fresh list and fresh maps are built on each call, so callers can change the result
		// without affecting later calls.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String[] p : PROVINCES) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("part_name", p[0]);
			map.put("full_name", p[1]);
			list.add(map);
		}
		return list;
	}
}
