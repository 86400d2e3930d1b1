// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): the place found for a point.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QPlaceMark {

	public GeoPoint point;
	public String name;
	public String address;
	public String province;
	public String city;
	public String district;
}
