// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a place search answer: 0/1 a page of places (QPoiData), 2 one place (QPoiInfo), 3 cities (List of QCityInfo).
package com.tencent.mapapi.poi;

import java.util.ArrayList;
import java.util.List;

public class QPoiResult {

	public int poiResultType;
	public Object poiResult;

	public static class QPoiData {
		public List<QPoiInfo> poiList = new ArrayList<QPoiInfo>();
	}
}
