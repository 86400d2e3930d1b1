/*
 * Puts start and target markers, read from LatLonPoint parcelable extras, on a map and fits the
 * camera so both show. Tapping back closes the screen.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.vehicle.map.BaseMapActivity;
import com.ct.vehicle.R;

/**
 * 导航页：在地图上标出起点 start 和终点 target（LatLonPoint）。
 */
public class NaviCustomActivity extends BaseMapActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		setContentView(R.layout.activity_navicustom);
		findViewById(R.id.back).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		AMap map = mapView.getMap();
		// Both extras are required, since calling getLatitude on a missing (null) extra throws.
		LatLonPoint start = intent.getParcelableExtra("start");
		LatLonPoint target = intent.getParcelableExtra("target");
		LatLng from = new LatLng(start.getLatitude(), start.getLongitude());
		LatLng to = new LatLng(target.getLatitude(), target.getLongitude());
		map.addMarker(new MarkerOptions().position(from).title("起点"));
		map.addMarker(new MarkerOptions().position(to).title("终点"));
		// The bounds are the smallest box holding the two points. The 50-pixel padding keeps both
		// markers away from the map edges.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(from).include(to).build(), 50));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
