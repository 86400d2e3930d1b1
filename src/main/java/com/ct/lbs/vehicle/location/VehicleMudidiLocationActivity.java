/*
 * Shows traffic along a driving route between the src and dest points passed in the intent. An
 * asynchronous AMap drive route search returns paths, and the first path's steps are reduced to
 * one step per distinct named road to fill the list. One traffic request is then sent per road,
 * and each reply stores a TrafficInfo under that road name in trafficMap. The adapter reads both
 * collections, and the list refreshes as each reply arrives.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.HuijiaLocationAdapter;
import com.ct.lbs.vehicle.model.TrafficInfo;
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
 * 回家/上班路况：从 src 到 dest 的驾车路线，每条道路一行，显示该路的路况与平均车速
 */
public class VehicleMudidiLocationActivity extends Activity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {

	/**
	 * Shared with the adapter by reference: one DriveStep per road, in route order.
	 */
	private List<DriveStep> steps = new ArrayList<DriveStep>();
	/**
	 * Keyed by the road name sent in the request and filled as replies arrive, possibly in a
	 * different order from the steps.
	 */
	private HashMap<String, TrafficInfo> trafficMap = new HashMap<String, TrafficInfo>();
	private HuijiaLocationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_mudidi_main);
		((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back).setOnClickListener(this);
		adapter = new HuijiaLocationAdapter(steps, trafficMap);
		((ListView) findViewById(R.id.huijia_list)).setAdapter(adapter);

		// Both extras are required: reading the coordinates of a missing src or dest throws.
		LatLng src = getIntent().getParcelableExtra("src");
		LatLng dest = getIntent().getParcelableExtra("dest");
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(src.latitude, src.longitude),
				new LatLonPoint(dest.latitude, dest.longitude));
		// Uses the default driving strategy with no waypoints or avoid areas; the result comes
		// back in onDriveRouteSearched.
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// A non-zero code, no result or no paths leaves the list empty.
		if (rCode != 0 || result == null || result.getPaths() == null || result.getPaths().size() == 0) {
			return;
		}
		// 每条道路一行
		List<String> roads = new ArrayList<String>();
		// Only the first path is used; steps with no road name or an already seen road are
		// skipped, so roads A, A, B, empty, A give two rows: A's first step and B's step.
		for (DriveStep step : result.getPaths().get(0).getSteps()) {
			if (!TextUtils.isEmpty(step.getRoad()) && !roads.contains(step.getRoad())) {
				roads.add(step.getRoad());
				steps.add(step);
			}
		}
		adapter.notifyDataSetChanged();
		// Traffic is requested after the rows are shown, so rows appear before their traffic does.
		for (String road : roads) {
			searchTraffic(road);
		}
	}

	private void searchTraffic(final String road) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", road);
		// The city is read from LBSApplication.city at the moment the request is built.
		params.put("city", LBSApplication.city);
		params.put("key", "YOUR_API_KEY");
		params.put("extensions", "all");
		// The anonymous listener captures road, which becomes this reply's key in trafficMap.
		new Requester(this).request(new RequestListener() {
			@Override
			public void requestStatusChanged(int status, HttpRequestID id, String response) {
				if (status != 1) {
					return;
				}
				try {
					JSONObject json = JsonFriend.parseJSONObject(response);
					// Traffic is stored only when info is "OK"; a second reply for the same road
					// replaces the earlier entry.
					if ("OK".equals(json.getString("info"))) {
						JsonFriend<TrafficInfo> jf = new JsonFriend<TrafficInfo>(TrafficInfo.class);
						trafficMap.put(road, jf.parseObject(json.getString("trafficinfo")));
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A parse error is logged and the road gets no traffic entry.
					e.printStackTrace();
				}
			}
		}, HttpRequestID.V1.SHANGQUAN_INFO, Utily.getWholeUrl(HttpRequestID.V1.SHANGQUAN_INFO), params, HttpRequest.GET, false);
	}

	/**
	 * Bus and walk routes are never requested here, so these bodies stay empty.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
