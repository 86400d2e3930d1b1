/*
 * Draws one bus route on a map. The chosen path arrives as a parcelable extra, while the start and
 * end points come from the last route search held by the application object, so that search must
 * be stored before this screen opens. The back button is the only click target registered, and any
 * click closes the screen.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.map.BaseMapActivity;
import com.ct.vehicle.R;

/**
 * 乘车方案的地图：画出 busPath，起终点取自最近一次公交查询的结果（LBSApplication.getBusRouteResult）。
 */
public class BusMapActivity extends BaseMapActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		setContentView(R.layout.bus_map_activity);
		findViewById(R.id.back).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		BusPath busPath = intent.getParcelableExtra("busPath");
		BusRouteResult result = ((LBSApplication) getApplication()).getBusRouteResult();
		BusRouteOverlay overlay = new BusRouteOverlay(this, mapView.getMap(), busPath,
				result.getStartPos(), result.getTargetPos());
		overlay.removeFromMap();
		overlay.addToMap();
		// Zooms the map so the whole route fits on screen.
		overlay.zoomToSpan();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
