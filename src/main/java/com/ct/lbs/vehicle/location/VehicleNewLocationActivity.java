/*
 * Shows a traffic-enabled AMap map centred on a coordinate passed in the Intent, with a marker for
 * the user and markers for two kinds of nearby items fetched from a server. onCreate reads lat,
 * lng and cityName, wires the views through init, moves the camera, then starts a background
 * download of the user's photo and a first fetch with range 500. The download thread and
 * onCameraChangeFinish both post messages to mHandler, which adds the user marker or triggers a
 * new fetch. mListner parses each response and replaces the matching marker layer, tracked in
 * videos and brokers so the markers can be removed later. The buttons open popups or launch other
 * activities, passing route endpoints read from saved files.
 */
package com.ct.lbs.vehicle.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.gourmet.map.MapUtils;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.vehicle.model.BrokerInfo;
import com.ct.lbs.vehicle.model.CompanyAddressModel;
import com.ct.lbs.vehicle.model.HomeAddressModel;
import com.ct.lbs.vehicle.model.VehicleVideoInfo;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.lbs.vehicle.pop.VehicleBrokerPopupWindow;
import com.ct.lbs.vehicle.pop.VehicleLocationBottomPopupWindow;
import com.ct.lbs.vehicle.pop.VehicleLocationModelPopupWindow;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @功能：我周边路况新版
 * 
 */
