// Stand-in for the AMap location SDK (device positioning; not served by any registry): on Android's LocationManager. "lbs" (network
// positioning) listens to the network and GPS providers, "gps" to GPS; every fix reaches the listener
// as an AMapLocation on the main thread. A run or a test sets the position through the platform
// (e.g. Robolectric's ShadowLocationManager.simulateLocation).
package com.amap.api.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationManagerProxy {

	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	public static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private List<String> providers(String provider) {
		List<String> res = new ArrayList<String>();
		List<String> all = manager.getAllProviders();
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			if (all.contains(NETWORK_PROVIDER)) {
				res.add(NETWORK_PROVIDER);
			}
			if (all.contains(GPS_PROVIDER)) {
				res.add(GPS_PROVIDER);
			}
		} else if (all.contains(provider)) {
			res.add(provider);
		}
		return res;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		removeUpdates(listener);
		LocationListener wrapper = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, wrapper);
		for (String p : providers(provider)) {
			manager.requestLocationUpdates(p, minTime, minDistance, wrapper, Looper.getMainLooper());
		}
	}

	/** The last fix any of the provider's sources had, or null. */
	public AMapLocation getLastKnownLocation(String provider) {
		Location best = null;
		for (String p : providers(provider)) {
			Location l = manager.getLastKnownLocation(p);
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best == null ? null : new AMapLocation(best);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener wrapper = listeners.remove(listener);
		if (wrapper != null) {
			manager.removeUpdates(wrapper);
		}
	}

	public void destory() {
		for (LocationListener w : listeners.values()) {
			manager.removeUpdates(w);
		}
		listeners.clear();
	}
}
