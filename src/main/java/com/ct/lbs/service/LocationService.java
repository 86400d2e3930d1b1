package com.ct.lbs.service;

import java.util.List;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.model.GaoDeAddress;

/**
 * 定位服务：持续定位，逆地理编码得到地址，保存到 "LocationService" 配置
 * （latitude、longtitude、gaodeAddress），并广播给地图页面（MapViewHolderImpl.registeReceiver）
 */
public class LocationService extends Service implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

	public static final String PREFS = "LocationService";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longtitude";
	public static final String KEY_ADDRESS = "gaodeAddress";
	/** 每次定位并取得地址后发出的广播 */
	public static final String ACTION_LOCATION = "com.ct.lbs.service.LocationService.LOCATION";

	/** 开始定位 */
	public static final int MODE_START = 1;
	/** 停止定位并结束服务 */
	public static final int MODE_STOP = 2;

	/** 周边商家取自大众点评（否则取自自己的服务器） */
	public static boolean isDzdp = false;

	private LocationManagerProxy mLocManager;
	private GeocodeSearch mGeoSearch;
	private LatLonPoint mSearchPoint;

	public static void actionStart(Context ctx, int mode) {
		Intent intent = new Intent(ctx, LocationService.class);
		intent.putExtra("mode", mode);
		ctx.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mGeoSearch = new GeocodeSearch(this);
		mGeoSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int mode = intent == null ? MODE_START : intent.getIntExtra("mode", MODE_START);
		if (mode == MODE_STOP) {
			stopLocation();
			stopSelf();
			return START_NOT_STICKY;
		}
		if (mLocManager == null) {
			mLocManager = LocationManagerProxy.getInstance(this);
			mLocManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10, this);
		}
		return START_STICKY;
	}

	private void stopLocation() {
		if (mLocManager != null) {
			mLocManager.removeUpdates(this);
			mLocManager.destory();
			mLocManager = null;
		}
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		LBSApplication.mLocationLat = location.getLatitude();
		LBSApplication.mLocationLon = location.getLongitude();
		SharedPreferences.Editor edit = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		edit.putString(KEY_LATITUDE, String.valueOf(location.getLatitude()));
		edit.putString(KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		edit.commit();
		mSearchPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
		mGeoSearch.getFromLocationAsyn(new RegeocodeQuery(mSearchPoint, 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		LatLonPoint point = result != null ? result.getRegeocodeQuery().getPoint() : mSearchPoint;
		GaoDeAddress gdAddress = null;
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null) {
			gdAddress = toGaoDeAddress(result.getRegeocodeAddress(), point);
			getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY_ADDRESS, JSON.toJSONString(gdAddress)).commit();
			LBSApplication.province = gdAddress.getProvince();
			LBSApplication.city = gdAddress.getCityname();
			LBSApplication.mLocationAddr = gdAddress.getAddress();
		}
		Intent intent = new Intent(ACTION_LOCATION);
		intent.putExtra(KEY_LATITUDE, point.getLatitude());
		intent.putExtra(KEY_LONGITUDE, point.getLongitude());
		if (gdAddress != null) {
			intent.putExtra(KEY_ADDRESS, JSON.toJSONString(gdAddress));
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * 地点名取最近的 POI，没有时取去掉省市区的地址
	 */
	private GaoDeAddress toGaoDeAddress(RegeocodeAddress geo, LatLonPoint point) {
		String province = geo.getProvince();
		String city = geo.getCity();
		String district = geo.getDistrict();
		String address = geo.getFormatAddress();
		String poiname = address;
		List<PoiItem> pois = geo.getPois();
		if (pois != null && pois.size() > 0) {
			poiname = pois.get(0).getTitle();
		} else if (address != null) {
			String prefix = (province == null ? "" : province) + (city == null ? "" : city)
					+ (district == null ? "" : district);
			if (!TextUtils.isEmpty(prefix) && address.startsWith(prefix)) {
				poiname = address.substring(prefix.length());
			}
		}
		GaoDeAddress gd = new GaoDeAddress(city, address, poiname, point.getLatitude(), point.getLongitude());
		gd.setAdcode(geo.getAdCode());
		gd.setBuilding(geo.getBuilding());
		gd.setDistinct(district);
		gd.setNeighborhood(geo.getNeighborhood());
		gd.setProvince(province);
		gd.setStreet(geo.getStreetNumber() == null ? null : geo.getStreetNumber().getStreet());
		gd.setTownship(geo.getTownship());
		return gd;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
