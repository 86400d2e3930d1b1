// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): a marker kept by its AMap; its info window comes from the map's InfoWindowAdapter.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {

	private static int sNextId;

	private final AMap map;
	private final String id;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private Object object;
	private boolean visible;
	private boolean infoWindowShown;
	private boolean removed;

	public Marker(AMap map, MarkerOptions o) {
		this.map = map;
		this.id = "Marker" + (++sNextId);
		this.position = o.position;
		this.title = o.title;
		this.snippet = o.snippet;
		this.icon = o.icon;
		this.visible = o.visible;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			hideInfoWindow();
		}
	}

	public boolean isRemoved() {
		return removed;
	}

	/** Takes the marker off its map. */
	public void remove() {
		if (!removed) {
			hideInfoWindow();
			removed = true;
			map.removeMarker(this);
		}
	}

	public void destroy() {
		remove();
	}

	/** Shows the info window the map's adapter makes for this marker (one at a time per map). */
	public void showInfoWindow() {
		if (!removed) {
			map.showInfoWindow(this);
		}
	}

	public void hideInfoWindow() {
		if (infoWindowShown) {
			map.hideInfoWindow(this);
		}
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Kept by the map when it shows or hides this marker's info window. */
	public void setInfoWindowShown(boolean shown) {
		this.infoWindowShown = shown;
	}
}
