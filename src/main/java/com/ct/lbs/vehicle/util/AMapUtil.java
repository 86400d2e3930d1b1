/*
 * Converts between the map library's two coordinate types and formats millisecond times as text.
 * The coordinate methods only forward to MapUtil.
 */
package com.ct.lbs.vehicle.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.utily.MapUtil;

/**
 * 高德地图工具：坐标转换、时间格式
 */
public class AMapUtil {

	/** 同 MapUtil.convertToLatLonPoint */
	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return MapUtil.convertToLatLonPoint(latLng);
	}

	/** 同 MapUtil.convertToLatLng */
	public static LatLng convertToLatLng(LatLonPoint point) {
		return MapUtil.convertToLatLng(point);
	}

	/**
	 * 毫秒时间转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String convertToTime(long time) {
		// A new formatter is made on each call, using the device's default time zone. For example,
		// 0 gives 1970-01-01 08:00:00 on a UTC+8 device.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(time));
	}
}
