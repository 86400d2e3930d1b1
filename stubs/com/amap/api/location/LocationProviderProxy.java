// Stand-in for the AMap location SDK (device positioning; not served by any registry): provider names.
package com.amap.api.location;

public class LocationProviderProxy {

	/** Network positioning (with GPS when it has a fix). */
	public static final String AMapNetwork = "lbs";
}
