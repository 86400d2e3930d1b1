// Stand-in for the app's backend: the endpoints of road reports, cameras, road traffic, business areas, city board.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.vehicle.net.HttpRequestID.GET;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Road reports the app posts are kept in the store (table "brokes"); road segments, cameras,
 * business areas and the city board come from seed/traffic.json. Lists near a point hold the records
 * within "range" (or "radius") metres of lat/lng.
 */
public class EndpointsTraffic {

	static void register(Backend b) {
		// a road report from the traffic map: 1 堵车, 2 警察, 3 事故
		b.on(V1.SEND_BROKE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return addBroke(r, r.param("trafficstatus", ""));
			}
		});
		// the same from the new traffic screen, its status under statusclass
		b.on(GET.VEHICLE_BROKE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return addBroke(r, r.param("statusclass", ""));
			}
		});
		// the reports within range, newest first
		b.on(V1.SEARCH_BROKE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray list = new JSONArray();
				for (JSONObject broke : brokesNear(r)) {
					JSONObject o = new JSONObject(true);
					o.put("c_nick_name", broke.getString("nickname"));
					o.put("post_time", broke.getString("post_time"));
					o.put("status", broke.getString("status"));
					o.put("lat", broke.getString("lat"));
					o.put("lng", broke.getString("lng"));
					o.put("userimage", broke.getString("userimage"));
					list.add(o);
				}
				return Backend.ok(Backend.datalist(list));
			}
		});
		b.on(GET.VEHICLE_BROKE_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray list = new JSONArray();
				for (JSONObject broke : brokesNear(r)) {
					JSONObject o = new JSONObject(true);
					o.put("status", broke.getString("status"));
					o.put("lat", broke.getString("lat"));
					o.put("lng", broke.getString("lng"));
					o.put("uname", broke.getString("nickname"));
					list.add(o);
				}
				return Backend.ok(Backend.datalist(list));
			}
		});
		// road cameras within range
		b.on(GET.VEHICLE_VIDEO_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				double lat = Backend.number(r.param("lat")), lng = Backend.number(r.param("lng"));
				int range = r.intParam("range", 1000);
				JSONArray videos = new JSONArray();
				for (Object o : seed(r).getJSONArray("videos")) {
					JSONObject v = (JSONObject) o;
					if (Backend.distance(lat, lng, v.getDoubleValue("videolat"), v.getDoubleValue("videolng")) <= range)
						videos.add(v);
				}
				JSONObject retdata = new JSONObject(true);
				retdata.put("videos", videos);
				return Backend.ok(retdata);
			}
		});
		// traffic status around a point, in the shape of the map web service's circle query:
		// the seeded road segments within radius, grouped per road, with the share of each state
		b.on(V1.ROAD_EVENT.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String[] location = r.param("location", "0,0").split(",");
				double lng = Backend.number(location[0]), lat = Backend.number(location.length > 1 ? location[1] : "0");
				int radius = r.intParam("radius", 1000);
				List<JSONObject> roads = new ArrayList<JSONObject>();
				for (Object o : seed(r).getJSONArray("roads")) {
					JSONObject road = (JSONObject) o;
					if (Backend.distance(lat, lng, road.getDoubleValue("lat"), road.getDoubleValue("lng")) <= radius)
						roads.add(road);
				}
				return trafficStatus(roads);
			}
		});
		// traffic status of one road by name, in the shape of the map web service's road query
		b.on(V1.SHANGQUAN_INFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				List<JSONObject> roads = new ArrayList<JSONObject>();
				for (Object o : seed(r).getJSONArray("roads"))
					if (((JSONObject) o).getString("name").equals(r.param("name")))
						roads.add((JSONObject) o);
				return trafficStatus(roads);
			}
		});
		// business areas of a city and their cameras
		b.on(V1.LFX_SHANGQUAN_LIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray areas = cityList(seed(r).getJSONObject("areas"), r.param("city", ""));
				JSONArray videos = new JSONArray();
				for (Object o : seed(r).getJSONArray("areaVideos")) {
					for (Object a : areas)
						if (((JSONObject) a).getString("areaid").equals(((JSONObject) o).getString("areaid")))
							videos.add(o);
				}
				JSONObject retdata = Backend.datalist(areas);
				retdata.put("videolist", videos);
				return Backend.ok(retdata);
			}
		});
		// the city's road board
		b.on(V1.CITYBOARD_LIST.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(Backend.datalist(cityList(seed(r).getJSONObject("cityBoard"), r.param("city", ""))));
			}
		});
	}

	/** road segments grouped per road ("路名：状况" with the worst state), the share of each state, the segments */
	private static JSONObject trafficStatus(List<JSONObject> roads) {
		Map<String, Integer> worst = new LinkedHashMap<String, Integer>();
		int[] count = new int[4];
		for (JSONObject road : roads) {
			int status = road.getIntValue("status");
			count[status]++;
			Integer w = worst.get(road.getString("name"));
			worst.put(road.getString("name"), w == null ? status : Math.max(w, status));
		}
		StringBuilder description = new StringBuilder();
		for (Map.Entry<String, Integer> e : worst.entrySet()) {
			if (description.length() > 0)
				description.append("；");
			description.append(e.getKey()).append("：").append(STATUS[e.getValue()]);
		}
		int total = Math.max(1, roads.size());
		JSONObject evaluation = new JSONObject(true);
		evaluation.put("expedite", percent(count[1], total));
		evaluation.put("congested", percent(count[2], total));
		evaluation.put("blocked", percent(count[3], total));
		evaluation.put("unknown", percent(count[0], total));
		JSONObject info = new JSONObject(true);
		info.put("description", description.toString());
		info.put("evaluation", evaluation);
		info.put("roads", roads);
		JSONObject o = new JSONObject(true);
		o.put("status", "1");
		o.put("info", "OK");
		o.put("trafficinfo", info);
		return o;
	}

	private static final String[] STATUS = { "未知", "畅通", "缓行", "拥堵" };

	private static JSONObject seed(Request r) {
		return r.seed().object("traffic");
	}

	private static Object addBroke(Request r, String status) {
		if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status))
			return Backend.fail("status");
		if (r.param("lat", "").length() == 0 || r.param("lng", "").length() == 0)
			return Backend.fail("no position");
		JSONObject broke = new JSONObject(true);
		broke.put("mobileid", r.param("mobileid", ""));
		broke.put("status", status);
		broke.put("lat", r.param("lat"));
		broke.put("lng", r.param("lng"));
		broke.put("post_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		JSONObject user = r.store().first("users", "hashcode", r.param("hashcode", ""));
		broke.put("nickname", user != null && user.getString("nickname") != null ? user.getString("nickname") : "车友");
		broke.put("userimage", user != null ? user.getString("userphoto") : null);
		r.store().insert("brokes", broke);
		return Backend.ok(new JSONObject());
	}

	private static List<JSONObject> brokesNear(Request r) {
		double lat = Backend.number(r.param("lat")), lng = Backend.number(r.param("lng"));
		int range = r.intParam("range", 1000);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject broke : r.store().table("brokes"))
			if (Backend.distance(lat, lng, broke.getDoubleValue("lat"), broke.getDoubleValue("lng")) <= range)
				found.add(0, broke);
		return found;
	}

	/** the list for the city, "长沙市" or "长沙" alike */
	private static JSONArray cityList(JSONObject byCity, String city) {
		JSONArray list = byCity.getJSONArray(city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
		return list == null ? new JSONArray() : list;
	}

	private static String percent(int n, int total) {
		return Math.round(n * 1000f / total) / 10f + "%";
	}
}
