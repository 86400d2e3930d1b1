// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): candidate start and end places when a route query names places.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

import com.tencent.mapapi.poi.QPoiInfo;

public class QRouteQueryResultChoice {

	public List<QPoiInfo> startList = new ArrayList<QPoiInfo>();
	public List<QPoiInfo> endList = new ArrayList<QPoiInfo>();
}
