// Stand-in for the Tencent (SOSO) map search (servers, not to be had): reverse geocoding and bus and
// drive routes between two places, computed as the AMap search stand-ins do, from the places data file
// (com.amap.api.services.core.PlaceData). Answers reach the listener on the main thread, code 0 for success.
package com.tencent.mapapi.map;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkStep;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiInfo;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QBusRouteInfo;
import com.tencent.mapapi.route.QBusRoutePlan;
import com.tencent.mapapi.route.QBusRouteSegment;
import com.tencent.mapapi.route.QDriveRouteInfo;
import com.tencent.mapapi.route.QDriveRouteSegment;
import com.tencent.mapapi.route.QRouteSearchResult;

public class QSearch {

	public interface QSearchListener {
		void onGetReverseGeocoder(int errCode, QPlaceMark addr);

		void onGetPoiSearch(int errCode, QPoiResult poiResult);

		void onGetBusLineSearch(int errCode, QBusLineInfo result);

		void onGetSmartTrips(int errCode, List<String> smartList);

		void onGetRouteSearchResult(int errCode, QRouteSearchResult result);

		void onGetGeocoder(int errCode, QGeocoderInfo info);
	}

	private final MapView mapView;
	private QSearchListener listener;
	private int busPolicy;
	private int drivePolicy;
	private boolean cleared;

	public QSearch(MapView mapView, QSearchListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void setBusRoutePolicy(int policy) {
		busPolicy = policy;
	}

	public void setDrivingRoutePolicy(int policy) {
		drivePolicy = policy;
	}

	/** Drops the answers still on their way. */
	public void clear() {
		cleared = true;
	}

	private static LatLonPoint toLatLon(GeoPoint p) {
		return new LatLonPoint(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6);
	}

	private static GeoPoint toGeo(LatLonPoint p) {
		return new GeoPoint((int) Math.round(p.getLatitude() * 1e6), (int) Math.round(p.getLongitude() * 1e6));
	}

	public void reverseGeocode(final GeoPoint point) {
		cleared = false;
		PlaceData.post(new Runnable() {
			public void run() {
				if (cleared || listener == null) {
					return;
				}
				RegeocodeAddress a = new GeocodeSearch(mapView.getContext())
						.getFromLocation(new RegeocodeQuery(toLatLon(point), 200, GeocodeSearch.AMAP));
				if (a == null) {
					listener.onGetReverseGeocoder(1, null);
					return;
				}
				QPlaceMark m = new QPlaceMark();
				m.point = point;
				m.name = a.getPois().isEmpty() ? a.getFormatAddress() : a.getPois().get(0).getTitle();
				m.address = a.getFormatAddress();
				m.province = a.getProvince();
				m.city = a.getCity();
				m.district = a.getDistrict();
				listener.onGetReverseGeocoder(0, m);
			}
		});
	}

	public void busRouteSearchWithLocation(final String city, final QPoiInfo start, final QPoiInfo end) {
		cleared = false;
		PlaceData.post(new Runnable() {
			public void run() {
				if (cleared || listener == null) {
					return;
				}
				BusRouteResult r = new RouteSearch(mapView.getContext()).calculateBusRoute(new RouteSearch.BusRouteQuery(
						new RouteSearch.FromAndTo(toLatLon(start.point), toLatLon(end.point)), busPolicy, city, 0));
				if (r.getPaths().isEmpty()) {
					listener.onGetRouteSearchResult(1, null);
					return;
				}
				QBusRoutePlan plan = new QBusRoutePlan();
				for (BusPath p : r.getPaths()) {
					QBusRouteInfo info = new QBusRouteInfo();
					info.distance = Math.round(p.getDistance());
					info.time = (int) p.getDuration();
					for (BusStep s : p.getSteps()) {
						if (s.getWalk() != null) {
							QBusRouteSegment seg = new QBusRouteSegment();
							seg.type = 0;
							seg.distance = Math.round(s.getWalk().getDistance());
							for (WalkStep w : s.getWalk().getSteps()) {
								for (LatLonPoint pt : w.getPolyline()) {
									seg.routeNodeList.add(toGeo(pt));
								}
							}
							info.routeSegmentList.add(seg);
							info.routeNodeList.addAll(seg.routeNodeList);
						}
						if (s.getBusLine() != null) {
							QBusRouteSegment seg = new QBusRouteSegment();
							seg.type = 1;
							seg.lineName = s.getBusLine().getBusLineName();
							seg.startName = s.getBusLine().getDepartureBusStation().getBusStationName();
							seg.endName = s.getBusLine().getArrivalBusStation().getBusStationName();
							seg.distance = Math.round(s.getBusLine().getDistance());
							for (LatLonPoint pt : s.getBusLine().getPolyline()) {
								seg.routeNodeList.add(toGeo(pt));
							}
							info.routeSegmentList.add(seg);
							info.routeNodeList.addAll(seg.routeNodeList);
						}
					}
					plan.routeList.add(info);
				}
				QRouteSearchResult res = new QRouteSearchResult();
				res.routeSearchResultType = 1;
				res.routeSearchResult = plan;
				listener.onGetRouteSearchResult(0, res);
			}
		});
	}

	public void driveRouteSearchWithLocation(String startCity, final QPoiInfo start, String endCity, final QPoiInfo end) {
		cleared = false;
		PlaceData.post(new Runnable() {
			public void run() {
				if (cleared || listener == null) {
					return;
				}
				DriveRouteResult r = new RouteSearch(mapView.getContext()).calculateDriveRoute(new RouteSearch.DriveRouteQuery(
						new RouteSearch.FromAndTo(toLatLon(start.point), toLatLon(end.point)), drivePolicy, null, null, ""));
				DrivePath p = r.getPaths().get(0);
				QDriveRouteInfo info = new QDriveRouteInfo();
				info.distance = Math.round(p.getDistance());
				info.time = (int) p.getDuration();
				for (DriveStep s : p.getSteps()) {
					QDriveRouteSegment seg = new QDriveRouteSegment();
					seg.roadName = s.getRoad();
					seg.distance = Math.round(s.getDistance());
					for (LatLonPoint pt : s.getPolyline()) {
						seg.routeNodeList.add(toGeo(pt));
					}
					info.routeSegmentList.add(seg);
					info.routeNodeList.addAll(seg.routeNodeList);
				}
				QRouteSearchResult res = new QRouteSearchResult();
				res.routeSearchResultType = 3;
				res.routeSearchResult = info;
				listener.onGetRouteSearchResult(0, res);
			}
		});
	}
}
