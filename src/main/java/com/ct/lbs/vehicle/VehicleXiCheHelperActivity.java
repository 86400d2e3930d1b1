/*
 * Lists nearby car service places of one kind both on a map and in a list, and links each to a
 * detail screen. onCreate reads the kind from the intent extra "type" and the own position from
 * shared preferences, places an own-location marker, then requests the place list. The HTTP
 * listener fills the list and adds one marker per place, kept in a map from model to marker.
 * Tapping a row opens its action menu, shows that place's info window and fits the camera around
 * both points; back presses, scrolling and marker taps close this selection step by step. Tapping
 * an info window opens VehicleXiCheDetailActivity.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ct.lbs.vehicle.adapter.VehicleXiCheHelperListAdapter;
import com.ct.lbs.vehicle.map.BaseMapFragmentActivity;
import com.ct.lbs.vehicle.model.CarServiceModel;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.lbs.vehicle.widget.ParkTypeDialog;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VehicleXiCheHelperActivity extends BaseMapFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		AMap.OnMarkerClickListener, AbsListView.OnScrollListener,
		AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter {

	private TextView back;
	private ListView listView;
	private TextView select;
	private AMap map;
	private ParkTypeDialog dialog;
	private VehicleXiCheHelperListAdapter listAdapter;
	private ParkType type = ParkType.ALL;
	/**
	 * Marker whose info window is currently shown, or null; onItemClick, onMarkerClick,
	 * onBackPressed and onScrollStateChanged all hide it before replacing or clearing it.
	 */
	private Marker click;
	/**
	 * Model-to-marker map filled by markCarServiceModel and read by onItemClick; lookups go
	 * through CarServiceModel's equals and hashCode.
	 */
	private final HashMap<CarServiceModel, Marker> marker = new HashMap<CarServiceModel, Marker>();
	/**
	 * Menu layout of the selected list row; its tag holds that row's model, which the qunar branch
	 * of onClick reads.
	 */
	private View selectItemView;
	 /**
	  * Own-location marker; it never gets an object, so getInfoWindow and onInfoWindowClick treat
	  * it apart from place markers.
	  */
	 private Marker mine;
	/**
	 * Kept as the strings read from preferences and parsed again wherever a LatLng is needed.
	 */
	String mylat, mylng;
	private ArrayList<CarServiceModel> listData;
	/**
	 * array holds the parsed places and drives the markers; listData is the list the adapter
	 * shows.
	 */
	private ArrayList<CarServiceModel> array;
	private String stype;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent data) {
		setContentView(R.layout.vehicle_xiche_helper);
		stype = (String) getIntent().getStringExtra("type");
		title = (TextView) findViewById(R.id.title);
		
		// Known type codes set the screen title; an unknown or missing code leaves the layout's
		// default title, and the code is still sent as stype in the request.
		if (stype != null) {
			if ("1102".equals(stype)) {
				title.setText("加油站");
			} else if ("1103".equals(stype)) {
				title.setText("洗车场");
			} else if ("1104".equals(stype)) {
				title.setText("24小时救援");
			} else if ("1106".equals(stype)) {
				title.setText("车管所");
			} else if ("1107".equals(stype)) {
				title.setText("快处快赔");
			} else if ("1108".equals(stype)) {
				title.setText("摄像头");
			} else if ("1109".equals(stype)) {
				title.setText("交警队");
			}
		}
		mapView = (MapView) findViewById(R.id.mapView);
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		map = mapView.getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setScaleControlsEnabled(false);
		map.getUiSettings().setLogoPosition(0);
		map.setMyLocationEnabled(false);
		map.setOnMarkerClickListener(this);
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(this);
		// Position comes from the "LocationService" preferences under "latitude" and "longtitude";
		// keys must match the writer exactly, and without a stored value the screen closes.
		SharedPreferences sp = getSharedPreferences("LocationService", MODE_PRIVATE);
		mylat = sp.getString("latitude", null);
		mylng = sp.getString("longtitude", null);
		// Without both stored coordinates no position can be shown, so the screen closes before
		// any map or list setup.
		if (mylat == null || mylng == null) {
			finish();
			return;
		}
		// Double.valueOf throws NumberFormatException if either stored string is not a number.
		LatLng ll = new LatLng(Double.valueOf(mylat), Double.valueOf(mylng));

		MarkerOptions op = new MarkerOptions();
		op.icon(BitmapDescriptorFactory.fromResource(R.drawable.lsman));
		op.title("我的位置");
		op.position(ll);
		mine = map.addMarker(op);
		// Starts zoomed in to level 17 on the own position, with no tilt or bearing.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 17f, 0, 0)));
		array = new ArrayList<CarServiceModel>();
		listView = (ListView) findViewById(R.id.listView);
		listData = new ArrayList<CarServiceModel>();
		listData.addAll(array);
		listAdapter = new VehicleXiCheHelperListAdapter(listData, mylat, mylng);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		select = (TextView) findViewById(R.id.select);
		select.setOnClickListener(this);
		dialog = new ParkTypeDialog(this);
		// The request goes out last, after the list, adapter and own marker exist, because the
		// listener writes into them.
		getCarServiceModelList();
	}

	/**
	 * Sends the own position, a fixed city name and the type code; the reply is delivered to
	 * mListner.
	 */
	private void getCarServiceModelList() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lat", mylat);
		map.put("lng", mylng);
		map.put("city", "长沙市");
		map.put("stype", stype);
		HttpTask t = new HttpTask(mListner,
				HttpRequestID.GET.VEHICLE_CARE_SERVICE_HELPER_LIST, map);
		HttpExecutor.request(t);
	}

	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int code, Object response, HttpRequestID requestId,
				Map<String, String> param) {
			// Only code 200 is handled; any other code leaves the list empty and adds no markers.
			if (code == 200) {
				System.out.println("xiche--->" + response.toString());
				JSONObject o = JsonFriend
						.parseJSONObject((String) response);
				JsonFriend<CarServiceModel> infoJF = new JsonFriend<CarServiceModel>(
						CarServiceModel.class);
				if (infoJF != null) {
					System.out.println("xiche--->" + o.getString("datalist"));
					// Places are parsed from the "datalist" string of the reply object.
					array.addAll(infoJF.parseArray(o.getString("datalist")));
					System.out.println("--->" + array.toString());
					listData.addAll(array);
					listAdapter.notifyDataSetChanged();
					// Markers are added after the adapter refresh so that each model in array has
					// a marker entry before a row can be tapped.
					markCarServiceModel();
				}
			}
		}

	};

	/**
	 * Each coordinate string is parsed whole, as in the info window.
	 */
	private MarkerOptions convertInfoToOptions(CarServiceModel info) {
		MarkerOptions op = new MarkerOptions();
		LatLng ll = new LatLng(Double.valueOf(info.getSLat()),
				Double.valueOf(info.getCLng()));
		op.icon(BitmapDescriptorFactory.fromResource(R.drawable.water_icon));
		op.title(info.getSID());
		op.position(ll);
		return op;
	}

	private void markCarServiceModel() {
		for (int i = 0; i < array.size(); ++i) {
			CarServiceModel p = array.get(i);
			Marker m = map.addMarker(convertInfoToOptions(p));
			// The model stored on the marker is what getInfoWindow and onInfoWindowClick read
			// back.
			m.setObject(p);
			marker.put(p, m);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Only one row menu is visible at a time; the previous one is hidden before this row's is
		// shown.
		if (selectItemView != null) {
			selectItemView.setVisibility(View.INVISIBLE);
		}
		selectItemView = view.findViewById(R.id.menuLayout);
		selectItemView.setVisibility(View.VISIBLE);
		selectItemView.findViewById(R.id.detail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in rather than
						// placing the call; the captured position selects the row's phone number.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+listData.get(position).getSTel().toString()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});

		// The qunar button is routed to the activity's onClick, which reads the model tagged onto
		// this menu just below.
		selectItemView.findViewById(R.id.qunar).setOnClickListener(this);
		CarServiceModel p = listData.get(position);
		selectItemView.setTag(p);
		
		if(click != null){
			click.hideInfoWindow();
		}
		// The row's marker is found through the model key, which markCarServiceModel stored.
		click = marker.get(p);
		click.showInfoWindow();
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(mine.getPosition());
		builder.include(click.getPosition());
		LatLngBounds bounds = builder.build();
		// Fits the camera to the bounds of the own marker and the selected place, with 170 pixels
		// of padding on each side.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 170));
	}

	@Override
	public void onBackPressed() {
		if (selectItemView != null && selectItemView.isShown()) {
			selectItemView.setVisibility(View.INVISIBLE);
			selectItemView = null;
		} else if (click != null) {
			click.hideInfoWindow();
			click = null;
		} else {
			super.onBackPressed();
		}
	}

	public enum ParkType {
		FREE, CHARGE, ALL
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select:
			dialog.show(listView);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.qunar:
			VehicleXiCheDetailActivity.launch(this, (CarServiceModel) selectItemView.getTag(), mine.getPosition());
			break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker m) {
		// r is half the screen width in map units and is only printed; at 0.5 per pixel on a
		// 1080-pixel-wide screen it is 0.5 × 1080 / 2 = 270.
		float r = map.getScalePerPixel() * Utily.getScreenW(this) / 2;
		System.out.println("radius --> " + r);
		// Tapping the already selected marker does not hide its window; only a different
		// previously selected marker is closed.
		if (click != null && click != m) {
			click.hideInfoWindow();
		}
		click = m;
		click.showInfoWindow();
		if (selectItemView != null) {
			selectItemView.setVisibility(View.INVISIBLE);
		}
		// Returning false leaves the map's default marker handling in place.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// As soon as the list starts moving, an open row menu and its info window are both closed
		// and cleared.
		if (scrollState != SCROLL_STATE_IDLE && selectItemView != null && selectItemView.isShown()) {
			selectItemView.setVisibility(View.INVISIBLE);
			selectItemView = null;
			if (click != null) {
				click.hideInfoWindow();
				click = null;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The own-location marker carries no model, so tapping its window does nothing.
		if (marker.getObject() == null) {
			return;
		}
		VehicleXiCheDetailActivity.launch(this, (CarServiceModel) marker.getObject(), mine.getPosition());
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returns a custom view only for place markers; for the own marker it returns null.
		CarServiceModel info =  (CarServiceModel) marker.getObject();
		View layout = null;
		if (info != null) {
			layout = LayoutInflater.from(this).inflate(
					R.layout.vehicle_park_helper_info_window, null);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(info.getSName());

			TextView distance = (TextView) layout.findViewById(R.id.distance);
			
			LatLng target = new LatLng(Double.parseDouble(mylat),
					Double.parseDouble(mylng));
			LatLng mapmellat = new LatLng(Double.parseDouble(info.getSLat()),
					Double.parseDouble(info.getCLng()));
			// Straight-line distance in metres between the own position and the place, truncated
			// to int.
			int dis = (int) AMapUtils.calculateLineDistance(target, mapmellat);
			// Below 1000 the value is shown in metres, otherwise in whole kilometres by integer
			// division: 850 gives "850m" and 2300 gives 2300 / 1000 = 2, shown as "2公里".
			if (dis / 1000 < 1) {
				distance.setText(String.valueOf(dis) + "m");
			} else {
				distance.setText(String.valueOf(dis / 1000) + "公里");
			}
		}
		return layout;
	}

	

}
