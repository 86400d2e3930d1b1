// Stand-in for the AMap search SDK (not served by any registry): a bus route search's result.
package com.amap.api.services.route;

public class BusRouteResult {
}
