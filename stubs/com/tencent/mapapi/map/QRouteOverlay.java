// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): a route line through its nodes.
package com.tencent.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class QRouteOverlay extends Overlay {

	private final MapView mapView;
	private List<GeoPoint> nodes = new ArrayList<GeoPoint>();

	public QRouteOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setRouteNodeList(List<GeoPoint> nodes) {
		this.nodes = nodes == null ? new ArrayList<GeoPoint>() : nodes;
	}

	/** Centres the map on the node at index. */
	public void animateTo(int index) {
		if (index >= 0 && index < nodes.size()) {
			mapView.getController().animateTo(nodes.get(index));
		}
	}
}
