// Stand-in for the AMap 3D map SDK route overlays (not served by any registry; the renderer is not rebuilt): draws a route as start and end markers plus lines on the AMap, and zooms to it.
package com.amap.api.maps.overlay;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

public abstract class RouteOverlay {

	protected final AMap mAMap;
	protected final Context mContext;
	protected final LatLng startPoint;
	protected final LatLng endPoint;
	protected final List<Marker> markers = new ArrayList<Marker>();
	protected final List<Polyline> lines = new ArrayList<Polyline>();

	protected RouteOverlay(Context context, AMap map, LatLonPoint start, LatLonPoint end) {
		mContext = context;
		mAMap = map;
		startPoint = toLatLng(start);
		endPoint = toLatLng(end);
	}

	static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	static List<LatLng> toLatLngs(List<LatLonPoint> ps) {
		List<LatLng> res = new ArrayList<LatLng>();
		for (LatLonPoint p : ps) {
			res.add(toLatLng(p));
		}
		return res;
	}

	/** The legs of the route, each a list of points, with a colour each. */
	protected abstract void addLegs();

	protected void addLine(List<LatLng> points, int color) {
		lines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(12)));
	}

	protected void addNode(LatLng p, String title) {
		markers.add(mAMap.addMarker(new MarkerOptions().position(p).title(title)
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
	}

	/**
	 * Start, end and node markers are all requested by hue, but this stub's
	 * BitmapDescriptorFactory ignores the hue and gives the same plain descriptor for each, so
	 * they look alike here; the AMap SDK tints each default marker by its hue.
	 */
	public void addToMap() {
		markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
		markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
		addLegs();
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		for (Polyline l : lines) {
			l.remove();
		}
		markers.clear();
		lines.clear();
	}

	public void zoomToSpan() {
		LatLngBounds.Builder b = LatLngBounds.builder().include(startPoint).include(endPoint);
		for (Polyline l : lines) {
			for (LatLng p : l.getPoints()) {
				b.include(p);
			}
		}
		mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
	}

	protected static int walkColor() {
		return Color.parseColor("#6db74d");
	}
}
