// Stand-in for the AMap search SDK (route server, not to be had): bus, drive and walk routes as straight
// segments with their distances; bus routes ride one line of the places data file
// (com.amap.api.services.core.PlaceData) between the stops nearest to both ends.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.geocoder.GeocodeSearch;

public class RouteSearch {

	public static final int BusDefault = 0;
	public static final int BusLeaseChange = 2;
	public static final int BusLeaseWalk = 3;
	public static final int DrivingDefault = 0;
	public static final int DrivingSaveMoney = 1;
	public static final int WalkDefault = 0;

	/** Walking speed, bus speed and car speed, metres per second. */
	static final float WALK_SPEED = 1.2f;
	static final float BUS_SPEED = 5.5f;
	static final float DRIVE_SPEED = 8.3f;
	/** Longest walk to or from a stop, metres. */
	static final double MAX_WALK = 1500;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class BusRouteQuery {
		private FromAndTo fromAndTo;
		private int mode;
		private String city;
		private int nightFlag;

		/**
		 * nightFlag is only stored: the bus search in this stub never reads it, while the SDK uses
		 * it to decide whether night buses may be part of a route.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.city = city;
			this.nightFlag = nightFlag;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}

		public String getCity() {
			return city;
		}

		public int getNightFlag() {
			return nightFlag;
		}
	}

	public static class DriveRouteQuery {
		private FromAndTo fromAndTo;
		private int mode;

		/**
		 * Only the ends and the mode are kept. The waypoints, avoided areas and avoided road are
		 * dropped, so drives here never pass through or avoid them, unlike the SDK's drive search,
		 * which plans around all three.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}

	public static class WalkRouteQuery {
		private FromAndTo fromAndTo;
		private int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}

	private OnRouteSearchListener listener;

	/**
	 * The Context is not used by this stub, whereas the SDK keeps it for its route requests.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					WalkRouteResult r;
					try {
						r = calculateWalkRoute(query);
					} catch (IllegalStateException e) {
						listener.onWalkRouteSearched(null, GeocodeSearch.NETWORK_ERROR);
						return;
					}
					listener.onWalkRouteSearched(r, 0);
				}
			}
		});
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					DriveRouteResult r;
					try {
						r = calculateDriveRoute(query);
					} catch (IllegalStateException e) {
						listener.onDriveRouteSearched(null, GeocodeSearch.NETWORK_ERROR);
						return;
					}
					listener.onDriveRouteSearched(r, 0);
				}
			}
		});
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		PlaceData.post(new Runnable() {
			public void run() {
				if (listener != null) {
					BusRouteResult r;
					try {
						r = calculateBusRoute(query);
					} catch (IllegalStateException e) {
						listener.onBusRouteSearched(null, GeocodeSearch.NETWORK_ERROR);
						return;
					}
					listener.onBusRouteSearched(r, 0);
				}
			}
		});
	}

	/** Walk: straight from start to end. */
	public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) {
		WalkRouteResult r = new WalkRouteResult();
		r.startPos = query.getFromAndTo().getFrom();
		r.targetPos = query.getFromAndTo().getTo();
		r.paths.add(walk(r.startPos, r.targetPos, new RouteBusWalkItem()));
		return r;
	}

