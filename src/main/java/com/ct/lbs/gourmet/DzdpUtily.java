/*
 * Signs requests for the open API at url and turns its businesses array into BusinessPoiModel
 * items.
 */
package com.ct.lbs.gourmet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.vehicle.model.BusinessPoiModel;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 大众点评开放接口：地址、签名、商户列表解析
 */
public class DzdpUtily {

	public static final String url = "http://api.dianping.com/v1/";
	public static final String DZDP_KEY = "YOUR_DZDP_KEY";
	public static final String DZDP_SECRET = "YOUR_DZDP_SECRET";

	/**
	 * 签名：appkey + 按参数名排序的 名值 + secret，取 SHA1 的大写十六进制
	 */
	public static String DzdpSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder(DZDP_KEY);
		// TreeMap sorts by key, so the caller's map order does not matter: {city=a, category=b}
		// adds "categoryb" and then "citya" between the key and the secret.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			sb.append(e.getKey()).append(e.getValue());
		}
		sb.append(DZDP_SECRET);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Two uppercase hex digits per byte give 40 characters for the 20-byte SHA-1
				// digest.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string if hashing or encoding fails.
			return "";
		}
	}

	/**
	 * 点评商户转为地图上的商家（美食 1201）
	 */
	public static List<BusinessPoiModel> getDzdpListPOIData(JSONArray businesses) {
		List<BusinessPoiModel> list = new ArrayList<BusinessPoiModel>();
		// A null array yields an empty list, and missing keys leave their fields null.
		for (int i = 0; businesses != null && i < businesses.size(); i++) {
			JSONObject b = businesses.getJSONObject(i);
			BusinessPoiModel m = new BusinessPoiModel();
			m.setId(b.getString("business_id"));
			m.setName(b.getString("name"));
			m.setShop_address(b.getString("address"));
			m.setC_contact_info(b.getString("telephone"));
			m.setC_Lat(b.getString("latitude"));
			m.setC_Long(b.getString("longitude"));
			// Every item gets the same fixed class type, whatever the source category.
			m.setC_class_type("1201");
			list.add(m);
		}
		return list;
	}
}
