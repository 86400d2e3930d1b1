/*
 * Shows a map around the device's position and draws the bus stops within 1000 m of each location
 * fix as markers. A marker for the user is drawn too, and 1.5 s later its icon is replaced by the
 * user's round profile photo. setUpMap registers this activity as the map's location source. Once
 * the location layer is on, the map calls activate, which requests updates. Each accepted fix in
 * onLocationChanged saves the position in the static mylat/mylng and starts doSearchQuery.
 * onPoiSearched then clears the map, adds the bus-stop markers and re-adds the user marker. Clicks
 * can open the stop list in ZBLocationActivity, or copy the current position and a saved home or
 * company point into BussMainActivity's static fields before closing.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.vehicle.model.CompanyAddressModel;
import com.ct.lbs.vehicle.model.HomeAddressModel;
import com.ct.lbs.vehicle.pop.BussMyPositionModelPopupWindow;
import com.ct.lbs.vehicle.util.ToastUtil;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own location source, location listener, click handler, info window adapter
 * and POI search listener, so all of these callbacks share the fields below.
 */
public class BussMyPositionActivity<PoiAroundSearchActivity> extends Activity implements
		LocationSource, AMapLocationListener, View.OnClickListener,AMap.OnMarkerClickListener,AMap.OnMapClickListener,AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, AMap.OnInfoWindowClickListener{

	public static final String TAG = "BussMyPositionActivity";
	private AMap aMap;
	private MapView mapView;
	private TextView back, zb;
	private Marker marker;
	/**
	 * Static, so the last position outlives this instance. It starts from the intent extras and is
	 * overwritten by every accepted fix.
	 */
	private static double  mylat,mylng;
	private LocationManagerProxy mAMapLocationManager;
	private RelativeLayout layTitle;
	private Button bntModel;
	/**
	 * Set by activate and cleared by deactivate. While it is null, onLocationChanged ignores
	 * incoming fixes.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	BussMyPositionModelPopupWindow modelPopupWindow;
	// 周边搜索
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch poiSearch; 
	/**
	 * Replaced on every search so that onPoiSearched can drop results that belong to an older
	 * query.
	 */
	private PoiSearch.Query query;
	private PoiOverlay poiOverlay;// poi图层
	/**
	 * Holds the stops from the latest matching result and is handed to ZBLocationActivity. It
	 * stays null until a search succeeds.
	 */
	private ArrayList<PoiItem> poiItems;
	private Marker detailMarker;
	/**
	 * District followed by floor, taken from the last accepted fix.
	 */
	String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buss_my_position);
		mapView = (MapView) findViewById(R.id.map);
		back = (TextView) findViewById(R.id.layTitle_back);
		back.setOnClickListener(this);
		
		zb = (TextView) findViewById(R.id.zb);
		zb.setOnClickListener(this);
		
		// The MapView gets the saved state before init fetches its AMap.
		mapView.onCreate(savedInstanceState);
		// A missing extra gives 0.0. These values are only used if the home or company shortcut is
		// tapped before the first fix arrives.
		mylat = getIntent().getDoubleExtra("lat", 0.0);
		mylng = getIntent().getDoubleExtra("lng", 0.0);
		init();
	}

	private void init() {
		// The null check keeps setUpMap from running twice on the same map.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		layTitle = (RelativeLayout) findViewById(R.id.layTitleMap);
		bntModel = (Button) findViewById(R.id.button_mod);
		// The mode popup is anchored to the mode button. onMarkerClick and the c7 click both work
		// on it.
		modelPopupWindow = new BussMyPositionModelPopupWindow(this, bntModel);
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 设置小蓝点的图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.vehicle_mypoi));
		// 设置圆形的边框颜色
		myLocationStyle.strokeColor(Color.BLUE);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(240, 234, 239, 239));
		// 设置圆形的边框粗细
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// Turning the location layer on makes the map call activate, which starts the updates that
		// drive the whole search flow.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 往地图上添加marker
	 */
	public void setMyMarker() {
		// 在指定位置画一个自定义的图标
		marker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 1.0f)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.vehicle_mypoi))
				.period(50));
		// The icon's bottom centre (anchor 0.5, 1.0) is placed on the last known position.
		marker.setPosition(new LatLng(mylat, mylng));
		// The photo swap is scheduled only after the marker exists, because getUserIconToUserMark
		// changes the icon of this marker.
		postToLoadUserIcon();
	}

	/**
	 * Adds one bus-icon marker per stop. The title is the stop name and the snippet is its
	 * distance in metres, e.g. 230 gives "距离230米". These markers are not kept in any field.
	 */
	public void setPoiMarker(List<PoiItem> items){
		for(int i=0;i<items.size();i++){
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(items.get(i).getLatLonPoint().getLatitude(), 
					items.get(i).getLatLonPoint().getLongitude()));
			markerOption.title(items.get(i).getTitle()).
			snippet("距离"+items.get(i).getDistance()+"米");
			markerOption.perspective(true);
			markerOption.draggable(true);
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_bus));
			aMap.addMarker(markerOption);
		}
	}


	/**
	 * 对地图进行操作
	 * 
	 * @param update
	 * @param callback
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Moves the camera at once, without animation.
		aMap.moveCamera(update);
	}

	// 以下为页面生命周期方法
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the activity is paused. Clearing mListener also makes any
		// late fix a no-op.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	protected void doSearchQuery(LatLonPoint latlonPoint, String city) {
		aMap.setOnMapClickListener(null);// 清除地图点击监听
		// Empty keyword, bus-stop category, and the city reported by the fix. Each page holds at
		// most 10 results.
		query = new PoiSearch.Query("", "公交车站", city);
		query.setPageSize(10);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// Limits the search to a 1000 m radius around the fix.
		poiSearch.setBound(new PoiSearch.SearchBound(latlonPoint, 1000, true));
		// The result comes back later in onPoiSearched. A newer fix replaces query, so that
		// callback discards the older result.
		poiSearch.searchPOIAsyn();// 异步搜索
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed photo load so it cannot run after the map is destroyed. Because
		// mapHandler is static, this clears everything posted to it.
		mapHandler.removeCallbacksAndMessages(null);
		mapView.onDestroy();
	}

	/**
	 * Shared by all instances and used here only for postDelayed.
	 */
	static Handler mapHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 1.5秒后加载头像
	 */
	public void postToLoadUserIcon() {
		// getUserIconToUserMark runs after a 1500 ms delay.
		mapHandler.postDelayed(new Runnable() {
			public void run() {
				getUserIconToUserMark();
			}
		}, 1500);
	}

	/**
	 * 加载头像到mark上
	 */
	public void getUserIconToUserMark() {
		LBSApplication app = LBSApplication.getInstance();
		// With no stored photo path nothing is loaded, and the marker keeps its default icon.
		if (!TextUtils.isEmpty(app.getUserphoto())) {
			ImageCacheManager imgCacheMgr = SystemManager.getInstance(this).imgCacheMgr;
			// The URL is the picture server prefix plus the stored path. The image is loaded into
			// a throwaway ImageView using the cache manager's option set 1.
			imgCacheMgr.getImageLoader().displayImage(Global.PIC_SERVER_URL + app.getUserphoto(), new ImageView(this), imgCacheMgr.getOptions(1), new SimpleImageLoadingListener(){
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Log.d(TAG, "加载头像成功");
					Bitmap bm = SetRoundBitmap.round(loadedImage, 56);
					View userIconView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.vehicle_map_user_icon_mark, null);
					ImageView ivUser = (ImageView) userIconView
							.findViewById(R.id.ivUser);
					// The inflated layout with the rounded photo is turned into the icon of the
					// current user marker, if one exists.
					if (marker != null) {
						ivUser.setImageBitmap(bm);
						marker.setIcon(BitmapDescriptorFactory.fromView(userIconView));
						Log.d(TAG, "头像设置上，看能不能显示");
					} else {
						Log.d(TAG, "头像加载到但是，我的位置mark没有");
					}
				};
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
				};
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				};
			});
		}
	}
	
	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Both checks are needed: mListener is null after deactivate, and a null fix has no
		// position.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// For example, district "海淀区" with an empty floor gives "海淀区".
			address = aLocation.getDistrict() + aLocation.getFloor();
			mylat = aLocation.getLatitude();
			mylng = aLocation.getLongitude();
			// Every accepted fix starts a fresh bus-stop search in the city of that fix.
			doSearchQuery(new LatLonPoint(mylat, mylng), aLocation.getCity());
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Provider "lbs", with at least 150000 ms (150 s) and 50 m between updates. Updates
			// are requested only when no manager exists yet.
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 150000, 50, this);
		}
	}

	/**
	 * 销毁定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			// The manager is released and nulled so that the next activate builds a new one.
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layTitle_back:
			finish();
			break;
		case R.id.zb:
			intent = new Intent(BussMyPositionActivity.this,ZBLocationActivity.class);
			// poiItems can still be null here if no search has succeeded.
			intent.putParcelableArrayListExtra("poiItems", poiItems);
			startActivityForResult(intent, 1);
			break;
			
		// 我的家
		case R.id.c3:
			HomeAddressModel hammodel = null;
			try {
				// The saved home is read from a fixed directory. An IOException is only printed
				// and leaves hammodel null, which leads to the toast asking the user to set a home
				// address.
				hammodel = (HomeAddressModel) ObjectFile
						.loadObjectFromFile(
								"/mnt/sdcard/vehicle/",
								"home");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (hammodel != null) {
				// Writes straight into BussMainActivity's static fields: the start is the current
				// mylat/mylng, the end is the saved home. finish then returns to that screen.
				BussMainActivity.et_start_position.setText("当前位置");
				BussMainActivity.et_end_position.setText("我的家");
				BussMainActivity.startPoint = new LatLonPoint(mylat, mylng);
				BussMainActivity.endPoint = new LatLonPoint(hammodel.getLat(),
						hammodel.getLng());
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "请先到个人中心设置家庭地址",
						Toast.LENGTH_SHORT).show();
			}
			break;

		// 我的公司
		case R.id.c2:
			CompanyAddressModel comammodel = null;
			try {
				// Same flow as the home case, but reads the "company" file and labels the end
				// point "公司".
				comammodel = (CompanyAddressModel) ObjectFile
						.loadObjectFromFile(
								"/mnt/sdcard/vehicle/",
								"company");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (comammodel != null) {
				BussMainActivity.et_start_position.setText("当前位置");
				BussMainActivity.et_end_position.setText("公司");
				BussMainActivity.startPoint = new LatLonPoint(mylat, mylng);
				BussMainActivity.endPoint = new LatLonPoint(comammodel.getLat(),
						comammodel.getLng());
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "请先到个人中心设置公司地址",
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.c7:
			// If show reports true, the popup is hidden straight away.
			boolean isShow = modelPopupWindow.show();
			if (isShow) {
				modelPopupWindow.hidden();
			}
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	
	/**
	 * 显示XXX市提示
	 * @param cities
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		ToastUtil.show(this, infomation);

	}
	


	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// 0 means success. 27 shows the network error string, 32 an unauthorized key, and any
		// other code is shown as "未知错误" plus the code.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results that do not belong to the current query are ignored.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						zb.setVisibility(View.VISIBLE);
						// clear removes every marker, including the previous user marker. That is
						// why setMyMarker runs after the bus stops are added.
						aMap.clear();
						setPoiMarker(poiItems);
						setMyMarker();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						ToastUtil.show(BussMyPositionActivity.this,
								R.string.no_result);
					}
				}
			} else {
				ToastUtil.show(BussMyPositionActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(BussMyPositionActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(BussMyPositionActivity.this, "未授权的appkey");
		} else {
			ToastUtil.show(BussMyPositionActivity.this, "未知错误" + rCode);
		}
	}


	/**
	 * poi详情返回
	 * */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}
	
	/**
	 * 通过id搜索poi详情
	 * */
	public void doSearchPoiDetail(String poiid) {
		// Only works after doSearchQuery has created poiSearch. The detail result arrives in
		// onPoiItemDetailSearched.
		if (poiSearch != null && poiid != null) {
			poiSearch.searchPOIDetailAsyn(poiid);
		}
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Both adapter methods return null, so no custom info view is supplied.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The user marker is recognised by equality with the marker field. Any other marker is a
		// bus stop, and its title is shown in a toast.
		if (marker.equals(this.marker)) {
			modelPopupWindow.isShowing(bntModel);
		} else {
			String busline = marker.getTitle();
			Toast.makeText(getApplicationContext(), "你点击了"+busline, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
		}
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		
	}

}
