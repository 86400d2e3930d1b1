// Stand-in for the app's backend: the endpoints of the main screen, weather chain, rankings, road traffic.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID.CTB;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.global.HttpRequestID.WEATHER;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Answers from seed/start.json (notices, versions, weather, rankings, road traffic) and the store (users). */
public class EndpointsStart {

	static void register(final Backend b) {
		// the notice marquee
		b.on(V1.VEHICLE_GONGGAO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(Backend.datalist(seed(r).getJSONArray("notices")));
			}
		});
		// the newest version of an app type, of this app when none is given; the version fields stand at the top level
		b.on(V1.CHECK_APP_UPDATE.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject v = seed(r).getJSONObject("appVersions").getJSONObject(r.param("apptype", LBSApplication.apptype));
				if (v == null)
					return Backend.fail("未知的应用类型");
				JSONObject o = Backend.ok(null);
				o.putAll(v);
				return o;
			}
		});
		// the header of a signed-in user: points, posts and friends, counted from the store
		b.on(V1.USERINFO.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject user = r.store().first("users", "hashcode", r.param("hashcode"));
				if (user == null)
					return Backend.fail("用户未登录");
				String uid = user.getString("usersid");
				JSONObject info = new JSONObject(true);
				info.put("score", user.containsKey("score") ? user.getString("score") : "0");
				info.put("notecount", String.valueOf(r.store().find("diaries", "userid", uid).size()));
				info.put("concerned", String.valueOf(r.store().find("friends", "userid", uid).size()));
				List<JSONObject> list = new ArrayList<JSONObject>();
				list.add(info);
				return Backend.ok(Backend.datalist(list));
			}
		});
		// city code by name: the body is the code alone, empty for an unknown city
		b.on(WEATHER.GET_CITYCODE_BY_SINA.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String code = seed(r).getJSONObject("cityCodes").getString(r.param("city", ""));
				return code == null ? "" : code;
			}
		});
		// city code of the caller's address: "var ip;k=CODE;..." as the service writes it
		b.on(WEATHER.GET_CITYCODE_BY_IP.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return "var ip=\"127.0.0.1\";id=" + seed(r).getString("ipCityCode") + ";addr=\"\"";
			}
		});
		// the weather of each seeded city at its own page, {"weatherinfo":{...}}
		JSONObject weather = b.seed().object("start") == null ? null : b.seed().object("start").getJSONObject("weather");
		if (weather != null) {
			for (final Map.Entry<String, Object> e : weather.entrySet()) {
				b.on(WEATHER.GET_WEATHER_BY_CITY_ID.getUrl() + e.getKey() + ".html", new Backend.Handler() {
					public Object answer(Request r) {
						JSONObject o = new JSONObject(true);
						o.put("weatherinfo", e.getValue());
						return o;
					}
				});
			}
		}
		// air quality of a city: an array with its average entry
		b.on(WEATHER.AQI_DETAIL.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray list = new JSONArray();
				JSONObject aqi = seed(r).getJSONObject("aqi").getJSONObject(r.param("city", ""));
				if (aqi != null)
					list.add(aqi);
				return list;
			}
		});
		// the ranking types and the entries of one type
		b.on(V1.RANKINGID.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				return Backend.ok(Backend.datalist(seed(r).getJSONArray("rankingTypes")));
			}
		});
		b.on(V1.RANKING.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONArray list = seed(r).getJSONObject("rankings").getJSONArray(r.param("id", ""));
				return Backend.ok(Backend.datalist(list == null ? new JSONArray() : list));
			}
		});
		// the roads and districts with traffic reports, {"hot_keys":[{"hotName":...}]}
		b.on(CTB.HOTKEYS.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				JSONObject o = new JSONObject(true);
				o.put("ret", "200");
				o.put("hot_keys", seed(r).getJSONArray("hotKeys"));
				return o;
			}
		});
		// road conditions for a keyword: every seeded road or district the keyword names or contains
		b.on(CTB.REALTIME_ROUTE_TRAFFIC.getUrl(), new Backend.Handler() {
			public Object answer(Request r) {
				String keywords = r.param("keywords", "");
				JSONArray status = new JSONArray();
				for (Map.Entry<String, Object> e : seed(r).getJSONObject("roadTraffic").entrySet()) {
					if (keywords.length() > 0 && (keywords.contains(e.getKey()) || e.getKey().contains(keywords))) {
						JSONObject s = new JSONObject();
						s.put("desc", e.getValue());
						status.add(s);
					}
				}
				JSONObject o = new JSONObject(true);
				if (status.isEmpty()) {
					o.put("ret", "404");
					return o;
				}
				JSONObject info = new JSONObject(true);
				info.put("boardId", keywords);
				info.put("trafficStatus", status);
				o.put("ret", "200");
				o.put("trafficInfo", info);
				return o;
			}
		});
	}

	private static JSONObject seed(Request r) {
		return r.seed().object("start");
	}
}
