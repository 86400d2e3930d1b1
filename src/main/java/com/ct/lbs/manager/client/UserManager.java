/*
 * Keeps the user's local data in public fields backed by a private SharedPreferences file: search
 * history, navigation history, and the home and work places with their reminder times and
 * weekdays. The constructor loads the cache at once; parseUserAddress then overwrites the home and
 * work entries from server data and writes them straight back to the cache. Values are stored as
 * JSON strings with fastjson under fixed keys, and the save and load code must use matching key
 * names.
 */
package com.ct.lbs.manager.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.usercenter.model.AddressesInfoModel;
import com.ct.lbs.vehicle.model.PoiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户的本地数据：搜索记录、导航记录、家和公司的位置及提醒设置，保存在缓存中，下次启动时读回
 */
public class UserManager {

	/**
	 * The preferences file name; changing it orphans all data saved before.
	 */
	private static final String CACHE_NAME = "UserManager";

	/** 地点搜索记录 */
	public List<PoiInfo> poiHis = new ArrayList<PoiInfo>();
	/** 导航记录，每条为 {"start":起点, "end":终点} */
	public List<Map<String, PoiInfo>> daohangList = new ArrayList<Map<String, PoiInfo>>();
	public PoiInfo home;
	public PoiInfo company;
	/** 回家、上班提醒时间，如 "8:05" */
	public String homeTime;
	public String companyTime;
	/** 一周七天是否提醒（1 提醒，0 不提醒），从周一开始 */
	public int[] homeWeek = new int[7];
	public int[] companyWeek = new int[7];

	private SharedPreferences mCache;

	/**
	 * Fields are filled before the constructor returns, so callers see the cached values at once.
	 */
	public UserManager(Context context) {
		mCache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		loadCache();
	}

	/**
	 * 保存一项缓存，value 为 null 时删除
	 */
	public void saveCache(String key, String value) {
		// commit writes synchronously on the calling thread; a null value removes the key, so a
		// later load sees no entry.
		SharedPreferences.Editor editor = mCache.edit();
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 登录(心跳)返回的家(addresstype 2)和公司(1)地址及提醒设置：位置、提醒时间 "H:mm:00"、
	 * 一周提醒 "1111100"，存入缓存
	 */
	public void parseUserAddress(List<AddressesInfoModel> reminds) {
		// A null list throws here; an empty list changes nothing.
		for (AddressesInfoModel remind : reminds) {
			// Type "2" is home and "1" is work; any other type is skipped.
			boolean isHome = "2".equals(remind.getAddresstype());
			if (!isHome && !"1".equals(remind.getAddresstype()))
				continue;
			PoiInfo poi = null;
			// A missing or malformed coordinate leaves poi null, which below clears the field and
			// deletes the cached place.
			try {
				poi = new PoiInfo(new LatLonPoint(Double.parseDouble(remind.getLat()), Double.parseDouble(remind.getLng())),
						remind.getAddressname(), remind.getAddressname(), null);
			} catch (RuntimeException e) {
			}
			String time = remind.getRemindtime();
			// For example "8:05:00" becomes "8:05"; the length check keeps "12:00" (five
			// characters) from being cut to "12".
			if (time != null && time.length() > 5 && time.endsWith(":00"))
				time = time.substring(0, time.length() - 3);
			int[] week = new int[7];
			String days = remind.getRemindday();
			// For example "1111100" gives [1,1,1,1,1,0,0]; a shorter string leaves the remaining
			// days 0, and any character other than '1' counts as 0.
			for (int i = 0; days != null && i < week.length && i < days.length(); i++)
				week[i] = days.charAt(i) == '1' ? 1 : 0;
			// If several entries share a type, the last one wins, both in the fields and in the
			// cache.
			if (isHome) {
				home = poi;
				homeTime = time;
				homeWeek = week;
			} else {
				company = poi;
				companyTime = time;
				companyWeek = week;
			}
			// The keys follow the pattern home/homeTime/homeWeek and
			// company/companyTime/companyWeek, matching loadCache.
			String key = isHome ? "home" : "company";
			saveCache(key, poi == null ? null : JSON.toJSONString(poi));
			saveCache(key + "Time", time);
			// The array is stored as a JSON list such as [1,1,1,1,1,0,0], which parseWeek reads
			// back.
			saveCache(key + "Week", JSON.toJSONString(week));
		}
	}

	/**
	 * All reads share one try block, so the first bad entry stops the rest; values read before it
	 * are kept, and later fields keep their defaults.
	 */
	private void loadCache() {
		try {
			String his = mCache.getString("poihis", null);
			if (his != null)
				poiHis.addAll(JSON.parseArray(his, PoiInfo.class));
			String daohang = mCache.getString("daohanghis", null);
			if (daohang != null) {
				JSONArray arr = JSON.parseArray(daohang);
				for (int i = 0; i < arr.size(); i++) {
					JSONObject o = arr.getJSONObject(i);
					Map<String, PoiInfo> m = new HashMap<String, PoiInfo>();
					// Each key of the stored object, such as start and end, becomes one map entry.
					for (String k : o.keySet())
						m.put(k, o.getObject(k, PoiInfo.class));
					daohangList.add(m);
				}
			}
			home = parsePoi(mCache.getString("home", null));
			company = parsePoi(mCache.getString("company", null));
			homeTime = mCache.getString("homeTime", null);
			companyTime = mCache.getString("companyTime", null);
			homeWeek = parseWeek(mCache.getString("homeWeek", null));
			companyWeek = parseWeek(mCache.getString("companyWeek", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static PoiInfo parsePoi(String json) {
		return json == null ? null : JSON.parseObject(json, PoiInfo.class);
	}

	/**
	 * Always returns seven entries; missing days stay 0 and extra values are ignored.
	 */
	private static int[] parseWeek(String json) {
		int[] week = new int[7];
		if (json != null) {
			List<Integer> days = JSON.parseArray(json, Integer.class);
			for (int i = 0; i < week.length && i < days.size(); i++)
				week[i] = days.get(i);
		}
		return week;
	}
}
