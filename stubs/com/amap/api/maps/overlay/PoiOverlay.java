// Stand-in for the AMap 3D map SDK route overlays (not served by any registry; the renderer is not rebuilt): a marker for each place of a search answer.
package com.amap.api.maps.overlay;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

public class PoiOverlay {

	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem p : pois) {
			markers.add(map.addMarker(new MarkerOptions().title(p.getTitle()).snippet(p.getSnippet())
					.position(new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()))));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (Marker m : markers) {
			b.include(m.getPosition());
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
	}
}
