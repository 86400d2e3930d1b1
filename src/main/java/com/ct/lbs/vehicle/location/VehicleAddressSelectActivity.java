/*
 * Lets the user pick a point on an AMap map and shows that point's street address. BaseMapActivity
 * drives the MapView lifecycle once onCreate(Bundle, Intent) has set mapView. Each map tap moves a
 * single marker and starts an asynchronous reverse geocode, whose callback fills the address text.
 * An optional position extra centres the camera at zoom 16 and is handled as a first tap.
 */
package com.ct.lbs.vehicle.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ct.lbs.vehicle.map.BaseMapActivity;
import com.ct.vehicle.R;

/**
 * 选点查看：地图上从当前位置（position）开始，点击地图选点，显示所选点的地址
 */
public class VehicleAddressSelectActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMapClickListener,
		GeocodeSearch.OnGeocodeSearchListener {

	private Marker mark;
	private GeocodeSearch geoSearch;
	private TextView address;

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		setContentView(R.layout.location_address_select);
		findViewById(R.id.back).setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		// Must be assigned here, because the base class forwards lifecycle calls only when mapView
		// is set after this hook returns.
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.getMap().setTrafficEnabled(true);
		mapView.getMap().setOnMapClickListener(this);
		geoSearch = new GeocodeSearch(this);
		geoSearch.setOnGeocodeSearchListener(this);
		LatLng position = intent.getParcelableExtra("position");
		if (position != null) {
			mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 16, 0, 0)));
			// Reuses the tap handler, so the start point gets the same marker and address lookup
			// as a user tap.
			onMapClick(position);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// The marker is created on the first tap and only moved afterwards, so this screen keeps
		// one pick marker.
		if (mark == null) {
			mark = mapView.getMap().addMarker(new MarkerOptions().position(point).title("选点"));
		} else {
			mark.setPosition(point);
		}
		// The 200 is the search radius in metres around the point; the result arrives in
		// onRegeocodeSearched.
		geoSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a zero result code with an address updates the text; any other outcome leaves the
		// previous address shown.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
			address.setText(result.getRegeocodeAddress().getFormatAddress());
		}
	}

	/**
	 * Forward geocoding is not requested here; the empty body only satisfies the listener
	 * interface.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
