// Stand-in for the app's backend: the endpoints of parking, car services, hot districts, road videos.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.net.HttpRequestID.GET;

import java.util.ArrayList;
import java.util.List;

/**
 * Places, parking lots, car services and road cameras come from seed/park.json; the user's own video
 * routes and their videos are kept in the store (tables video_routes, video_route_videos).
 */
public class EndpointsPark {

	static void register(Backend b) {
		// businesses of one type (poitype 1101 parking, 1102 gas, 1103 wash...) within range metres of lat/lng;
		// the same list in the two shapes the callers read: retdata.shops and retdata.List
		b.on(V1.BUSINESS_POILIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				double lat = Backend.number(r.param("lat")), lng = Backend.number(r.param("lng"));
				int range = r.intParam("range", 1000);
				String type = r.param("poitype", "");
				JSONArray shops = new JSONArray(), list = new JSONArray();
				JSONArray pois = seed(r).getJSONArray("pois");
				for (int i = 0; i < pois.size(); i++) {
					JSONObject p = pois.getJSONObject(i);
					double d = Backend.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
					// without poitype (the traffic map's food view) every type is listed
					if ((type.length() > 0 && !type.equals(p.getString("type"))) || d > range)
						continue;
					JSONObject shop = new JSONObject(true);
					shop.put("id", String.valueOf(i + 1));
					shop.put("name", p.getString("name"));
					shop.put("shop_address", p.getString("address"));
					shop.put("c_contact_info", p.getString("tel"));
					shop.put("c_Lat", p.getString("lat"));
					shop.put("c_Long", p.getString("lng"));
					shop.put("c_class_type", p.getString("type"));
					shop.put("c_file_url", p.getString("pic"));
					shop.put("panoid", p.getString("panoid"));
					shop.put("heading", p.getString("heading"));
					shop.put("pitch", p.getString("pitch"));
					shops.add(shop);
					JSONObject item = new JSONObject(true);
					item.put("name", p.getString("name"));
					item.put("address", p.getString("address"));
					item.put("tel", p.getString("tel"));
					item.put("latitude", p.getString("lat"));
					item.put("longtitude", p.getString("lng"));
					item.put("distance", String.valueOf((int) d));
					list.add(item);
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("shops", shops);
				retdata.put("List", list);
				return Backend.ok(retdata);
			}
		});

