// Stand-in for the AMap navigation SDK (not served by any registry), the members that com.amap.api.navi.c.a calls: geometry on the route.
package com.amap.api.navi.b;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PlaceData;

public class e {

	/** Distance between the points, whole metres. */
	public static int a(NaviLatLng p1, NaviLatLng p2) {
		return (int) Math.round(c(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude()));
	}

	/** Great-circle distance between (lat1, lon1) and (lat2, lon2), metres. */
	public static double c(double lat1, double lon1, double lat2, double lon2) {
		return PlaceData.distance(lat1, lon1, lat2, lon2);
	}

	/**
	 * Direction from (x1, y1) to (x2, y2), given as longitude, latitude: degrees from north,
	 * counted anticlockwise, 0 to 360 (the way c.a turns the fix's bearing before comparing).
	 */
	public static double b(double x1, double y1, double x2, double y2) {
		double dx = (x2 - x1) * Math.cos(Math.toRadians((y1 + y2) / 2));
		double dy = y2 - y1;
		double clockwise = Math.toDegrees(Math.atan2(dx, dy));
		double d = 360 - clockwise;
		while (d >= 360) {
			d -= 360;
		}
		while (d < 0) {
			d += 360;
		}
		return d;
	}

	/** The point of the stretch start-end nearest p (the foot of the perpendicular, kept on the stretch). */
	public static NaviLatLng a(NaviLatLng start, NaviLatLng end, NaviLatLng p) {
		double k = Math.cos(Math.toRadians(p.getLatitude()));
		double ax = start.getLongitude() * k, ay = start.getLatitude();
		double bx = end.getLongitude() * k, by = end.getLatitude();
		double px = p.getLongitude() * k, py = p.getLatitude();
		double dx = bx - ax, dy = by - ay;
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len;
		t = Math.max(0, Math.min(1, t));
		return new NaviLatLng(ay + t * dy, (ax + t * dx) / k);
	}
}
