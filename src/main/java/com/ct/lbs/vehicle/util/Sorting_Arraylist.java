/*
 * Groups brand models into a shared static map keyed by the converted first character of each
 * model's order string. Each group's list starts with a header model carrying the upper-cased key
 * as brand name and an empty brand id, followed by that letter's brands in input order.
 */
package com.ct.lbs.vehicle.util;

import com.ct.lbs.vehicle.model.LvehicleBrandModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对品牌进行排序
 */
public class Sorting_Arraylist {
	private static HashMap<String, List<LvehicleBrandModel>> hashmap = new HashMap<String, List<LvehicleBrandModel>>();

	public static HashMap<String, List<LvehicleBrandModel>> intercept_data(
			List<LvehicleBrandModel> data) {
		// A non-empty map is replaced rather than cleared, so maps returned by earlier calls keep
		// their contents, while isEmpty always reports on the latest map.
		if (hashmap != null && !hashmap.isEmpty())
		{
			hashmap = new HashMap<String, List<LvehicleBrandModel>>();
		}
		for (int j = 0; j < data.size(); j++) {
			// Each order string must be non-empty, or substring throws.
			String temp = data.get(j).getOrder().substring(0, 1);
			temp = Match.converterToFirstSpell(temp);
			if (hashmap.get(temp) == null) {// 判断 当前遍历到是
											// 的首字母是否已经被创建
											// 若没有 把这个首字母
											// 作为表头加入排序表中
				List<LvehicleBrandModel> list = new ArrayList<LvehicleBrandModel>();
				LvehicleBrandModel vfsbvs = new LvehicleBrandModel();
				vfsbvs.setBrandname(temp.toUpperCase());
				vfsbvs.setBrandid("");
				list.add(vfsbvs);
				hashmap.put(temp, list);
			}
			List<LvehicleBrandModel> temp_list = hashmap.get(temp);
			temp_list.add(data.get(j));

		}
		return hashmap;
	}
	
	public static boolean isEmpty(){
		return hashmap.isEmpty();
	}
}
