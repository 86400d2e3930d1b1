// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a place of a search answer.
package com.tencent.mapapi.poi;

import com.tencent.mapapi.map.GeoPoint;

public class QPoiInfo {

	public String uid;
	public String name;
	public String address;
	public String phone;
	public GeoPoint point;
}
