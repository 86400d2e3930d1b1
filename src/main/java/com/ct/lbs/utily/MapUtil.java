/*
 * Small helpers that trim the city suffix from names and addresses and convert between the map
 * library's two latitude/longitude types. Each helper passes null through unchanged.
 */
package com.ct.lbs.utily;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图相关的转换工具
 */
public class MapUtil {

	/**
	 * 去掉城市名末尾的"市"，如"长沙市"得到"长沙"；null 得到 null
	 */
	public static String getCityNameExcludeShi(String cityName) {
		if (cityName != null && cityName.endsWith("市")) {
			return cityName.substring(0, cityName.length() - 1);
		}
		return cityName;
	}

	/**
	 * 地址中第一个"市"之后的部分，如"湖南省长沙市芙蓉区五一大道"得到"芙蓉区五一大道"；没有"市"时原样返回
	 */
	public static String getAddressAfterShi(String address) {
		if (address == null) {
			return null;
		}
		// With no match, indexOf gives -1 and substring(0) returns the whole address. For "长沙市芙蓉区"
		// the index is 2, so substring(3) gives "芙蓉区".
		return address.substring(address.indexOf("市") + 1);
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint point) {
		if (point == null) {
			return null;
		}
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
