// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): the answer to a geocode.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QGeocoderInfo {

	public String province;
	public String city;
	public String district;
	public GeoPoint point;
}
