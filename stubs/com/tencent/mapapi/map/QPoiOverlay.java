// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): the places of a search answer.
package com.tencent.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.mapapi.poi.QPoiInfo;

public class QPoiOverlay extends Overlay {

	private final MapView mapView;
	private final Drawable marker;
	private List<QPoiInfo> data = new ArrayList<QPoiInfo>();

	public QPoiOverlay(Drawable marker, Context context, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void setData(List<QPoiInfo> data) {
		this.data = data == null ? new ArrayList<QPoiInfo>() : data;
	}

	public List<QPoiInfo> getData() {
		return data;
	}

	/** Centres the map on the first place. */
	public void animateTo() {
		if (!data.isEmpty() && data.get(0).point != null) {
			mapView.getController().animateTo(data.get(0).point);
		}
	}
}
