/*
 * Itemized overlay backed by its own list that reports marker taps, and taps on empty map space,
 * to one listener.
 */
package com.ct.lbs.gourmet.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.ItemizedOverlay;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.OverlayItem;

/**
 * 腾讯地图上的标记点图层：点中标记回调 onTap，点在空白处回调 onEmptyTap
 */
public class MapMarkOverlay extends ItemizedOverlay<OverlayItem> {

	public interface OnTapListener {
		void onTap(OverlayItem item);

		void onEmptyTap(GeoPoint pt);
	}

	private List<OverlayItem> mItems = new ArrayList<OverlayItem>();
	private OnTapListener mListener;

	public MapMarkOverlay(Drawable marker) {
		super(marker);
		// populate reads size and createItem, so items added later appear only after refresh.
		populate();
	}

	public void setOnTapListener(OnTapListener listener) {
		mListener = listener;
	}

	public void addItem(OverlayItem item) {
		mItems.add(item);
	}

	/** 加完标记后刷新图层 */
	public void refresh() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mItems.get(i);
	}

	@Override
	public int size() {
		return mItems.size();
	}

	@Override
	protected boolean onTap(int index) {
		if (mListener != null) {
			mListener.onTap(getItem(index));
		}
		// Returning true marks the tap as handled, even when there is no listener.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// super reports whether a marker was hit; only a miss reaches onEmptyTap.
		boolean hit = super.onTap(point, mapView);
		if (!hit && mListener != null) {
			mListener.onEmptyTap(point);
		}
		return hit;
	}
}
