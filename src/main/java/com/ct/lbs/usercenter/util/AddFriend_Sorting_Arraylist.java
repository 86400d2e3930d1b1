/*
 * Groups recommended friends into a map keyed by the upper-cased first character of their pinyin,
 * keeping input order within each group.
 */
package com.ct.lbs.usercenter.util;

import com.ct.lbs.usercenter.model.RecomdedFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 把推荐好友按拼音首字母分组 (服务端给的pinyin即大写首字母)
 */
public class AddFriend_Sorting_Arraylist {

	public static HashMap<String, List<RecomdedFriend>> intercept_data(List<RecomdedFriend> data) {
		HashMap<String, List<RecomdedFriend>> hashmap = new HashMap<String, List<RecomdedFriend>>();
		for (int j = 0; j < data.size(); j++) {
			String pinyin = data.get(j).getPinyin();
			String key = "#";
			// Null, empty or non-letter values go under "#": "zhang" gives "Z", "3d" gives "#".
			// isLetter also accepts non-Latin letters, which become keys of their own.
			if (pinyin != null && pinyin.length() > 0 && Character.isLetter(pinyin.charAt(0))) {
				key = pinyin.substring(0, 1).toUpperCase();
			}
			// HashMap keeps no key order, so callers must sort the keys for an A-Z index.
			if (hashmap.get(key) == null) {
				List<RecomdedFriend> list = new ArrayList<RecomdedFriend>();
				hashmap.put(key, list);
			}
			hashmap.get(key).add(data.get(j));
		}
		return hashmap;
	}
}
