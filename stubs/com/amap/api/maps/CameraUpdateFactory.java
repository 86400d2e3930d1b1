// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return position;
			}
		});
	}

	public static CameraUpdate newLatLng(final LatLng target) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
			}
		});
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(target, zoom, from.tilt, from.bearing);
			}
		});
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(from.target, zoom, from.tilt, from.bearing);
			}
		});
	}

	public static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(from.target, from.zoom + amount, from.tilt, from.bearing);
			}
		});
	}

	public static CameraUpdate zoomIn() {
		return zoomBy(1);
	}

	public static CameraUpdate zoomOut() {
		return zoomBy(-1);
	}

	public static CameraUpdate changeTilt(final float tilt) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(from.target, from.zoom, tilt, from.bearing);
			}
		});
	}

	/** Centres the bounds and picks the largest zoom at which they fit the view, less the padding. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(bounds.getCenter(), map.zoomToFit(bounds, 0, 0, padding), from.tilt, from.bearing);
			}
		});
	}

	/** As newLatLngBounds(bounds, padding), for an area of width x height pixels. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
			final int padding) {
		return new CameraUpdate(new CameraUpdate.Change() {
			public CameraPosition apply(CameraPosition from, AMap map) {
				return new CameraPosition(bounds.getCenter(), map.zoomToFit(bounds, width, height, padding), from.tilt,
						from.bearing);
			}
		});
	}
}
