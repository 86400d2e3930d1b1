/*
 * Great-circle distance by the haversine formula on a sphere of radius 6378.137 km: points one
 * degree of latitude apart give about 111.32 km.
 */
package com.ct.lbs.gourmet.map;

/**
 * 地图距离计算
 */
public class MapUtils {

	private static final double EARTH_RADIUS = 6378.137; // 千米

	/**
	 * 两点间的距离，单位千米
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

}
