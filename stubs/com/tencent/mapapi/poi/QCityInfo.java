// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a city holding matches of a keyword search.
package com.tencent.mapapi.poi;

public class QCityInfo {

	public String provinceName;
	public String cityName;
	public int poiNum;
}
