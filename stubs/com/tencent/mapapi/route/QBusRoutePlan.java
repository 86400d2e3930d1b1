// Stand-in for the Tencent (SOSO) map SDK (not served by any registry): the bus routes found, quickest first.
package com.tencent.mapapi.route;

import java.util.ArrayList;
import java.util.List;

public class QBusRoutePlan {

	public List<QBusRouteInfo> routeList = new ArrayList<QBusRouteInfo>();
}
