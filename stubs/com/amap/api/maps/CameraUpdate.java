// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): a change of the camera, applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

	interface Change {
		CameraPosition apply(CameraPosition from, AMap map);
	}

	final Change change;

	CameraUpdate(Change change) {
		this.change = change;
	}
}
