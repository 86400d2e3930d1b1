/*
 * Shows live traffic for expressways through two stages of requests that share one listener.
 * onCreate asks for the hot road names, and each name containing the expressway word triggers its
 * own route traffic request. Each traffic reply appends one HighWayInfo per segment description to
 * highWayList, which the adapter reads directly. Replies may arrive in any order and are only
 * appended, so rows are grouped by road in arrival order and the list is never cleared.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.GaosuAdapter;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高速路况：热门路名中的高速公路，每条的各路段路况
 */
public class VehicleGaosuLocationActivity extends Activity implements View.OnClickListener {

	/**
	 * Shared with the adapter by reference; filled from response callbacks.
	 */
	private List<HighWayInfo> highWayList = new ArrayList<HighWayInfo>();
	private GaosuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_gaosulukuang_main);
		findViewById(R.id.back).setOnClickListener(this);
		adapter = new GaosuAdapter(highWayList);
		((ListView) findViewById(R.id.gaosu_list)).setAdapter(adapter);

		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "YOUR_CTB_APP_KEY");
		new Requester(this).request(requestListener, HttpRequestID.CTB.HOTKEYS,
				Utily.getWholeUrl(HttpRequestID.CTB.HOTKEYS), params, HttpRequest.POST, false);
	}

	/**
	 * Sends one request per road name; the shared listener tells the reply apart by its request
	 * id.
	 */
	private void searchTraffic(String wayName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", wayName);
		params.put("key", "YOUR_CTB_APP_KEY");
		new Requester(this).request(requestListener, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC,
				Utily.getWholeUrl(HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC), params, HttpRequest.POST, false);
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String response) {
			// Only status 1 with an id from the CTB group is parsed; anything else returns without
			// touching the list.
			if (status != 1 || !(id instanceof HttpRequestID.CTB)) {
				return;
			}
			try {
				JSONObject json = JsonFriend.parseJSONObject(response);
				switch ((HttpRequestID.CTB) id) {
				case HOTKEYS:
					JSONArray keys = json.getJSONArray("hot_keys");
					// A missing hot_keys array yields no follow-up requests.
					for (int i = 0; keys != null && i < keys.size(); i++) {
						String name = keys.getJSONObject(i).getString("hotName");
						// Only names containing the expressway word are queried; three hot names
						// with one expressway among them send a single traffic request.
						if (name != null && name.contains("高速")) {
							searchTraffic(name);
						}
					}
					break;
				case REALTIME_ROUTE_TRAFFIC:
					// Only a ret of "200" is processed; any other reply adds nothing.
					if ("200".equals(json.getString("ret"))) {
						JSONObject info = json.getJSONObject("trafficInfo");
						String wayName = info.getString("boardId");
						JSONArray trafficStatus = info.getJSONArray("trafficStatus");
						for (int i = 0; trafficStatus != null && i < trafficStatus.size(); i++) {
							String desc = trafficStatus.getJSONObject(i).getString("desc");
							if (TextUtils.isEmpty(desc)) {
								continue;
							}
							// A desc may hold several segments separated by '|', which the
							// character class matches literally; "A|B" adds two rows, both named
							// by boardId and with an empty way code.
							for (String part : desc.split("[|]")) {
								highWayList.add(new HighWayInfo(wayName, "", part));
							}
						}
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * 一条高速的一段路况，description 为 "路段：状况"
	 */
	public static class HighWayInfo {
		/**
		 * wayName holds the reply's boardId, wayCode is passed as an empty string by this screen,
		 * and description is one '|'-separated segment.
		 */
		private String wayName;
		private String wayCode;
		private String description;

		public HighWayInfo(String wayName, String wayCode, String description) {
			this.wayName = wayName;
			this.wayCode = wayCode;
			this.description = description;
		}

		public String getWayName() {
			return wayName;
		}

		public String getWayCode() {
			return wayCode;
		}

		public String getDescription() {
			return description;
		}
	}
}
