/*
 * Template for map screens: onCreate calls the subclass hook, then forwards each lifecycle event
 * to the MapView that the hook assigned. Subclasses must set mapView inside the hook; if it stays
 * null, nothing is forwarded.
 */
package com.ct.lbs.vehicle.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.MapView;

/**
 * 地图页面模板：子类在 onCreate(Bundle, Intent) 中设置布局并取得 mapView，
 * 本类负责 mapView 的生命周期
 */
public abstract class BaseMapActivity extends Activity {

	protected MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate(savedInstanceState, getIntent());
		// Runs after the hook, so the map view taken from the new layout receives the saved state.
		if (mapView != null) {
			mapView.onCreate(savedInstanceState);
		}
	}

	/** 设置布局、取得 mapView、读取启动参数 */
	protected abstract void onCreate(Bundle savedInstanceState, Intent intent);

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
}
