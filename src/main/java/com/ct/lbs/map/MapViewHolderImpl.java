/*
 * Wraps an AMap map view for one screen. The constructor starts the view, sends geocode and route
 * search results back to this object, seeds the current point and address from saved preferences,
 * and then runs the subclass's map setup. After registeReceiver, each location broadcast updates
 * the current point, address and city, passes the fix to the map's location layer while it is
 * active, notifies the subclass and moves the current-position marker. Every marker carries its
 * PoiInfo as the marker object, with an icon chosen by type. The host Activity must pass on its
 * lifecycle calls, and onDestroy unregisters the receiver.
 */
package com.ct.lbs.map;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.service.LocationService;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

/**
 * 地图视图管理器的基类：持有 MapView/AMap，读取上次定位（"LocationService" 配置），
 * 接收 LocationService 的定位广播，在地图上标记当前位置和各类 POI。
 * 子类在 onMapConfig 中设置地图，在 onReceiveLocation/onReceiveAddress 中响应新的位置。
 */
public abstract class MapViewHolderImpl implements LocationSource, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener,
		PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {

	/**
	 * An Activity rather than a plain Context, because the loading dialog and the isFinishing
	 * check need one.
	 */
	protected Activity mContext;
	protected MapView mMapView;
	protected AMap mMap;
	protected UiSettings mUiSettings;
	/** 当前位置 */
	protected LatLng mCurrPoint;
	/** 当前位置的 marker */
	protected Marker mCurrMark;
	/** 当前位置的地址 */
	protected GaoDeAddress mAddress;
	/**
	 * Set from the latest address; stays null until one is read from preferences or a broadcast.
	 */
	protected String mCityName;
	protected GeocodeSearch mGeoSearch;
	protected RouteSearch mRouteSearch;

	/**
	 * The map sets this while its location layer is active and deactivate clears it; while it is
	 * null, fixes are not passed to the map.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Non-null exactly while registered; it blocks double registration and tells onDestroy what to
	 * unregister.
	 */
	private BroadcastReceiver mReceiver;
	private NewLoadingDialog mProgressDialog;

	/**
	 * The order matters: MapView.onCreate must run before getMap, and readLastLocation runs before
	 * onMapConfig so setup can use the saved point and city. onMapConfig runs inside this
	 * superclass constructor, so a subclass's own field initializers have not run yet when it is
	 * called.
	 */
	protected MapViewHolderImpl(Activity mContext, MapView mMapView, Bundle savedInstanceState) {
		this.mContext = mContext;
		this.mMapView = mMapView;
		mMapView.onCreate(savedInstanceState);
		mMap = mMapView.getMap();
		mUiSettings = mMap.getUiSettings();
		mGeoSearch = new GeocodeSearch(mContext);
		mGeoSearch.setOnGeocodeSearchListener(this);
		mRouteSearch = new RouteSearch(mContext);
		mRouteSearch.setRouteSearchListener(this);
		readLastLocation();
		onMapConfig();
	}

	/** 设置地图（图层、监听、控件） */
	protected abstract void onMapConfig();

	/** 收到新的位置的地址 */
	protected abstract void onReceiveAddress(GaoDeAddress gdAddress);

	/** 收到新的位置 */
	protected abstract void onReceiveLocation(double iLatitu, double iLongti);

	/**
	 * 读取 LocationService 保存的上次位置和地址
	 */
	private void readLastLocation() {
		// A missing or unparseable coordinate leaves mCurrPoint null; an unreadable address leaves
		// mAddress and mCityName null.
		SharedPreferences sp = mContext.getSharedPreferences(LocationService.PREFS, Context.MODE_PRIVATE);
		String lat = sp.getString(LocationService.KEY_LATITUDE, null);
		String lng = sp.getString(LocationService.KEY_LONGITUDE, null);
		try {
			if (lat != null && lng != null) {
				mCurrPoint = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			}
		} catch (NumberFormatException e) {
			mCurrPoint = null;
		}
		String json = sp.getString(LocationService.KEY_ADDRESS, null);
		if (!TextUtils.isEmpty(json)) {
			try {
				mAddress = JSON.parseObject(json, GaoDeAddress.class);
			} catch (Exception e) {
				mAddress = null;
			}
			if (mAddress != null) {
				mCityName = mAddress.getCityname();
			}
		}
	}

	/**
	 * 注册 LocationService 的定位广播：每次定位更新当前位置、地址和当前位置的 marker
	 */
	public void registeReceiver() {
		// Calling this again is harmless, because the existing receiver is kept.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra defaults to 0, so a broadcast without coordinates places the
				// point at 0,0.
				double lat = intent.getDoubleExtra(LocationService.KEY_LATITUDE, 0);
				double lng = intent.getDoubleExtra(LocationService.KEY_LONGITUDE, 0);
				receiveLocation(lat, lng, intent.getStringExtra(LocationService.KEY_ADDRESS));
			}
		};
		// Local broadcasts only reach receivers in this app's process.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver,
				new IntentFilter(LocationService.ACTION_LOCATION));
	}

	/**
	 * mCurrPoint is updated first, so the location layer and the subclass already see the new fix.
	 */
	private void receiveLocation(double lat, double lng, String addressJson) {
		mCurrPoint = new LatLng(lat, lng);
		if (mListener != null) {
			Location loc = new Location("lbs");
			loc.setLatitude(lat);
			loc.setLongitude(lng);
			mListener.onLocationChanged(loc);
		}
		// Runs before the address is parsed, so inside onReceiveLocation mAddress and mCityName
		// still hold the previous values.
		onReceiveLocation(lat, lng);
		GaoDeAddress address = null;
		if (!TextUtils.isEmpty(addressJson)) {
			address = JSON.parseObject(addressJson, GaoDeAddress.class);
		}
		// An empty or missing address keeps the previous address and city instead of clearing
		// them.
		if (address != null) {
			mAddress = address;
			mCityName = address.getCityname();
		}
		// Runs after the address update, so the marker's title and snippet show the new address.
		markCurrPoint();
		if (address != null) {
			onReceiveAddress(address);
		}
	}

	/**
	 * 地图的"我的位置"由本类提供（数据来自 LocationService 的广播）
	 */
	public void initLocationSource() {
		// Enabling my-location makes the map call activate with its listener, and the built-in
		// locate button is hidden.
		mMap.setLocationSource(this);
		mUiSettings.setMyLocationButtonEnabled(false);
		mMap.setMyLocationEnabled(true);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Passes on the cached point at once, so the position appears before the next broadcast
		// arrives.
		mListener = listener;
		if (mCurrPoint != null) {
			Location loc = new Location("lbs");
			loc.setLatitude(mCurrPoint.latitude);
			loc.setLongitude(mCurrPoint.longitude);
			mListener.onLocationChanged(loc);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	/**
	 * 当前位置的 PoiInfo（type 0），未定位时为 null
	 */
	public PoiInfo getCurrPointPoiInfo() {
		if (mCurrPoint == null) {
			return null;
		}
		// The fixed label is used unless the address has a POI name; the address text stays empty
		// when no address is known and may be null if the address has none.
		String name = "我的位置";
		String address = "";
		if (mAddress != null) {
			if (!TextUtils.isEmpty(mAddress.getPoiname())) {
				name = mAddress.getPoiname();
			}
			address = mAddress.getAddress();
		}
		PoiInfo poi = new PoiInfo(MapUtil.convertToLatLonPoint(mCurrPoint), name, address, null);
		// Type 0 selects the my-position icon in getMarkIcon.
		poi.setType(0);
		return poi;
	}

	/**
	 * 在当前位置放置（或移动）当前位置的 marker
	 */
	public void markCurrPoint() {
		PoiInfo poi = getCurrPointPoiInfo();
		if (poi == null) {
			return;
		}
		// A marker removed from the map, for example by clearing it, is replaced by a new visible
		// one that is not centered.
		if (mCurrMark != null && !mCurrMark.isRemoved()) {
			mCurrMark.setPosition(mCurrPoint);
			mCurrMark.setTitle(poi.getName());
			mCurrMark.setSnippet(poi.getAddress());
			mCurrMark.setObject(poi);
		} else {
			mCurrMark = markBusiPoiToMap(poi, false, true);
		}
	}

	/**
	 * 以当前位置为中心
	 */
	public void markCurrPointToCenter() {
		if (mCurrPoint != null) {
			// Zoom 16, with tilt and bearing both 0.
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrPoint, 16, 0, 0)), null);
		}
	}

	protected void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Every camera move here animates over 1000 ms.
		mMap.animateCamera(update, 1000, callback);
	}

	/** 各类点的图标 */
	protected int getMarkIcon(int type) {
		// Exact codes come first; for example 1199 shares the 1102 icon, and -6, which
		// parseBusiToPoiList uses for an unknown class, falls through to the generic marker.
		switch (type) {
		case 0:
			return R.drawable.vehicle_mypoi;
		case 1:
			return R.drawable.start;
		case 2:
			return R.drawable.end;
		case -3:
			return R.drawable.rank_drunk;
		case -4:
			return R.drawable.rank_jam;
		case -5:
			return R.drawable.rank_traffic;
		case 1101:
			return R.drawable.tc;
		case 1102:
		case 1199:
			return R.drawable.jyz_orange;
		}
		// The range covers 1200 to 2399, so 1500 gets this icon and 2400 does not.
		if (type >= 1200 && type < 2400) {
			return R.drawable.ms;
		}
		return R.drawable.markpoint;
	}

	/**
	 * 按 poi 的类型选图标标记到地图
	 * @param isCenter 是否移到地图中心
	 * @param isVisible 是否显示
	 */
	public Marker markBusiPoiToMap(PoiInfo poi, boolean isCenter, boolean isVisible) {
		if (poi == null) {
			return null;
		}
		return markBusiPoiToMap(poi, getMarkIcon(poi.getType()), isCenter, isVisible);
	}

	public Marker markBusiPoiToMap(PoiInfo poi, int iconRes, boolean isCenter, boolean isVisible) {
		// A POI without a point gets no marker, and null tells callers such as markToMap to skip
		// it.
		if (poi == null || poi.getPoint() == null) {
			return null;
		}
		LatLng pt = MapUtil.convertToLatLng(poi.getPoint());
		// The anchor 0.5,1 puts the bottom center of the icon on the point.
		Marker m = mMap.addMarker(new MarkerOptions().position(pt).title(poi.getName()).snippet(poi.getAddress())
				.icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(0.5f, 1f).visible(isVisible));
		m.setObject(poi);
		if (isCenter) {
			// Never zooms out: at zoom 12 the camera goes to 16, and at 18 it stays at 18.
			float zoom = Math.max(mMap.getCameraPosition().zoom, 16);
			changeCamera(CameraUpdateFactory.newLatLngZoom(pt, zoom), null);
		}
		return m;
	}

	/**
	 * 在某个坐标放一个指定类型的点
	 * @param isPerspective 近大远小
	 */
	public Marker markPointToMap(LatLng pt, String title, int type, boolean isCenter, boolean isVisible,
			boolean isPerspective) {
		// The point is wrapped in a PoiInfo so click handlers find the same object type on every
		// marker.
		PoiInfo poi = new PoiInfo(MapUtil.convertToLatLonPoint(pt), title, "", null);
		poi.setType(type);
		Marker m = mMap.addMarker(new MarkerOptions().position(pt).title(title)
				.icon(BitmapDescriptorFactory.fromResource(getMarkIcon(type))).anchor(0.5f, 1f)
				.visible(isVisible).perspective(isPerspective));
		m.setObject(poi);
		if (isCenter) {
			// Only pans, keeping the current zoom, unlike markBusiPoiToMap.
			changeCamera(CameraUpdateFactory.newLatLng(pt), null);
		}
		return m;
	}

	/**
	 * 标记一组点，并让它们（及当前位置）都落在 screenW x screenH 的范围内
	 */
	public void markToMap(List<PoiInfo> poiList, int screenW, int screenH) {
		// With nothing to show, the map centers on the current position if one is known.
		if (poiList == null || poiList.size() == 0) {
			markCurrPointToCenter();
			return;
		}
		LatLngBounds.Builder build = LatLngBounds.builder();
		for (PoiInfo poi : poiList) {
			// Only POIs that actually received a marker are added to the bounds.
			if (markBusiPoiToMap(poi, false, true) != null) {
				build.include(MapUtil.convertToLatLng(poi.getPoint()));
			}
		}
		// A single point has bounds with no extent, so the camera zooms to 16 on it; otherwise the
		// bounds are fitted into screenW x screenH with 50-pixel padding.
		if (poiList.size() == 1) {
			changeCamera(CameraUpdateFactory.newLatLngZoom(MapUtil.convertToLatLng(poiList.get(0).getPoint()), 16), null);
		} else {
			changeCamera(CameraUpdateFactory.newLatLngBounds(build.build(), screenW, screenH, 50), null);
		}
	}

	/**
	 * 商家列表转为地图点（坐标无效的跳过），类型取 c_class_type
	 */
	public List<PoiInfo> parseBusiToPoiList(List<BusinessPoiModel> busiList) {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		if (busiList == null) {
			return list;
		}
		for (BusinessPoiModel busi : busiList) {
			double lat, lng;
			try {
				// A null or non-numeric coordinate throws and the business is skipped.
				lat = Double.parseDouble(busi.getC_Lat());
				lng = Double.parseDouble(busi.getC_Long());
			} catch (Exception e) {
				continue;
			}
			// A zero on either axis counts as a missing position.
			if (lat == 0 || lng == 0) {
				continue;
			}
			// The business itself is attached to the POI, so marker handlers can reach the full
			// record.
			PoiInfo poi = new PoiInfo(new LatLonPoint(lat, lng), busi.getName(), busi.getShop_address(), busi);
			try {
				// A non-numeric class type gets -6, which getMarkIcon maps to the generic marker.
				poi.setType(Integer.parseInt(busi.getC_class_type()));
			} catch (Exception e) {
				poi.setType(-6);
			}
			list.add(poi);
		}
		return list;
	}

	public void showProgressDialog() {
		// The dialog is created once and reused for later calls.
		if (mProgressDialog == null) {
			mProgressDialog = new NewLoadingDialog(mContext, null);
		}
		// Showing a dialog on a finishing Activity can fail with a window token error, so it is
		// skipped then.
		if (!mContext.isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void dissmissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// ---- 生命周期，由 BaseMapActivity / BaseMapFragmentActivity 转来

	public void onResume() {
		// MapView needs these lifecycle calls passed on to render and release resources correctly.
		mMapView.onResume();
	}

	public void onPause() {
		mMapView.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
	}

	public void onLowMemory() {
		mMapView.onLowMemory();
	}

	public void onDestroy() {
		// The receiver is removed first, so no broadcast reaches the map after it is destroyed;
		// the listener is cleared and the dialog dismissed before the map view itself is
		// destroyed.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		deactivate();
		dissmissProgressDialog();
		mMapView.onDestroy();
	}

	// ---- 地图与搜索的回调，子类按需覆盖

	@Override
	public void onMapLoaded() {
	}

	/**
	 * Returning false leaves the map's default marker click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Returning null from both info-window methods keeps the map's default info window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapLongClick(LatLng point) {
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	/**
	 * Empty defaults: the geocode and route searches built in the constructor report here, so a
	 * subclass that starts such a query must override the matching method to get its results.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}
}
