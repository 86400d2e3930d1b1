// Stand-in for the AMap 3D map SDK (not served by any registry; the renderer is not rebuilt): who feeds the map the device's position.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