	/**
	 * Drive: along the meridian of the start, then along the parallel of the end (one leg when
	 * they share one); each leg is named after the street of the place nearest its start.
	 */
	public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
		DriveRouteResult r = new DriveRouteResult();
		LatLonPoint from = query.getFromAndTo().getFrom();
		LatLonPoint to = query.getFromAndTo().getTo();
		r.startPos = from;
		r.targetPos = to;
		DrivePath path = new DrivePath();
		List<LatLonPoint> corners = new ArrayList<LatLonPoint>();
		corners.add(from);
		if (from.getLatitude() != to.getLatitude() && from.getLongitude() != to.getLongitude()) {
			corners.add(new LatLonPoint(to.getLatitude(), from.getLongitude()));
		}
		corners.add(to);
		for (int i = 0; i + 1 < corners.size(); i++) {
			LatLonPoint a = corners.get(i);
			LatLonPoint b = corners.get(i + 1);
			DriveStep step = new DriveStep();
			step.road = streetNear(a);
			step.distance = (float) PlaceData.distance(a, b);
			step.duration = step.distance / DRIVE_SPEED;
			step.instruction = "沿" + step.road + "行驶" + Math.round(step.distance) + "米";
			step.polyline.add(a);
			step.polyline.add(b);
			path.steps.add(step);
			path.distance += step.distance;
		}
		path.duration = Math.round(path.distance / DRIVE_SPEED);
		path.strategy = query.getMode() == DrivingSaveMoney ? "省钱" : "速度最快";
		r.paths.add(path);
		return r;
	}

	/**
	 * Bus: for every line of the data file, in either direction, walk to the stop nearest the
	 * start, ride to the stop nearest the end, walk on; both walks at most 1500 m. Ordered by the
	 * query's mode: fewest transfers (BusLeaseChange) or least walking (BusLeaseWalk) first, the
	 * quicker first among equals and in every other mode.
	 */
	public BusRouteResult calculateBusRoute(BusRouteQuery query) {
		BusRouteResult r = new BusRouteResult();
		LatLonPoint from = query.getFromAndTo().getFrom();
		LatLonPoint to = query.getFromAndTo().getTo();
		r.startPos = from;
		r.targetPos = to;
		for (PlaceData.Line line : PlaceData.lines()) {
			if (query.getCity() != null && query.getCity().length() > 0 && line.city != null
					&& !line.city.startsWith(query.getCity()) && !query.getCity().startsWith(line.city)
					&& !query.getCity().equals(PlaceData.citycode(line.city))) {
				continue;
			}
			List<PlaceData.Station> forward = line.stations;
			List<PlaceData.Station> backward = new ArrayList<PlaceData.Station>(forward);
			Collections.reverse(backward);
			BusPath best = null;
			// Every path built here holds exactly one ride and no transfer, so BusLeaseChange
			// ordering always falls through to duration. The SDK's bus routes can change between
			// lines.
			for (List<PlaceData.Station> stops : new List[] { forward, backward }) {
				int on = nearestStop(stops, from);
				int off = nearestStop(stops, to);
				if (on < 0 || off < 0 || on >= off) {
					continue;
				}
				BusPath p = ride(line, stops, on, off, from, to);
				if (best == null || p.duration < best.duration) {
					best = p;
				}
			}
			if (best != null) {
				r.paths.add(best);
			}
		}
		final int mode = query.getMode();
		Collections.sort(r.paths, new Comparator<BusPath>() {
			public int compare(BusPath a, BusPath b) {
				int c = mode == BusLeaseChange ? rides(a) - rides(b)
						: mode == BusLeaseWalk ? Float.compare(a.walkDistance, b.walkDistance) : 0;
				return c != 0 ? c : a.duration < b.duration ? -1 : a.duration > b.duration ? 1 : 0;
			}
		});
		return r;
	}

	private BusPath ride(PlaceData.Line line, List<PlaceData.Station> stops, int on, int off, LatLonPoint from,
			LatLonPoint to) {
		BusPath p = new BusPath();
		BusStep first = new BusStep();
		first.walk = walk(from, point(stops.get(on)), new RouteBusWalkItem());
		RouteBusLineItem ride = new RouteBusLineItem();
		ride.setLine(line.id, line.name, line.type, line.city, (float) line.price);
		for (PlaceData.Station s : line.stations) {
			ride.getBusStations().add(station(s));
		}
		ride.departureBusStation = station(stops.get(on));
		ride.arrivalBusStation = station(stops.get(off));
		for (int i = on; i <= off; i++) {
			if (i > on && i < off) {
				ride.passStations.add(station(stops.get(i)));
			}
			ride.polyline.add(point(stops.get(i)));
			if (i > on) {
				ride.distance += (float) PlaceData.distance(point(stops.get(i - 1)), point(stops.get(i)));
			}
		}
		ride.duration = ride.distance / BUS_SPEED;
		first.busLine = ride;
		p.steps.add(first);
		BusStep last = new BusStep();
		last.walk = walk(point(stops.get(off)), to, new RouteBusWalkItem());
		p.steps.add(last);
		p.walkDistance = first.walk.distance + last.walk.distance;
		p.busDistance = ride.distance;
		p.distance = p.walkDistance + p.busDistance;
		p.duration = first.walk.duration + last.walk.duration + Math.round(ride.duration);
		p.cost = ride.getBasicPrice();
		return p;
	}

	private static int rides(BusPath p) {
		int n = 0;
		for (BusStep s : p.steps) {
			if (s.busLine != null) {
				n++;
			}
		}
		return n;
	}

	private static RouteBusWalkItem walk(LatLonPoint a, LatLonPoint b, RouteBusWalkItem w) {
		WalkStep step = new WalkStep();
		step.road = streetNear(a);
		step.distance = (float) PlaceData.distance(a, b);
		step.duration = step.distance / WALK_SPEED;
		step.instruction = "沿" + step.road + "步行" + Math.round(step.distance) + "米";
		step.polyline.add(a);
		step.polyline.add(b);
		w.steps.add(step);
		w.origin = a;
		w.destination = b;
		w.distance = step.distance;
		w.duration = Math.round(step.duration);
		return w;
	}

	private static int nearestStop(List<PlaceData.Station> stops, LatLonPoint p) {
		int best = -1;
		double bestD = MAX_WALK;
		for (int i = 0; i < stops.size(); i++) {
			double d = PlaceData.distance(p, point(stops.get(i)));
			if (d <= bestD) {
				bestD = d;
				best = i;
			}
		}
		return best;
	}

	private static LatLonPoint point(PlaceData.Station s) {
		return new LatLonPoint(s.lat, s.lng);
	}

	private static BusStationItem station(PlaceData.Station s) {
		return new BusStationItem(s.id, s.name, point(s));
	}

	private static String streetNear(LatLonPoint p) {
		PlaceData.Place near = PlaceData.nearest(p.getLatitude(), p.getLongitude());
		return near == null || near.street == null ? "" : near.street;
	}
}
