// Stand-in for the Tencent (SOSO) map SDK (not served by any registry; the renderer is not rebuilt): the map's centre and zoom.
package com.tencent.mapapi.map;

public class MapController {

	private final MapView view;
	private GeoPoint center = new GeoPoint(39909230, 116397428);
	private int zoom = 10;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(int zoom) {
		this.zoom = Math.max(4, Math.min(18, zoom));
	}

	public int getZoom() {
		return zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public boolean zoomIn() {
		setZoom(zoom + 1);
		return true;
	}

	public boolean zoomOut() {
		setZoom(zoom - 1);
		return true;
	}
}
