/*
 * Map overlay that draws one bitmap at a position that can be set, and turns taps within
 * TAP_RADIUS pixels of that point into a click on the map view.
 */
package com.ct.lbs.gourmet.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.Overlay;

/**
 * 腾讯地图上的"我的位置"图层：在定位点画图标，点中图标时回调 clicker。
 * 同名的图层视为同一个（地图上只保留一个）。
 */
public class LocationOverlay extends Overlay {

	/**
	 * Radius in screen pixels around the anchor point.
	 */
	private static final int TAP_RADIUS = 20;

	private String mName;
	private Bitmap mBitmap;
	private View.OnClickListener mClicker;
	private GeoPoint mPoint;

	public LocationOverlay(Context context, String name, Bitmap bitmap, View.OnClickListener clicker) {
		mName = name;
		mBitmap = bitmap;
		mClicker = clicker;
	}

	public void setGeoCoords(double lng, double lat) {
		// GeoPoint takes microdegrees with latitude first: lat 28.2, lng 112.9 becomes (28200000,
		// 112900000).
		mPoint = new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
	}

	/** 定位精度，单位米（不画出） */
	public void setAccuracy(float accuracy) {
	}

	public String getName() {
		return mName;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (mPoint == null || mBitmap == null || shadow) {
			return;
		}
		Point p = mapView.getProjection().toPixels(mPoint, null);
		// Anchors the bottom center of the bitmap on the point: a 40x60 bitmap at pixel (100, 200)
		// is drawn from (80, 140).
		canvas.drawBitmap(mBitmap, p.x - mBitmap.getWidth() / 2, p.y - mBitmap.getHeight(), null);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (mPoint == null) {
			return false;
		}
		Point at = mapView.getProjection().toPixels(point, null);
		Point me = mapView.getProjection().toPixels(mPoint, null);
		// The distance is measured to the anchor, which is the icon's bottom edge; a tap 25 px
		// away returns false.
		if (Math.hypot(at.x - me.x, at.y - me.y) > TAP_RADIUS) {
			return false;
		}
		if (mClicker != null) {
			mClicker.onClick(mapView);
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LocationOverlay)) {
			return false;
		}
		String other = ((LocationOverlay) o).mName;
		// Two null names count as equal, and hashCode gives 0 for null to match.
		return mName == null ? other == null : mName.equals(other);
	}

	@Override
	public int hashCode() {
		return mName == null ? 0 : mName.hashCode();
	}
}