		// parking helper: lots within range metres, with their distance
		b.on(GET.VEHICLE_PARK_HELPER_LIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				double lat = Backend.number(r.param("lat")), lng = Backend.number(r.param("lng"));
				int range = r.intParam("range", 350);
				JSONArray lots = new JSONArray();
				for (Object o : seed(r).getJSONArray("parkinglots")) {
					JSONObject p = (JSONObject) ((JSONObject) o).clone();
					int d = (int) Backend.distance(lat, lng, p.getDoubleValue("plat"), p.getDoubleValue("plng"));
					if (d <= range) {
						p.put("pdistance", String.valueOf(d));
						lots.add(p);
					}
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("parkinglots", lots);
				return Backend.ok(retdata);
			}
		});

		// car services of one stype in a city, nearest first; answered without the envelope
		b.on(GET.VEHICLE_CARE_SERVICE_HELPER_LIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				final double lat = Backend.number(r.param("lat")), lng = Backend.number(r.param("lng"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (Object o : seed(r).getJSONArray("services")) {
					JSONObject s = (JSONObject) o;
					if (s.getString("stype").equals(r.param("stype")) && s.getString("city").equals(r.param("city")))
						found.add(s);
				}
				java.util.Collections.sort(found, new java.util.Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject c) {
						return Double.compare(Backend.distance(lat, lng, a.getDoubleValue("sLat"), a.getDoubleValue("cLng")),
								Backend.distance(lat, lng, c.getDoubleValue("sLat"), c.getDoubleValue("cLng")));
					}
				});
				JSONObject answer = new JSONObject(true);
				answer.put("datalist", found);
				return answer;
			}
		});

		// road cameras: cities, the roads (streets) of a city, the videos of a road
		b.on(GET.VEHICLE_VIDEO_CITY.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("cities", video(r).getJSONArray("cities"));
				return Backend.ok(retdata);
			}
		});
		b.on(GET.VEHICLE_VIDEO_STREET.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("roads", roads(r, r.param("cityid")));
				return Backend.ok(retdata);
			}
		});
		b.on(GET.VEHICLE_VIDEO_ROAD.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject retdata = new JSONObject(true);
				retdata.put("videos", select(video(r).getJSONArray("videos"), "roadid", r.param("roadid")));
				return Backend.ok(retdata);
			}
		});
		b.on(GET.VEHICLE_VIDEO_CITY_ROAD_LINE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray roads = roads(r, r.param("cityid"));
				JSONArray videos = new JSONArray();
				for (Object o : roads)
					videos.addAll(select(video(r).getJSONArray("videos"), "roadid", ((JSONObject) o).getString("roadid")));
				JSONObject retdata = new JSONObject(true);
				retdata.put("roads", roads);
				retdata.put("videos", videos);
				return Backend.ok(retdata);
			}
		});

		// the user's own video routes (by mobileid) and the videos put on them
		b.on(GET.VEHICLE_VIDEO_USER_ROAD_LINE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray roads = new JSONArray(), videos = new JSONArray();
				for (JSONObject route : r.store().find("video_routes", "mobileid", r.param("mobileid"))) {
					JSONObject road = new JSONObject(true);
					road.put("pid", route.getString("id"));
					road.put("pname", route.getString("pname"));
					roads.add(road);
					for (JSONObject v : r.store().find("video_route_videos", "pid", route.getString("id"))) {
						JSONObject known = first(video(r).getJSONArray("videos"), "videoid", v.getString("vid"));
						if (known != null) {
							JSONObject item = (JSONObject) known.clone();
							item.put("pid", route.getString("id"));
							videos.add(item);
						}
					}
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("roads", roads);
				retdata.put("videos", videos);
				return Backend.ok(retdata);
			}
		});
		b.on(GET.VEHICLE_VIDEO_ADD_ROAD_LINE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (r.param("mobileid", "").length() == 0 || r.param("pathname", "").length() == 0)
					return Backend.fail("缺少参数");
				JSONObject route = new JSONObject();
				route.put("mobileid", r.param("mobileid"));
				route.put("pname", r.param("pathname"));
				return Backend.ok(r.store().insert("video_routes", route).getString("id"));
			}
		});
		b.on(GET.VEHICLE_VIDEO_DEL_ROAD_LINE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (ownRoute(r) == null)
					return Backend.fail("线路不存在");
				r.store().delete("video_routes", "id", r.param("pid"));
				r.store().delete("video_route_videos", "pid", r.param("pid"));
				return Backend.ok(null);
			}
		});
		b.on(GET.VEHICLE_VIDEO_ADD_VIDEO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (ownRoute(r) == null || first(video(r).getJSONArray("videos"), "videoid", r.param("vid")) == null)
					return Backend.fail("线路或视频不存在");
				JSONObject v = new JSONObject();
				v.put("pid", r.param("pid"));
				v.put("vid", r.param("vid"));
				r.store().insert("video_route_videos", v);
				return Backend.ok(null);
			}
		});
		b.on(GET.VEHICLE_VIDEO_DEL_VIDEO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				if (ownRoute(r) == null)
					return Backend.fail("线路不存在");
				for (JSONObject v : r.store().find("video_route_videos", "pid", r.param("pid")))
					if (v.getString("vid").equals(r.param("vid"))) {
						r.store().delete("video_route_videos", "id", v.getString("id"));
						break;
					}
				return Backend.ok(null);
			}
		});
	}

	static JSONObject seed(Request r) {
		return r.seed().object("park");
	}

	static JSONObject video(Request r) {
		return seed(r).getJSONObject("video");
	}

	/** the city's roads, each with the count of its videos */
	static JSONArray roads(Request r, String cityid) {
		JSONArray roads = new JSONArray();
		for (Object o : select(video(r).getJSONArray("roads"), "cityid", cityid)) {
			JSONObject road = (JSONObject) ((JSONObject) o).clone();
			road.put("videos", String.valueOf(select(video(r).getJSONArray("videos"), "roadid", road.getString("roadid")).size()));
			roads.add(road);
		}
		return roads;
	}

	static JSONObject ownRoute(Request r) {
		JSONObject route = r.store().first("video_routes", "id", r.param("pid"));
		return route != null && route.getString("mobileid").equals(r.param("mobileid")) ? route : null;
	}

	static JSONArray select(JSONArray rows, String field, String value) {
		JSONArray found = new JSONArray();
		for (Object o : rows)
			if (String.valueOf(value).equals(((JSONObject) o).getString(field)))
				found.add(o);
		return found;
	}

	static JSONObject first(JSONArray rows, String field, String value) {
		JSONArray found = select(rows, field, value);
		return found.isEmpty() ? null : found.getJSONObject(0);
	}
}
