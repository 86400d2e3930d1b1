package com.ct.lbs.vehicle.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图工具：坐标转换、时间格式
 */
public class AMapUtil {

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

	/**
	 * 毫秒时间转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(time));
	}
}
