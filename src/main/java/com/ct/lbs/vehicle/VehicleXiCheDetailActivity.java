/*
 * Shows one car service place on a map with a driving route to it from a given start point. launch
 * packs the place and the start coordinate into the intent, and onCreate reads them back with the
 * same keys. onCreate then centres the camera on the start and starts an asynchronous driving
 * route search; its result comes back through onDriveRouteSearched, which draws the first returned
 * path. The park-there and address-correction dialogs are built once in onCreate and opened from
 * onClick.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.utily.DeviceUtil;
import com.ct.lbs.vehicle.map.BaseMapFragmentActivity;
import com.ct.lbs.vehicle.model.CarServiceModel;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.widget.AddressSelectDialog;
import com.ct.lbs.vehicle.widget.ParkThereDialog;
import com.ct.vehicle.R;

import java.util.List;
import java.util.Map;

public class VehicleXiCheDetailActivity extends BaseMapFragmentActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener {

	private AMap map;
	private CarServiceModel info;
	private AddressSelectDialog error;
	private ParkThereDialog there;
	
	/**
	 * Both extras are keyed by class name, the keys onCreate reads. info is read back with
	 * getSerializableExtra and ll with getParcelableExtra, so the two types must match those
	 * calls.
	 */
	public static void launch(Activity activity, CarServiceModel info, LatLng ll){
		Intent intent = new Intent(activity, VehicleXiCheDetailActivity.class);
		intent.putExtra(CarServiceModel.class.getName(), info);
		intent.putExtra(LatLng.class.getName(), ll);
		
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState, Intent data) {
		setContentView(R.layout.vehicle_xiche_detail);
		
		View v = findViewById(R.id.linear);
		// Sets the row height to a quarter of the screen width less 40 pixels; for a
		// 1080-pixel-wide screen that is (1080 - 40) / 4 = 260.
		v.getLayoutParams().height = (DeviceUtil.getScreenW() - 40) / 4;
		mapView = (MapView) findViewById(R.id.mapView);
		
		map = mapView.getMap();
		
		RouteSearch search = new RouteSearch(this);
		search.setRouteSearchListener(this);
		LatLng startLatLng = (LatLng) data.getParcelableExtra(LatLng.class.getName());
		// Zoom 15 with no tilt or bearing, so the map opens on the start point before any route
		// arrives.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(startLatLng, 15.f, 0.f, 0.f)));
		LatLonPoint startPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
		
		info = (CarServiceModel) data.getSerializableExtra(CarServiceModel.class.getName());
		// The destination pairs getSLat with getCLng, each parsed whole by Double.valueOf; a
		// string that is not a number throws NumberFormatException here, and onCreate stops before
		// the dialogs and click listeners are set.
		LatLonPoint endPoint = new LatLonPoint(Double.valueOf(info.getSLat()), Double.valueOf(info.getCLng()));
		
		RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startPoint, endPoint);
		// driving route mode 2
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(ft, 2, null, null, null);
		// The search runs asynchronously with this activity as listener, so onCreate goes on at
		// once and the route is drawn later in onDriveRouteSearched.
		search.calculateDriveRouteAsyn(query);
		
		// The park-there dialog gets the place's address once, at creation.
		there = new ParkThereDialog(this, info.getSAddress());
		error = new AddressSelectDialog(this);
		
		findViewById(R.id.qunar).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.correct).setOnClickListener(this);
		findViewById(R.id.there).setOnClickListener(this);
	}


	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Only rCode 0 with a non-null result draws anything; any other code, or a null or empty
		// path list, leaves the map showing just the camera position set in onCreate.
		if(rCode == 0 && null != result){
			List<DrivePath> list = result.getPaths();
			if(list != null && list.size() > 0){
				// Only the first path is drawn, between the start and target positions that the
				// search result reports.
				DrivingRouteOverlay or = new DrivingRouteOverlay(this, map, list.get(0), result.getStartPos(), result.getTargetPos());
				or.removeFromMap();
				or.addToMap();
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int code, Object response, HttpRequestID requestId,
				Map<String, String> param) {
			// Shows the success toast only when code is 0; any other code is ignored without
			// feedback.
			if(code == 0){
				Toast.makeText(VehicleXiCheDetailActivity.this, "爆料成功!", Toast.LENGTH_LONG).show();
			}
		}
		
	};
	
	@Override
	public void onClick(View v) {
		// The there and correct buttons open their dialogs anchored on mapView, and cancel hides
		// the correction dialog; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.there:
			there.show(mapView);
			break;
		case R.id.correct:
			error.show(mapView);
			break;
		case R.id.cancel:
			error.hidden();
			break;

		}
	}


}
