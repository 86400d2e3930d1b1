// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): a route search answer: 0/2 choices (QRouteQueryResultChoice) for bus/drive, 1 a bus plan (QBusRoutePlan), 3 a drive (QDriveRouteInfo).
package com.tencent.mapapi.route;

public class QRouteSearchResult {

	public int routeSearchResultType;
	public Object routeSearchResult;
}