public class VehicleNewLocationActivity extends Activity implements
		View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener,
		RadioGroup.OnCheckedChangeListener {

	private TextView btnLeft;
	
	private TextView bntRight ;
	
	private LinearLayout layTitle;
	
	private Button bntModel;

	private String lat;

	private String lng;

	private String cityName;

	private MapView mapView;// 地图控件

	private LatLng position;

	private Marker mine;

	private ArrayList<VehicleVideoInfo> videoList;
	/**
	 * Maps each video item to its marker, so clearVideo can remove every marker added by
	 * mark(VehicleVideoInfo).
	 */
	private HashMap<VehicleVideoInfo, Marker> videos;

	private ArrayList<BrokerInfo> brokerList;
	/**
	 * Maps each broker item to its marker, so clearBroker can remove every marker added by
	 * mark(BrokerInfo).
	 */
	private HashMap<BrokerInfo, Marker> brokers;
	
	private VehicleLocationBottomPopupWindow bottomPopupWindow;
	private VehicleBrokerPopupWindow broderPopupWindow;
	private VehicleLocationModelPopupWindow modelPopupWindow;

	/**
	 * Built with the no-argument constructor on the thread creating the activity, so its messages
	 * are handled on the main thread, and map changes posted from the download thread run there
	 * too.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Photo download succeeded: msg.obj holds the rounded bitmap, used as the user's
			// marker icon.
			case 7:
				MarkerOptions op = new MarkerOptions();
				op.icon(BitmapDescriptorFactory.fromBitmap((Bitmap) msg.obj));
				op.title("我的位置");
				op.position(position);

				mine = mapView.getMap().addMarker(op);
				break;
			// Photo download failed at some step, so the bundled drawable is used instead. The
			// title must stay "我的位置", because onMarkerClick compares against it to skip the popup.
			case 8:
				op = new MarkerOptions();
				op.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.vehicle_mypoi));
				op.title("我的位置");
				op.position(position);

				mine = mapView.getMap().addMarker(op);
				break;
			// Posted by onCameraChangeFinish: arg1 is the half-screen distance in metres, used as
			// the fetch range, and obj is the new camera centre.
			case 25:
				int range = msg.arg1;
				LatLng lastCtrLat = (LatLng) msg.obj;
				requestData(lastCtrLat, range);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Downloads the user's photo off the main thread. msg.what starts at 8 and becomes 7 only
	 * after decoding and rounding finish. Any exception therefore falls back to the default icon,
	 * and the message is sent in either case once the streams are released.
	 */
	private void requestPhoto() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = 8;
				HttpURLConnection conn = null;
				InputStream in = null;

				try {
					URL url = new URL(
							"http://api.example"
									+ LBSApplication.getInstance()
											.getUserphoto());

					conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5 * 1000);
					conn.connect();
					// 获得图片的数据流
					in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					byte[] dataImage = bos.toByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(dataImage, 0,
							dataImage.length);

					bos.close();
					in.close();
					// 设置图片圆角
					bitmap = SetRoundBitmap.round(bitmap, 140);
					msg.what = 7;
					msg.obj = bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * The activity must be started with lat and lng extras holding decimal strings, otherwise
	 * Double.valueOf throws while building position.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_new_map);

		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		cityName = getIntent().getStringExtra("cityName");

		position = new LatLng(Double.valueOf(lat), Double.valueOf(lng));

		// init must run before mapView.onCreate, because init is what assigns mapView.
		init();

		mapView.onCreate(savedInstanceState);
		mapView.getMap().setTrafficEnabled(true);

		mapView.getMap().setOnMarkerClickListener(this);
		mapView.getMap().setOnCameraChangeListener(this);
		mapView.getMap().getUiSettings().setZoomControlsEnabled(false);

        // Starts at zoom 18 with no tilt or bearing, centred on the position from the Intent.
        mapView.getMap()
				.moveCamera(
						CameraUpdateFactory
								.newCameraPosition(new CameraPosition(position,
										18, 0, 0)));

		requestPhoto();

		// First fetch uses a fixed range of 500. Later fetches use the distance computed in
		// onCameraChangeFinish.
		requestData(position, 500);

	}

	/**
	 * Sends two asynchronous requests, broker info then video info, with the same range and
	 * centre. Both report to mListner, which tells them apart by request id.
	 */
	private void requestData(LatLng position, int range) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("range", "" + range);
		params.put("lat", "" + position.latitude);
		params.put("lng", "" + position.longitude);

		HttpTask task = new HttpTask(mListner,
				HttpRequestID.GET.VEHICLE_BROKE_INFO, params);
		HttpExecutor.request(task);

		params.put("range", "" + range);
		params.put("lat", "" + position.latitude);
		params.put("lng", "" + position.longitude);

		HttpTask task1 = new HttpTask(mListner,
				HttpRequestID.GET.VEHICLE_VIDEO_INFO, params);
		HttpExecutor.request(task1);
	}

	/**
	 * Creates the lists and maps before any request is sent, so mListner and the clear methods
	 * never see null collections.
	 */
	private void init() {
		brokerList = new ArrayList<BrokerInfo>();
		brokers = new HashMap<BrokerInfo, Marker>();

		videoList = new ArrayList<VehicleVideoInfo>();
		videos = new HashMap<VehicleVideoInfo, Marker>();

		layTitle = (LinearLayout) findViewById(R.id.layTitleMap);

		bntModel = (Button) findViewById(R.id.button_mod);
		bntModel.setOnClickListener(this);
		btnLeft = (TextView) findViewById(R.id.btnLeft);
		bntRight = (TextView) findViewById(R.id.bntRight);
		bntRight.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapView);
		
        RadioGroup rgpMapGroup = (RadioGroup) findViewById(R.id.rgpMapVideo);
        rgpMapGroup.setOnCheckedChangeListener(this);
        
		bottomPopupWindow = new VehicleLocationBottomPopupWindow(this, bntRight, mHandler);
		broderPopupWindow = new VehicleBrokerPopupWindow(this, mHandler);
		modelPopupWindow = new VehicleLocationModelPopupWindow(this, bntModel);
		
		// For any city other than "长沙市", the left title text is replaced.
		if(!"长沙市".equals(cityName)){
			btnLeft.setText("周边路况");
		}
	}


	/**
	 * For c2 and c8, the route start is the coordinate from the launching Intent, not the current
	 * map centre.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_mod:
			modelPopupWindow.show(mapView);
			break;
		case R.id.bntRight:
			bottomPopupWindow.isShowing(mapView);
			break;
		case R.id.c1:
			Intent it = new Intent();
			it.setClass(this, VehicleAddressSelectActivity.class);
			it.putExtra("lat", lat);
			it.putExtra("lng", lng);
			it.putExtra("cityName", cityName);
			it.putExtra("position", position);
			startActivity(it);
			break;
		case R.id.c3:
			it = new Intent();
			it.setClass(this, VehicleLukuangFenxiActivity.class);
			startActivity(it);

			break;
		case R.id.c2:
			it = new Intent();
			it.setClass(this, VehicleMudidiLocationActivity.class);

			LatLng sLocation = new LatLng(Double.valueOf(lat),
					Double.valueOf(lng));
			HomeAddressModel home = null;
			try {
				home = (HomeAddressModel) ObjectFile.loadObjectFromFile(
						"/mnt/sdcard/vehicle", "/home");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// If loading throws IOException, home stays null. A null result or a non-positive
			// latitude or longitude counts as not set: the toast is shown and break leaves the
			// switch without starting the activity.
			if (home == null || home.getLat() <= 0 || home.getLng() <= 0) {
				Toast.makeText(this, "您还未设置回家地点", Toast.LENGTH_SHORT).show();
				break;
			}
			LatLng dLocation = new LatLng(Double.valueOf(home.getLat()),
					Double.valueOf(home.getLng()));

			it.putExtra("src", sLocation);
			it.putExtra("dest", dLocation);
			it.putExtra("title", "回家路况");
			startActivity(it);
			break;
		case R.id.c4:
			it = new Intent();
			it.setClass(this, VehicleGaosuLocationActivity.class);
			startActivity(it);
			break;
		case R.id.c6:
			it = new Intent();
			it.setClass(this, VehicleShangquanLocationActivity.class);
			startActivity(it);
			break;
		case R.id.c8:
			it = new Intent();
			it.setClass(this, VehicleMudidiLocationActivity.class);
			
			sLocation = new LatLng(Double.valueOf(lat), Double.valueOf(lng));

			CompanyAddressModel company = null;
			try {
				company = (CompanyAddressModel) ObjectFile.loadObjectFromFile(
						"/mnt/sdcard/vehicle", "/company");
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Same rule as for home: a missing company location, or one with a non-positive
			// latitude or longitude, only shows the toast.
			if (company == null || company.getLat() <= 0
					|| company.getLng() <= 0) {
				Toast.makeText(this, "您还未设置上班地点", Toast.LENGTH_SHORT).show();
				break;
			}
			dLocation = new LatLng(Double.valueOf(company.getLat()),
					Double.valueOf(company.getLng()));

			it.putExtra("src", sLocation);
			it.putExtra("dest", dLocation);
			it.putExtra("title", "上班路况");
			startActivity(it);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Any marker except the user's own opens the broker popup, whether it belongs to a video or a
	 * broker. Returning false lets the map apply its default marker handling as well.
	 */
	@Override
	public boolean onMarkerClick(Marker m) {
		if (!"我的位置".equals(m.getTitle())) {

			broderPopupWindow.show(mapView);
			
		}

		return false;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		
	}

	/**
	 * -1 means no camera change has finished yet, so the first onCameraChangeFinish only records
	 * the zoom and centre.
	 */
	private float lastZoom = -1;
	/**
	 * (0,0) is treated as "no previous centre": with it, dist stays 0 and only the zoom rule can
	 * trigger a fetch.
	 */
	private LatLng lastPoint = new LatLng(0, 0);

	/**
	 * Refetches when the view changes enough. distance is metres per pixel times half the screen
	 * height. With 2 m/px on a 1280 px screen, distance is 1280, so a fetch with range 1280 is
	 * posted if zoom moved by more than 2 or the centre moved more than about 426.7 m. At zoom 10
	 * or less, all item markers are removed and nothing is fetched. The last zoom and centre are
	 * updated in every case.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		if (position.zoom > 10) {

			if (lastZoom > 0) {
				float currZoom = position.zoom;

				float distance = mapView.getMap().getScalePerPixel()
						* Utily.getScreenH(this) / 2;
				float dist = 0;

				if (lastPoint != null && lastPoint.latitude != 0.0
						&& lastPoint.longitude != 0.0) {
					double dkillmiter = MapUtils.distance(lastPoint.latitude,
							lastPoint.longitude, position.target.latitude,
							position.target.longitude);
					// 千米换算为米
					dist = (float) (dkillmiter * 1000);
				}

				if (Math.abs(currZoom - lastZoom) > 2
						|| Math.abs(dist) > distance / 3) {

					Message msg = mHandler.obtainMessage();
					msg.what = 25;
					msg.arg1 = (int) distance;
					msg.obj = position.target;

					mHandler.sendMessage(msg);
				}

			}

		} else {
			clear();
		}

		lastZoom = position.zoom;
		lastPoint = position.target;

	}

	/**
	 * Handles only HTTP 200 responses whose retcode is "0". Each layer's markers are removed
	 * before its list is parsed, so a parse failure caught below leaves that layer empty rather
	 * than stale.
	 */
	private HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int responseCode, Object responseData,
				HttpRequestID requestId, Map<String, String> requestParams) {
			if (HttpURLConnection.HTTP_OK == responseCode) {
				HttpRequestID.GET id = (HttpRequestID.GET) requestId;

				try {
					JSONObject json = JsonFriend
							.parseJSONObject((String) responseData);
					String retcode = json.getString("retcode");

					if ("0".equals(retcode)) {
						JSONObject retdata = json.getJSONObject("retdata");

						switch (id) {
						case VEHICLE_VIDEO_INFO:// 摄像头

							JsonFriend<VehicleVideoInfo> infoJF = new JsonFriend<VehicleVideoInfo>(
									VehicleVideoInfo.class);
							clearVideo();
							videoList.clear();
							videoList.addAll(infoJF.parseArray(retdata
									.getString("videos")));
							for (VehicleVideoInfo info : videoList) {
								mark(info);
							}
							break;
						case VEHICLE_BROKE_INFO:// 中介

							JsonFriend<BrokerInfo> infoJF1 = new JsonFriend<BrokerInfo>(
									BrokerInfo.class);
							clearBroker();
							brokerList.clear();
							brokerList.addAll(infoJF1.parseArray(retdata
									.getString("datalist")));
							for (BrokerInfo info : brokerList) {
								mark(info);
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Removes each broker marker from the map, then forgets them so the next response starts from
	 * an empty map.
	 */
	private void clearBroker() {

		for (Marker m : brokers.values()) {
			m.remove();
		}
		brokers.clear();
	}

	private void clearVideo() {

		for (Marker m : videos.values()) {
			m.remove();
		}
		videos.clear();
	}

	/**
	 * Used when zoomed out past 10 to drop both item layers while the user marker stays.
	 */
	private void clear() {
		clearBroker();
		clearVideo();
	}

	/**
	 * Status "2" and "3" each pick their own icon. Status "1" and any other value, including null,
	 * share the same icon. The item is attached to its marker with setObject.
	 */
	private void mark(BrokerInfo info) {

		// 中介通用的
		MarkerOptions op = new MarkerOptions();

		if ("1".equals(info.getStatus())) {
			op.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.yongdu_m));
		} else if ("2".equals(info.getStatus())) {
			op.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.zhifa_m));
		} else if ("3".equals(info.getStatus())) {
			op.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.shigu_m));
		} else {
			op.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.yongdu_m));
		}

		LatLng position = new LatLng(Double.valueOf(info.getLat()),
				Double.valueOf(info.getLng()));

		op.title(info.getUname());
		op.position(position);

		Marker m = mapView.getMap().addMarker(op);
		m.setObject(info);
		brokers.put(info, m);
	}

	/**
	 * Every video item gets the same icon and is titled with its name, so its title never equals
	 * the user marker's title.
	 */
	private void mark(VehicleVideoInfo info) {

		MarkerOptions op = new MarkerOptions();

		op.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.vehicle_location_video_icon));
		op.title(info.getVideoname());

		LatLng position = new LatLng(Double.valueOf(info.getVideolat()),
				Double.valueOf(info.getVideolng()));

		op.position(position);

		Marker m = mapView.getMap().addMarker(op);
		m.setObject(info);

		videos.put(info, m);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        System.out.println("checkedId --> "+checkedId);
	}

}
