/*
 * Lets the user move a shop's map position: it shows the shop and the device's last stored
 * location, and a long press places a new shop marker and asks for confirmation. On confirm the
 * pressed coordinates are written into the detail object, which is returned under "detailVO" with
 * RESULT_OK before the screen closes. In parallel a background thread downloads the user's photo
 * and hands it to mHandler, which adds a marker at the stored location, using the rounded photo
 * when the download succeeded and a default icon otherwise. The MapView needs each lifecycle call
 * forwarded, as the overrides below do.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.home.model.HomeBusinessDetailVO;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.vehicle.util.AMapUtil;
import com.ct.vehicle.R;
import com.funlib.utily.Utily;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 企业中心--修改地图位置定位
 * 
 */
public class HomeBusinessMapActivity extends Activity implements AMap.OnMapLongClickListener {
	
	/**
	 * Current shop marker; kept so a long press can remove the old one before adding its own.
	 */
	private Marker shop;
	private MapView mapView;
	private LatLng currentPosition;
	private HomeBusinessDetailVO detail;
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_map);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		detail = (HomeBusinessDetailVO) getIntent().getSerializableExtra("detailVO");
		
		// Location stored under the latitude and longtitude keys; when absent, the "0" defaults
		// put the current position at 0,0.
		SharedPreferences sp = getSharedPreferences("LocationService", MODE_PRIVATE);
		String lat = sp.getString("latitude", "0");
		String lng = sp.getString("longtitude", "0");
		currentPosition = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		if (detail != null) {
			// The shop's stored coordinates are strings parsed with Double.valueOf, then passed
			// through AMapUtil.convertToLatLng to get a map LatLng.
			LatLng shopPosition = AMapUtil.convertToLatLng(new LatLonPoint(Double.valueOf(detail.getBlat()), Double.valueOf(detail.getBlng())));
			MarkerOptions op = new MarkerOptions();
			op.position(shopPosition);
			op.icon(BitmapDescriptorFactory.fromResource(R.drawable.markpoint));
			shop = mapView.getMap().addMarker(op);
			LatLngBounds.Builder build = new LatLngBounds.Builder();
			LatLngBounds bounds = build.include(currentPosition).include(shopPosition).build();
			int w = Utily.getScreenW(this);
			int h = Utily.getScreenH(this);
			// Fits both points on screen: the bounds are laid out in an area 50 pixels narrower
			// and 100 shorter than the screen, with 10 pixels of padding.
			mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, w - 50, h - 100, 10));
		} else {
			// Without a shop, the camera centres on the current position at zoom 18, tilt 30 and
			// bearing 0.
			mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentPosition, 18, 30, 0)), null);
		}
		
		mapView.getMap().setOnMapLongClickListener(this);
		
		requestPhoto();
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

	@Override
	public void onMapLongClick(final LatLng position) {
		if (shop != null) {
			shop.remove();
		}
		
		MarkerOptions op = new MarkerOptions();
		op.position(position);
		op.icon(BitmapDescriptorFactory.fromResource(R.drawable.markpoint));
		shop = mapView.getMap().addMarker(op);
		mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 18, 30, 0)), null);
		
		builder = new AlertDialog.Builder(this);
		builder.setMessage("确认修改门店位置吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With no incoming detail a new object is made, so the result still carries the
				// chosen coordinates.
				if (detail == null) {
					detail = new HomeBusinessDetailVO();
				}
				detail.setBlat(position.latitude + "");
				detail.setBlng(position.longitude + "");
				Intent data = new Intent();
				data.putExtra("detailVO", detail);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Cancelling only closes the dialog; the new marker stays on the map but no result is set.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the map even though
	 * the message is sent from the download thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MarkerOptions op = new MarkerOptions();
			op.position(currentPosition);
			switch (msg.what) {
			case 0:
				op.icon(BitmapDescriptorFactory.fromResource(R.drawable.lsman));
				mapView.getMap().addMarker(op);
				break;
			case 1:
				Bitmap photo = (Bitmap) msg.obj;
				photo = SetRoundBitmap.round(photo, 140);
				
				op.icon(BitmapDescriptorFactory.fromBitmap(photo));
				mapView.getMap().addMarker(op);
				break;
				
			default:
				break;
			}
		};
	};

	private void requestPhoto() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// what starts at 0 and becomes 1 only after the image is read and decoded, so any
				// exception leaves the default-icon case.
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					URL url = new URL("http://api.shopmap.example" + LBSApplication.getInstance().getUserphoto());

					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.connect();
					
					in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int len;
					byte[] buffer = new byte[1024];
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					byte[] dataImage = bos.toByteArray();
					Bitmap bitmap = BitmapFactory.decodeByteArray(dataImage, 0, dataImage.length);
					bos.close();
					in.close();
					msg.what = 1;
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
				// Sent in every outcome, so the location marker is added once whether or not the
				// download worked.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

}
