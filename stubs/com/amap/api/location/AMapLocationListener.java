// Stand-in for the AMap location SDK (device positioning; not served by any registry): hears of new positions.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
