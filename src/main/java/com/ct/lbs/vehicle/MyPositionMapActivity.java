/*
 * Lets the user tap a map to pick a bus route endpoint, then writes that point straight into
 * BussMainActivity's static fields and views and closes. The "type" extra decides which endpoint
 * is written. The camera starts on the last position cached in the "LocationService" preferences.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.vehicle.map.BaseMapActivity;
import com.ct.vehicle.R;

/**
 * 公交查询的地图选点：点一下地图，把该点作为起点（type 为 "start"）或终点（"end"）交回 BussMainActivity。
 */
public class MyPositionMapActivity extends BaseMapActivity implements AMap.OnMapClickListener, View.OnClickListener {

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		setContentView(R.layout.vehicle_bus_myposition);
		type = intent.getStringExtra("type");
		findViewById(R.id.back).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		AMap map = mapView.getMap();
		map.setOnMapClickListener(this);
		// Both coordinates are stored as strings, and the key spelling "longtitude" must match the
		// writer of these preferences. Without a cached pair, the map keeps its default camera.
		SharedPreferences sp = getSharedPreferences("LocationService", 0);
		String lat = sp.getString("latitude", null);
		String lng = sp.getString("longtitude", null);
		if (lat != null && lng != null) {
			// CameraPosition arguments are target, zoom 15, tilt 0 and bearing 0.
			map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 15, 0, 0)));
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		LatLonPoint pt = new LatLonPoint(point.latitude, point.longitude);
		// Only the exact string "end" selects the end point; any other value, null included, sets
		// the start point.
		if ("end".equals(type)) {
			BussMainActivity.endPoint = pt;
			BussMainActivity.et_end_position.setText("地图上的终点");
			BussMainActivity.end_arrow.setBackgroundResource(R.drawable.right_arrow);
		} else {
			BussMainActivity.startPoint = pt;
			BussMainActivity.et_start_position.setText("地图上的起点");
			BussMainActivity.start_arrow.setBackgroundResource(R.drawable.right_arrow);
		}
		BussMainActivity.dialog.hidden();
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
