/*
 * Shows parking lots around a start position, taken from the intent's "lat" and "lng" extras, both
 * as map markers and as a list that are kept in step. A server reply refills `array`; markParkInfo
 * then filters it by the current ParkType into `listData` and adds one marker per shown lot to the
 * `marker` map, which list taps use to find a lot's marker. When the camera settles after a big
 * enough zoom or pan, a new request is sent through the handler, and zooming out to level 10 or
 * lower empties everything. The user's photo is fetched on a background thread and handed to the
 * handler, which places it (or a fallback drawable) at the start position.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.gourmet.map.MapUtils;
import com.ct.lbs.map.street.StreetMapActivity;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.adapter.VehicleParkHelperListAdapter;
import com.ct.lbs.vehicle.map.BaseMapFragmentActivity;
import com.ct.lbs.vehicle.model.ParkInfo;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.lbs.vehicle.widget.ParkTypeDialog;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VehicleParkHelperActivity extends BaseMapFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AMap.OnMarkerClickListener, AbsListView.OnScrollListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
	private ListView listView;
	private VehicleParkHelperListAdapter listAdapter;
	private View selectItemView;
	private TextView select;

	private AMap map;
	private LatLng position;

	private Marker click;
	private Marker mine;

	/**
	 * Current filter; it decides which lots markParkInfo puts on the map and in the list, and a
	 * repeated choice of the same type is ignored in onClick.
	 */
	private ParkType type = ParkType.ALL;
	/**
	 * Lot-to-marker lookup for the lots now on the map; it is refilled only by markParkInfo, so
	 * every path that rebuilds markers removes the old ones and clears this map first.
	 */
	private final HashMap<ParkInfo, Marker> marker = new HashMap<ParkInfo, Marker>();

	/**
	 * Full result of the last successful request; listData is the filtered subset that the adapter
	 * shows.
	 */
	private ArrayList<ParkInfo> array;
	private ArrayList<ParkInfo> listData;

	private ParkTypeDialog dialog;

	/**
	 * Runs map work on the main thread: what 25 sends a new lot request (obj is the camera target,
	 * arg1 the range), and what 7 and 8 place the user's marker with the downloaded photo or the
	 * default drawable.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 25: {
					LatLng position = (LatLng) msg.obj;
					getParkInfoList("" + position.latitude, "" + position.longitude, msg.arg1);
				}
				break;
				//个人头像
				case 7: {
					// The photo arrives already rounded by requestPhoto; it is placed at the start
					// position, not at the camera target.
					MarkerOptions op = new MarkerOptions();
					op.icon(BitmapDescriptorFactory.fromBitmap((Bitmap) msg.obj));
					op.title("我的位置");
					op.position(position);
					mine = map.addMarker(op);
				}
				break;
				case 8: {
					MarkerOptions op = new MarkerOptions();
					op.icon(BitmapDescriptorFactory.fromResource(R.drawable.lsman));
					op.title("我的位置");
					op.position(position);
					mine = map.addMarker(op);
				}
				break;
				default:
					break;
			}

		}
	};

	/**
	 * Handles a lot-list reply: only HTTP 200 with a parseable body whose retcode is "0" gets
	 * through. clear() runs before the new lots are added, so a refresh replaces the old markers
	 * and rows instead of adding to them, and markParkInfo then reapplies the current filter.
	 */
	private final HttpListner mListner = new HttpListner() {
		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId, Map<String, String> requestParams) {
			if (responseCode == 200) {
				JSONObject json = JsonFriend.parseJSONObject((String) responseData);
				if (json != null) {
					String retcode = json.getString("retcode");

					if ("0".equals(retcode)) {
						JSONObject retdata = json.getJSONObject("retdata");
						JsonFriend<ParkInfo> infoJF = new JsonFriend<ParkInfo>(ParkInfo.class);
						if (infoJF != null) {
							VehicleParkHelperActivity.this.clear();
							array.addAll(infoJF.parseArray(retdata.getString("parkinglots")));
							listData.addAll(array);

							listAdapter.notifyDataSetChanged();

							markParkInfo(type);
						}
					}
				}
			}
		}
	};
	//加载个人头像，失败时使用默认图标
	private void requestPhoto(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message starts as the fallback (what 8), so any exception below still ends
				// in a marker; only a downloaded, decoded and rounded bitmap switches it to what
				// 7.
				Message msg = mHandler.obtainMessage();
				msg.what = 8;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					URL url = new URL("http://api.parkhelper.example" + LBSApplication.getInstance().getUserphoto());
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5 * 1000);
					conn.connect();
					in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					// Reads the body in 1024-byte chunks until read returns -1, collecting every
					// byte before the bitmap is decoded.
					while (true) {
						len = in.read(buffer);
						if (len == -1) {
							break;
						}
						bos.write(buffer, 0, len);
					}
					byte[] dataImage = bos.toByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(dataImage, 0, dataImage.length);
					bos.close();
					in.close();
					// Rounds the photo with 140.0f before it becomes the marker icon.
					bitmap = SetRoundBitmap.round(bitmap, 140.0f);
					msg.what = 7;
					msg.obj = bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Sent after the finally block so the handler gets exactly one message whether the
				// download worked or not.
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 初始化地图、列表并请求停车场数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		// Both "lat" and "lng" extras must be present and numeric, since they are parsed with
		// Double.valueOf and also passed unchanged as the first request's coordinates.
		setContentView(R.layout.vehicle_park_helper);
		
		mapView = (MapView) findViewById(R.id.mapView);
		map = mapView.getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setScaleControlsEnabled(false);
		map.getUiSettings().setLogoPosition(0);

		map.setTrafficEnabled(true);
		map.setMyLocationEnabled(false);
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		map.setInfoWindowAdapter(this);
		map.setOnInfoWindowClickListener(this);

		String lat = (String) getIntent().getStringExtra("lat");
		String lng = (String) getIntent().getStringExtra("lng");
		position = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		// Starts at zoom 17 with no tilt or bearing, centred on the start position.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 17, 0, 0)));

		array = new ArrayList<ParkInfo>();
		listView = (ListView) findViewById(R.id.listView);

		listData = new ArrayList<ParkInfo>();
		// array is still empty here, so the list starts empty until the first reply arrives.
		listData.addAll(array);

		listAdapter = new VehicleParkHelperListAdapter(listData);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		select = (TextView) findViewById(R.id.select);
		select.setOnClickListener(this);

		dialog = new ParkTypeDialog(this);
	
		
		// The int extra keyed by this class's name picks the starting filter: 1 gives FREE, 2
		// gives CHARGE, and any other value, including a missing extra (0), keeps ALL.
		int t = (int) getIntent().getIntExtra(VehicleParkHelperActivity.class.getName(), 0);
		switch (t) {
			case 1:
				type = ParkType.FREE;
				select.setText("免费");
				break;
			case 2:
				type = ParkType.CHARGE;
				select.setText("收费");
				break;
			default:
				break;
		}

		// The first request uses a fixed range of 350; later ranges come from
		// onCameraChangeFinish.
		getParkInfoList(lat, lng, 350);

		requestPhoto();

	}

	/**
	 * Sends the query asynchronously; the reply is handled by mListner, which replaces whatever is
	 * on screen.
	 */
	private void getParkInfoList(String lat, String lng, int range) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("range", "" + range);
		HttpTask task = new HttpTask(mListner, HttpRequestID.GET.VEHICLE_PARK_HELPER_LIST, params);
		HttpExecutor.request(task);
	}

	/**
	 * 将Bean对象生成地图markerOp
	 */
	private MarkerOptions convertInfoToOptions(ParkInfo info) {
		MarkerOptions op = new MarkerOptions();
		LatLng position = new LatLng(Double.valueOf(info.getPlat()), Double.valueOf(info.getPlng()));
		// ptype "1" gets the free icon and any other value the charge icon, so a lot whose ptype
		// is neither "1" nor "2" appears only under ALL, drawn as a charge lot.
		if ("1".equals(info.getPtype())) {
			op.icon(BitmapDescriptorFactory.fromResource(R.drawable.vehicle_park_free));
		} else {
			op.icon(BitmapDescriptorFactory.fromResource(R.drawable.vehicle_park_charge));
		}
		op.title(info.getPname());
		op.position(position);
		return op;
	}

	/**
	 * Adds markers without removing any, so callers must clear old markers first. listData is
	 * rebuilt from array on every call; for example, with lots of ptype "1", "2" and "1", FREE
	 * shows two rows and two markers, CHARGE one, and ALL all three. Each marker carries its lot
	 * through setObject, which getInfoWindow and onInfoWindowClick read back.
	 */
	private void markParkInfo(ParkType type) {
		listData.clear();

		switch (type) {
			case FREE:
				for (ParkInfo info : array) {
					if ("1".equals(info.getPtype())) {
						Marker m = map.addMarker(convertInfoToOptions(info));
						m.setObject(info);
						marker.put(info, m);
						listData.add(info);
					}
				}
				select.setText("免费");
				break;
			case CHARGE:
				for (ParkInfo info : array) {
					if ("2".equals(info.getPtype())) {
						Marker m = map.addMarker(convertInfoToOptions(info));
						m.setObject(info);
						marker.put(info, m);
						listData.add(info);
					}
				}
				select.setText("收费");
				break;
			case ALL:
				for (ParkInfo info : array) {
					Marker m = map.addMarker(convertInfoToOptions(info));
					m.setObject(info);
					marker.put(info, m);
				}
				listData.addAll(array);
				select.setText("不限");
				break;
			default:
				break;
		}

		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Filter choices for the selector; FREE matches ptype "1", CHARGE matches ptype "2", and ALL
	 * matches every lot.
	 */
	public enum ParkType {
		FREE, CHARGE, ALL
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one row shows its action menu at a time, so the previous row's menu is hidden
		// first.
		if (selectItemView != null)
			selectItemView.setVisibility(View.INVISIBLE);

		selectItemView = view.findViewById(R.id.menuLayout);
		selectItemView.setVisibility(View.VISIBLE);
		selectItemView.findViewById(R.id.detail).setOnClickListener(this);
		selectItemView.findViewById(R.id.qunar).setOnClickListener(this);

		ParkInfo p = listData.get(position);

		// The two buttons carry the tapped lot as their tag, which onClick reads to know which lot
		// to open.
		selectItemView.findViewById(R.id.detail).setTag(p);
		selectItemView.findViewById(R.id.qunar).setTag(p);

		if (click != null) {
			click.hideInfoWindow();
		}
		// position indexes listData, the same list the adapter shows, and the marker is found
		// through the marker map.
		click = marker.get(p);
		click.showInfoWindow();

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(this.position);
		builder.include(click.getPosition());
		LatLngBounds bounds = builder.build();
		// Fits both the start position and the chosen lot on screen with 170 pixels of padding.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 170));
	}

	/**
	 * Back dismisses one layer at a time: first the row menu, then the open info window, and only
	 * then the screen itself.
	 */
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail:
				VehicleParkDetailActivity.launch(this, (ParkInfo) v.getTag(), position);
				break;
			// Opens street view for one lot; ppitch and pheading must parse as floats, and the
			// lot's coordinates are converted to the point type PoiInfo uses.
			case R.id.qunar:
				ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
				PoiInfo poi = new PoiInfo();

				ParkInfo info = (ParkInfo) v.getTag();
				poi.setName(info.getPname());
				poi.setPoint(MapUtil.convertToLatLonPoint(new LatLng(Double.valueOf(info.getPlat()), Double.valueOf(info.getPlng()))));
				poi.setPanoid(info.getPpanoid());
				poi.setPitch(Float.valueOf(info.getPpitch()));
				poi.setHeading(Float.valueOf(info.getPheading()));

				list.add(poi);

				Intent intent = new Intent(this, StreetMapActivity.class);
				intent.putParcelableArrayListExtra("otherPoiList", list);
				startActivity(intent);
				break;
			case R.id.select:
				dialog.show(listView);
				break;
			// Choosing a different filter removes all markers, rebuilds them for the new type and
			// fits the camera to the start position plus the new markers with 50 pixels of
			// padding; if no lot matches, the bounds hold only the start position.
			case R.id.free:
				dialog.hidden();
				if (type != ParkType.FREE) {
					type = ParkType.FREE;

					for (Marker m : marker.values()) {
						m.remove();
					}
					marker.clear();
					markParkInfo(type);

					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(position);

					for (Marker m : marker.values()) {
						builder.include(m.getPosition());
					}
					LatLngBounds bounds = builder.build();
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				}
				break;
			case R.id.charge:
				dialog.hidden();
				if (type != ParkType.CHARGE) {
					type = ParkType.CHARGE;

					for (Marker m : marker.values()) {
						m.remove();
					}
					marker.clear();
					markParkInfo(type);

					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(position);

					for (Marker m : marker.values()) {
						builder.include(m.getPosition());
					}
					LatLngBounds bounds = builder.build();
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				}
				break;
			case R.id.all:
				dialog.hidden();
				if (type != ParkType.ALL) {
					type = ParkType.ALL;

					for (Marker m : marker.values()) {
						m.remove();
					}
					marker.clear();
					markParkInfo(type);

					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(position);

					for (Marker m : marker.values()) {
						builder.include(m.getPosition());
					}
					LatLngBounds bounds = builder.build();
					map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opening one marker's window closes the previously open one and hides the row menu; returning
	 * false leaves the map's default marker click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker m) {
		if (click != null && click != m) {
			click.hideInfoWindow();
		}

		click = m;
		click.showInfoWindow();

		if (selectItemView != null) {
			selectItemView.setVisibility(View.INVISIBLE);
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * The user's own marker has no attached lot, so tapping its window does nothing.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		if (marker.getObject() == null) {
			return;
		}
		VehicleParkDetailActivity.launch(this, (ParkInfo) marker.getObject(), position);
	}

	/**
	 * Returning null here and from getInfoWindow for markers without a lot leaves the map's
	 * default window for the user's marker.
	 */
	@Override
	public View getInfoContents(Marker m) {
		return null;
	}

	/**
	 * 自定义窗口的展示
	 */
	@Override
	public View getInfoWindow(Marker m) {
		View layout = null;

		// Lot markers get a custom window showing the name and the distance in metres, followed by
		// "m".
		ParkInfo info = (ParkInfo) m.getObject();
		if (info != null) {
			layout = LayoutInflater.from(this).inflate(R.layout.vehicle_park_helper_info_window, null);

			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(info.getPname());

			TextView distance = (TextView) layout.findViewById(R.id.distance);
			distance.setText("" + info.getPdistance() + "m");
		}

		return layout;
	}

	/**
	 * Sentinels for "no camera seen yet": while lastZoom is -1 no refresh is sent, and a (0,0)
	 * lastPoint counts as no pan distance.
	 */
	private float lastZoom = -1;
	private LatLng lastPoint = new LatLng(0, 0);

	/**
	 * Decides when to reload lots. radius is half the screen height in map units: for example, 2
	 * per pixel on a 1920-pixel screen gives 1920. A reload with range 1920 follows if the zoom
	 * changed by more than 2 levels, for example 15 to 17.5, or the target moved more than 640
	 * (radius / 3). An open info window blocks reloading, and zoom 10 or lower clears everything.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if (position.zoom > 10) {
			if (click != null && click.isInfoWindowShown()) {

			} else {
				if (lastZoom > 0) {
					float currZoom = position.zoom;
					float radius = map.getScalePerPixel() * Utily.getScreenH(this) / 2;

					float moveDistance = 0;
					if (lastPoint != null && lastPoint.latitude != 0 && lastPoint.longitude != 0) {
						double dkillmiter = MapUtils.distance(lastPoint.latitude, lastPoint.longitude, position.target.latitude, position.target.longitude);
						// The MapUtils.distance result is scaled by 1000 before it is compared
						// with the radius threshold.
						moveDistance = (float) (dkillmiter * 1000);
					}

					if (Math.abs(currZoom - lastZoom) > 2 || Math.abs(moveDistance) > radius / 3) {
						Message msg = mHandler.obtainMessage();
						msg.what = 25;
						msg.arg1 = (int) radius;
						msg.obj = position.target;
						mHandler.sendMessage(msg);
					}
				}
			}
		} else {
			clear();
		}

		// Recorded on every call, including skipped or cleared ones, so the next comparison is
		// against the latest camera and not the last reload.
		lastZoom = position.zoom;
		lastPoint = position.target;
	}

	/**
	 * Empties the markers, both lists and the list view, but leaves the user's marker on the map.
	 */
	private void clear() {
		for (Marker m : marker.values()) {
			m.remove();
		}
		marker.clear();
		array.clear();
		listData.clear();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Only onCameraChangeFinish drives reloads; intermediate camera changes are ignored.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {

	}

}
