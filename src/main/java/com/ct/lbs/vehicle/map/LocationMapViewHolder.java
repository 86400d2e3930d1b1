package com.ct.lbs.vehicle.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.component.MessageDialog;
import com.ct.lbs.component.MessageDialogListener;
import com.ct.lbs.component.NewToast;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.map.MapUtils;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.manager.client.ImageCacheManager;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.lbs.vehicle.VehiclePoiSearchActivity;
import com.ct.lbs.vehicle.VehicleSetHomeCompanyActivity;
import com.ct.lbs.vehicle.component.StartEndMessageDialog;
import com.ct.lbs.vehicle.component.StartEndMessageDialogListener;
import com.ct.lbs.vehicle.model.BrokeModel;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.pop.VehicleLocationPopupWindow;
import com.ct.lbs.vehicle.pop.VehicleMapBrokePopupWindow;
import com.ct.lbs.vehicle.pop.VehicleMapSwitchPopupWindow;
import com.ct.lbs.vehicle.util.AMapUtil;
import com.ct.lbs.vehicle.util.ToastUtil;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 车辆定位页的地图视图管理器
 */
public class LocationMapViewHolder extends MapViewHolderImpl {
	private static final String TAG = "LocationMapViewHolder";

	/**
	 * View references plus selectMarkStatus, the mode that decides what a map tap places.
	 */
	private ViewHolder vh;
	/**
	 * Marker and coordinate state for start, end, home, company, long press, broke and business
	 * markers.
	 */
	private MapViewHolder mvh;

	/**
	 * Paired with searchMark: onRegeocodeSearched compares searchMark by identity with each known
	 * marker to decide which field gets the address, so both must be set before a reverse geocode
	 * is started.
	 */
	private LatLonPoint searchPoint;// 地理搜索的坐标点地图
	private Marker searchMark;// 地理搜索的marker点

	/**
	 * Each keyword search stores its query here, but onPoiSearched never compares the result's
	 * query with these, so every search result goes to the same list.
	 */
	PoiSearch.Query poiSearchQuery;
	PoiSearch.Query companySearchQuery;
	PoiSearch.Query homeSearchQuery;
	PoiSearch.Query startSearchQuery;
	PoiSearch.Query endSearchQuery;
	private String strSearch;
	private String strStart;
	private String strEnd;
	private String strHome;
	private String strCompany;
	
	
	/**
	 * Screen height in pixels, used with the map's meters-per-pixel scale to turn the visible area
	 * into a search or pruning radius.
	 */
	private int screenH;
	VehicleMapHandler vmapHandler;
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private BusRouteResult busRouteResult;// 公交模式查询结果

	private int busMode = RouteSearch.BusDefault;// 公交默认模式
	private int drivingMode = RouteSearch.DrivingDefault;// 驾车默认模式
	private int walkMode = RouteSearch.WalkDefault;// 步行默认模式

	/**
	 * 1 bus, 2 driving, 3 walking. It starts at 2, so a route search drives even if no mode button
	 * has been tapped, and it then uses DrivingDefault until setRouteType(2) switches to the
	 * save-money mode.
	 */
	private int routeType = 2; 
	/**
	 * Overlays are kept so the previous route can be taken off the map before the next one is
	 * drawn.
	 */
	DrivingRouteOverlay drivingRouteOverlay;
	BusRouteOverlay routeOverlay;
	WalkRouteOverlay walkRouteOverlay;
	private WalkRouteResult walkRouteResult;// 步行模式查询结果

	VehicleLocationActivity mContext;
	/**
	 * Acts only on ACTION_UP. Returning true consumes the touch, so these EditTexts never get
	 * their normal touch handling and open other screens or dialogs instead of taking typed text.
	 */
	View.OnTouchListener toucher = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (v.getId()) {
				// 导航4板块
				case R.id.etRouteStart:// 起点
					// Start and end share request code 10; the searchType extra (1 start, 2 end)
					// tells the search screen which field is being filled.
					Intent intent = new Intent(mContext, VehiclePoiSearchActivity.class);
					intent.putExtra("searchType", 1);
					mContext.startActivityForResult(intent, 10);
					return true;
				case R.id.etRouteEnd:// 终点
					Intent intent2 = new Intent(mContext, VehiclePoiSearchActivity.class);
					intent2.putExtra("searchType", 2);
					mContext.startActivityForResult(intent2, 10);
					
					return true;
					// 底部2个 设置家 导航去家
				case R.id.etRouteHome:// 设置家
					// A non-null tag holds the saved home PoiInfo. Without one, the touch opens
					// the setup screen instead.
					if (vh.etRouteHome.getTag() != null) {
						vh.etRouteHome.clearFocus();
						// which == 0 is the confirm button; the dialog's checked radio id then
						// chooses start or end.
						VehicleLocationActivity.startEndDialog.showDialogOKCancel(mContext, "设为起点或终点？", new StartEndMessageDialogListener() {
							@Override
							public void onMessageDialogClick(StartEndMessageDialog dialog, int which) {
								if (which == 0) {
									dialog.dismissMessageDialog();
									// 家设为起点或终点
									try {
										// A tag that is not a PoiInfo, or a PoiInfo with no point,
										// throws here and is only logged, leaving the fields
										// partly updated.
										int checkedId = VehicleLocationActivity.startEndDialog.getCheckedId();
										PoiInfo poi = (PoiInfo) vh.etRouteHome.getTag();
										// Setting selectMarkStatus before setMarkByStatus(...,
										// false) makes it move or create the start marker, title
										// it as the final start, and reset the status to 0.
										if (checkedId == R.id.btnStart) {
											vh.etRouteStart.setText(vh.etRouteHome.getText());
											vh.etRouteStart.setTag(poi);
											mvh.startPoint = poi.getPoint();
											vh.selectMarkStatus = 1;
											setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);
										} else {
											vh.etRouteEnd.setText(vh.etRouteHome.getText());
											vh.etRouteEnd.setTag(poi);
											mvh.endPoint = poi.getPoint();
											vh.selectMarkStatus = 2;
											setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									dialog.dismissMessageDialog();
								}

							}
						});
						return true;
					} else {
						// 家的地址没有设置好，跳到设置地址界面
						Intent intent5 = new Intent(mContext, VehicleSetHomeCompanyActivity.class);
						// Request code 11 opens the home/company setup screen when the place has
						// not been set yet.
						mContext.startActivityForResult(intent5, 11);
						return true;
					}
				// Mirrors the home branch, using the company field, its tag and the same dialog.
				case R.id.etRouteCompany:// 设置公司
					if (vh.etRouteCompany.getTag() != null) {
						vh.etRouteCompany.clearFocus();
						VehicleLocationActivity.startEndDialog.showDialogOKCancel(mContext, "设为起点或终点？", new StartEndMessageDialogListener() {
							@Override
							public void onMessageDialogClick(StartEndMessageDialog dialog, int which) {
								if (which == 0) {
									dialog.dismissMessageDialog();
									// 公司设为起点或终点
									try {
										int checkedId = VehicleLocationActivity.startEndDialog.getCheckedId();
										PoiInfo poi = (PoiInfo) vh.etRouteCompany.getTag();
										if (checkedId == R.id.btnStart) {
											vh.etRouteStart.setText(vh.etRouteCompany.getText());
											vh.etRouteStart.setTag(poi);
											mvh.startPoint = poi.getPoint();
											vh.selectMarkStatus = 1;
											setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);
										} else {
											vh.etRouteEnd.setText(vh.etRouteCompany.getText());
											vh.etRouteEnd.setTag(poi);
											mvh.endPoint = poi.getPoint();
											vh.selectMarkStatus = 2;
											setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									dialog.dismissMessageDialog();
								}

							}
						});
						return true;
					} else {
						// 公司的地址没有设置好，跳到设置地址界面
						Intent intent6 = new Intent(mContext, VehicleSetHomeCompanyActivity.class);
						mContext.startActivityForResult(intent6, 11);
						return true;
					}
				}
			}
			return false;
		}
	};

	View.OnClickListener clicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvClearHis:
				// Confirming clears the in-memory history, writes null to the "daohanghis" cache
				// key, and rebuilds the history view, which then hides itself because the list is
				// empty.
				VehicleLocationActivity.dialog.showDialogOKCancel(mContext, "是否清空导航记录？", new MessageDialogListener() {
					@Override
					public void onMessageDialogClick(MessageDialog dialog, int which) {
						if (which == 0) {
							dialog.dismissMessageDialog();
							try {
								mContext.userMgr.daohangList.clear();
								mContext.userMgr.saveCache("daohanghis", null);
								setDaoHangHis();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							dialog.dismissMessageDialog();
						}

					}
				});
				break;
			case R.id.tvTraffic:
				Intent it = new Intent(mContext, VehicleLocationActivity.class);
				mContext.startActivity(it);
				break;
			case R.id.btnZoomin:
				changeCamera(CameraUpdateFactory.zoomIn(), null);
				break;
			case R.id.btnZoomout:
				changeCamera(CameraUpdateFactory.zoomOut(), null);
				break;
			case R.id.btnBroke:
				// The popup is created on first use and reused; it is anchored to the button and
				// given the current location, and the button switches to the cancel background
				// while it shows.
				Drawable bgPic = mContext.getResources().getDrawable(R.drawable.broke_btn_cancle_bg);
				if(vh.brokePop  == null){
					vh.brokePop = new VehicleMapBrokePopupWindow(mContext,vh.btnBroke,clicker);
				}
				vh.brokePop.show(vh.btnBroke, mCurrPoint);
				vh.btnBroke.setBackgroundDrawable(bgPic);
				break; 
			case R.id.btnRouteBus:// 公交方式
				setRouteType(1);
				break;
			case R.id.btnRouteCar:// 驾车模式
				setRouteType(2);
				break;
			case R.id.btnRouteWalk:// 步行方式
				setRouteType(3);
				break;
			// Swaps text, tag, point and marker reference between start and end. The marker
			// objects keep the icons they were created with, so icons and titles are set again
			// afterwards; without that, the old start marker would still show the start icon at
			// the new end.
			case R.id.btnExchange:
				// 解决start 和 end 对调
				String strtemp = vh.etRouteStart.getText().toString();
				Object poiInfoTemp = vh.etRouteStart.getTag();
				LatLonPoint poitemp = mvh.startPoint;
				Marker marktemp = mvh.startMark;

				vh.etRouteStart.setText(vh.etRouteEnd.getText().toString());
				vh.etRouteStart.setTag(vh.etRouteEnd.getTag());
				mvh.startPoint = mvh.endPoint;
				mvh.startMark = mvh.endMark;

				vh.etRouteEnd.setText(strtemp);
				vh.etRouteEnd.setTag(poiInfoTemp);
				mvh.endPoint = poitemp;
				mvh.endMark = marktemp;

				if (mvh.startMark != null) {
					mvh.startMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.start));
					mvh.startMark.setTitle("起点");
				}

				if (mvh.endMark != null) {
					mvh.endMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.end));
					mvh.endMark.setTitle("终点");
				}
				break;
			// Enters map-pick mode for the start; the next map tap places the marker.
			case R.id.ivRouteStart: // 选中点击地图 start
				clickMapSelectPoint(1);
				break;
			case R.id.ivRouteEnd: // 选中点击地图 end
				clickMapSelectPoint(2);
				break;
			case R.id.btnRouteSearch: // 搜索栏隐藏时显示，否则搜索路线
				// The first tap only shows the hidden search panel, which clickMapSelectPoint set
				// INVISIBLE; a tap while it is visible runs the search.
				if(mContext.layRouteSearch.getVisibility() == View.INVISIBLE){
					mContext.layRouteSearch.setVisibility(View.VISIBLE);
				}else{
					searchRoute();
				}
				break;
			case R.id.ivRouteHome: 
				// With a saved home the icon opens the setup screen, without expecting a result;
				// otherwise it starts picking the home on the map (mode 3).
				if(vh.etRouteHome.getTag() != null){
					Intent intent = new Intent(mContext, VehicleSetHomeCompanyActivity.class);
					mContext.startActivity(intent);
				}else{
					clickMapSelectPoint(3);	
				}
				break;
			case R.id.ivRouteCompany: 
				if(vh.etRouteCompany.getTag() != null){
					Intent intent = new Intent(mContext, VehicleSetHomeCompanyActivity.class);
					mContext.startActivity(intent);
				}else{
					clickMapSelectPoint(4);	
				}
				break;
			// Both entries switch the map type and close the switch popup; the order of these two
			// calls differs between the entries but has no effect on the result.
			case R.id.tvNormalMap:
				mMap.setMapType(AMap.MAP_TYPE_NORMAL);
				vh.switchPop.hidden();
				break;
			case R.id.tvSatelliteMap:
				vh.switchPop.hidden();
				mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
				break;
			}
		}
	};
	/**
	 * A value of 0 means no data request has been made yet, which forces the first request in
	 * onCameraChangeFinish.
	 */
	public float lastZoom = 0; // 防止重复请求， 记录上次请求数据的缩放级别
	/**
	 * Starts at (0,0), which onCameraChangeFinish treats as "no previous center" and skips when
	 * measuring movement.
	 */
	public LatLng lastPoint = new LatLng(0, 0); // 防止重复请求， 记录上次请求数据的地图中心经纬度

	/**
	 * Registers itself with the activity before initView looks up views. The current point is
	 * marked only when the base class already has an address, and the handler is created last, so
	 * refreshBusiMark must not run before construction finishes.
	 */
	public LocationMapViewHolder(VehicleLocationActivity context, MapView amap, Bundle savedInstanceState) {
		super(context, amap, savedInstanceState);
		mContext = context;
		mContext.setMapHolder(this);
		initView();
		if (mAddress != null) {
			markCurrPoint();
		}
		vmapHandler = new VehicleMapHandler(this);
	}

	@Override
	protected void onMapConfig() {
		// Registers this object for every map callback below, so marker clicks, taps, long
		// presses, info windows and camera moves all arrive in this class.
		mMap.setTrafficEnabled(true);
		mMap.setInfoWindowAdapter(this);
		mMap.setOnMarkerClickListener(this);

		mMap.setOnMapLoadedListener(this);
		mMap.setOnMapClickListener(this);

		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMapLongClickListener(this);
		mMap.setOnCameraChangeListener(this);

		mUiSettings.setScaleControlsEnabled(true);// 设置显示比例尺
		mUiSettings.setZoomControlsEnabled(false);// 设置缩放不可见
		mUiSettings.setCompassEnabled(true);// 指南针
		mUiSettings.setScrollGesturesEnabled(true);// 滑动
		mUiSettings.setZoomGesturesEnabled(true);// 缩放
		mUiSettings.setRotateGesturesEnabled(true);// 旋转
		initLocationSource();
		registeReceiver();
	}

	/**
	 * Can be called more than once: the null checks keep the existing holders, but the screen
	 * height is read again on every call.
	 */
	public void initView() {
		screenH = Utily.getScreenH(mContext);
		if (mvh == null) {
			mvh = new MapViewHolder();
		}
		
		if(vh == null){
			vh = new ViewHolder();
			vh.tvCityName = (TextView) mContext.findViewById(R.id.tvCityName);
			
			vh.btnZoomin = (ImageButton) mContext.findViewById(R.id.btnZoomin);
			vh.btnZoomout = (ImageButton) mContext.findViewById(R.id.btnZoomout);
			vh.btnBroke = (TextView) mContext.findViewById(R.id.btnBroke);
			vh.btnBroke.setOnClickListener(clicker);
			vh.btnZoomin.setOnClickListener(clicker);
			vh.btnZoomout.setOnClickListener(clicker);

			// 4个
			vh.etRouteStart = (EditText) mContext.findViewById(R.id.etRouteStart);
			vh.etRouteEnd = (EditText) mContext.findViewById(R.id.etRouteEnd);
			// The four place fields get the touch listener, not the click listener, because their
			// behavior runs on ACTION_UP in toucher.
			vh.etRouteStart.setOnTouchListener(toucher);
			vh.etRouteEnd.setOnTouchListener(toucher);
			vh.ivRouteStart = (ImageView) mContext.findViewById(R.id.ivRouteStart);
			vh.ivRouteEnd = (ImageView) mContext.findViewById(R.id.ivRouteEnd);
			vh.ivRouteStart.setOnClickListener(clicker);
			vh.ivRouteEnd.setOnClickListener(clicker);
			// 底部2个 设置家 导航去家
			vh.ivRouteHome = (ImageView) mContext.findViewById(R.id.ivRouteHome);
			vh.ivRouteCompany = (ImageView) mContext.findViewById(R.id.ivRouteCompany);
			vh.ivRouteHome.setOnClickListener(clicker);
			vh.ivRouteCompany.setOnClickListener(clicker);
			
			vh.etRouteHome = (EditText) mContext.findViewById(R.id.etRouteHome);
			vh.etRouteCompany = (EditText) mContext.findViewById(R.id.etRouteCompany);
			vh.etRouteHome.setOnTouchListener(toucher);
			vh.etRouteCompany.setOnTouchListener(toucher);
			vh.btnExchange = (ImageButton) mContext.findViewById(R.id.btnExchange);
			vh.btnExchange.setOnClickListener(clicker);
			// 交通按钮
			vh.btnRouteBus = (Button) mContext.findViewById(R.id.btnRouteBus);
			vh.btnRouteCar = (Button) mContext.findViewById(R.id.btnRouteCar);
			vh.btnRouteWalk = (Button) mContext.findViewById(R.id.btnRouteWalk);
			vh.btnRouteSearch = (TextView) mContext.findViewById(R.id.btnRouteSearch);
			vh.btnRouteSearch.setOnClickListener(clicker);
			vh.btnRouteBus.setOnClickListener(clicker);
			vh.btnRouteCar.setOnClickListener(clicker);
			vh.btnRouteWalk.setOnClickListener(clicker);
			vh.layRouteSearch = mContext.findViewById(R.id.layRouteSearch);
			// The history views are looked up inside layRouteSearch, so they must be children of
			// that layout.
			vh.layHistory = vh.layRouteSearch.findViewById(R.id.layHistory);
			vh.layClear = vh.layRouteSearch.findViewById(R.id.layClear);
			vh.svDaoHang = (ScrollView) vh.layRouteSearch.findViewById(R.id.svDaoHang);
			vh.tvClearHis = (TextView) vh.layRouteSearch.findViewById(R.id.tvClearHis);
			vh.tvClearHis.setOnClickListener(clicker);
		}
	}

	/**
	 * A null PoiInfo is ignored. The one popup is created lazily and reused for every marker.
	 */
	private void showLocationPop(PoiInfo poiInfo) {
		if (poiInfo != null) {
			if (vh.locationPop == null) {
				vh.locationPop = new VehicleLocationPopupWindow(mContext, mMapView, null);
			}
			vh.locationPop.show(mMapView, poiInfo);
		}
	}

	/**
	 * Markers carrying a PoiInfo toggle the shared location popup: if it is showing for any
	 * marker, the click hides it rather than moving it to this one. Markers carrying a BrokeModel
	 * toggle their own info window. The method returns true for every marker, including ones with
	 * no attached object.
	 */
	@Override
	public boolean onMarkerClick(Marker mark) {
		Object obj = mark.getObject();
		if (obj != null && obj instanceof PoiInfo) {
			if (vh.locationPop != null && vh.locationPop.isShowing()) {
				vh.locationPop.hidden();
			} else {
				showLocationPop((PoiInfo) mark.getObject());
			}
		} else if (obj != null && obj instanceof BrokeModel) {
			// This info window is built by getInfoWindow, which only returns a view for BrokeModel
			// markers.
			if (mark.isInfoWindowShown()) {
				mark.hideInfoWindow();
			} else {
				mark.showInfoWindow();
			}
		}
		return true;
	}

	/**
	 * Only BrokeModel markers get a custom window. Every other marker gets null here and from
	 * getInfoContents, which leaves the map's default window that shows the marker title, as used
	 * by setMarkByStatus.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View v = null;
		Object data = marker.getObject();
		if (data instanceof BrokeModel) {
			BrokeModel bm = (BrokeModel) marker.getObject();
			v = mContext.getLayoutInflater().inflate(R.layout.vehicle_broke_info_window, null);
			TextView tvUserName = (TextView) v.findViewById(R.id.tvUserName);
			TextView tvPostTime = (TextView)v.findViewById(R.id.tvPostTime);
			TextView tvTip = (TextView)v.findViewById(R.id.tvTip);
			ImageView ivIcon = (ImageView)v.findViewById(R.id.ivIcon);
			tvUserName.setText(bm.getC_nick_name());
			tvPostTime.setText("发布于"+bm.getPost_time());
			String status = "爆料地点";
			// Status values "1", "2" and "3" each choose a text and icon; any other value keeps
			// the generic text and sets no icon background.
			if("1".equals(bm.getStatus())){
				status = "该位置路况拥堵";
				ivIcon.setBackgroundResource(R.drawable.rank_jam);
			}else if("2".equals(bm.getStatus())){
				status = "该位置有警察正在管制";
				ivIcon.setBackgroundResource(R.drawable.rank_drunk);
			}else if("3".equals(bm.getStatus())){
				status = "该位置发生了事故";
				ivIcon.setBackgroundResource(R.drawable.rank_traffic);
			}
			 
			tvTip.setText(status);
		}
		return v;
	}

	@Override
	public View getInfoContents(Marker mark) {
		return null;
	}
 
	/**
	 * Replaces the previous long-press marker rather than adding a second one, then points
	 * searchPoint and searchMark at it so that the reverse geocode result lands in the long-press
	 * branch.
	 */
	@Override
	public void onMapLongClick(LatLng position) {
		// 进行地址选点
		mvh.longPoint = new LatLonPoint(position.latitude, position.longitude);
		if (mvh.longMark != null) {
			mvh.longMark.remove();
		}
		// 做标记
		mvh.longMark = markPointToMap(position, "长按位置", -2, true, true, true);
		searchPoint = mvh.longPoint;
		searchMark = mvh.longMark;
		// Asks for the address within 200 meters of the point.
		RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	
	/**
	 * Type -1 marks a search result. The previous search marker is removed first, so only one is
	 * on the map at a time.
	 */
	public void showSearchMark(PoiInfo poi) {
		if (mvh.searchMark != null) {
			mvh.searchMark.remove();
		}
		// Changes the type on the caller's own PoiInfo object.
		poi.setType(-1);
		mvh.searchMark = markBusiPoiToMap(poi, true,true);
		showLocationPop(poi);
	}
	/**
	 * Runs after every reverse geocode this class starts. A non-zero rCode, or a result without a
	 * formatted address, only closes the progress dialog.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress geoAddress = result.getRegeocodeAddress();
				String province = geoAddress.getProvince();
				String city = geoAddress.getCity();
				String distinct = geoAddress.getDistrict();
				String adcode = null;
				String address = geoAddress.getFormatAddress();
				List<PoiItem> pois = geoAddress.getPois();
				geoAddress.getCrossroads();
				geoAddress.getRoads();

				// The name prefers the first nearby POI title. Otherwise the
				// province+city+district prefix is cut off the address: with province "P", city
				// "C", district "D" and address "PCD Road 5", the name becomes " Road 5". The cut
				// starts at the prefix length, so it assumes the prefix sits at the start of the
				// address.
				String poiname = address;
				if (pois != null && pois.size() > 0) {
					PoiItem item = pois.get(0);
					poiname = item.getTitle();
					item.getLatLonPoint();
				} else {
					if (address != null && address.indexOf(province + city + distinct) > -1) {
						String prefix = province + city + distinct;
						int preIndex = 0;
						if (!TextUtils.isEmpty(prefix)) {
							preIndex = prefix.length();
						}
						poiname = address.substring(preIndex);
					}
				}
				String building = geoAddress.getBuilding();
				String neigh = geoAddress.getNeighborhood();
				String township = geoAddress.getTownship();
				StreetNumber street = geoAddress.getStreetNumber();
				String streetStr = street.getStreet();
				GaoDeAddress gdAddress = new GaoDeAddress(city, address, poiname, searchPoint.getLatitude(), searchPoint.getLongitude());
				gdAddress.setAdcode(adcode);
				gdAddress.setBuilding(building);
				gdAddress.setDistinct(distinct);
				gdAddress.setNeighborhood(neigh);
				gdAddress.setProvince(province);
				gdAddress.setStreet(streetStr);
				gdAddress.setTownship(township);
				// Dispatch goes by marker identity in a fixed order, and the first match wins.
				// Types written here are 0 current location, 3 home, 4 company, -2 long press, 1
				// start and 2 end. searchMark must be non-null at this point.
				if (searchMark.equals(mCurrMark)) {
					PoiInfo poiInfo = new PoiInfo();
					poiInfo.setAddress(gdAddress.getAddress());
					poiInfo.setName(gdAddress.getPoiname());
					// Attaches a PoiInfo to the current-location marker; showCurrMarkPop and
					// setRoute read it later.
					poiInfo.setPoint(MapUtil.convertToLatLonPoint(mCurrPoint));
					poiInfo.setType(0);
					mCurrMark.setObject(poiInfo);
				} else if (searchMark.equals(mvh.homeMark)) {
					// Home is stored on the field tag, on the user manager and as JSON under the
					// "home" cache key; setHome then replaces the placeholder text with "家(name)".
					PoiInfo poiInfo = new PoiInfo(mvh.homePoint, gdAddress.getPoiname(), gdAddress.getAddress(), null);
					poiInfo.setType(3);
					vh.etRouteHome.setTag(poiInfo);
					mContext.userMgr.home = poiInfo;
					setHome();
					mContext.userMgr.saveCache("home", JSON.toJSONString(poiInfo));
				} else if (searchMark.equals(mvh.companyMark)) {
					PoiInfo poiInfo = new PoiInfo(mvh.companyPoint, gdAddress.getPoiname(), gdAddress.getAddress(), null);
					poiInfo.setType(4);
					vh.etRouteCompany.setTag(poiInfo);
					mContext.userMgr.company = poiInfo;
					setCompany();
					mContext.userMgr.saveCache("company", JSON.toJSONString(poiInfo));
				} else if (searchMark.equals(mvh.longMark)) {
					// A long press only attaches the address and opens the popup; it does not fill
					// any route field.
					PoiInfo poiInfo = new PoiInfo(mvh.longPoint, gdAddress.getPoiname(), gdAddress.getAddress(), null);
					poiInfo.setType(-2);
					mvh.longMark.setObject(poiInfo);
					showLocationPop(poiInfo);
				} else if (searchMark.equals(mvh.startMark)) {
					// Replaces the "地图上的起点" placeholder set by onInfoWindowClick with the resolved
					// name.
					PoiInfo poiInfo = new PoiInfo(mvh.startPoint, gdAddress.getPoiname(), gdAddress.getAddress(), null);
					poiInfo.setType(1);
					vh.etRouteStart.setTag(poiInfo);
					vh.etRouteStart.setText(gdAddress.getPoiname());
				} else if (searchMark.equals(mvh.endMark)) {
					PoiInfo poiInfo = new PoiInfo(mvh.endPoint, gdAddress.getPoiname(), gdAddress.getAddress(), null);
					poiInfo.setType(2);
					vh.etRouteEnd.setTag(poiInfo);
					vh.etRouteEnd.setText(gdAddress.getPoiname());
				}				
			}
		} 
	}

	/**
	 * Broke and business points are only requested at zoom 16 or above. Below that, markers are
	 * thinned instead, and only when the whole-number zoom level differs from the one last
	 * stored. The fraction cleared is zoom/15, so zoom 12 clears 0.8 of the business
	 * markers, and anything from 15 up is capped at all of them by clearBusiPoint.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		Log.d(TAG, position.target + "," + position.zoom);
		// 只有缩放大于某个级别的时候 才返回爆料点
		if (position.zoom < 16) {
			// 比较当前的缩放级别与上次的缩放级别是否相等，如果相等不操作，不相等清除图层
			if ((int) lastZoom != (int) position.zoom) {
				clearBusiPoint(position.zoom / 15);
				lastZoom = position.zoom;
			}
		} else {
			// 当前的屏幕范围，单位为米
			float currZoom = position.zoom;
			// Half the screen height in meters, for example 2 m/px × 1280 px / 2 = 1280 m, which
			// makes the movement threshold below about 427 m.
			float radius = mMap.getScalePerPixel() * screenH / 2;
			float moveDistance = 0;
			// 当前地图中心点, 与上次地图中心点比较是否超过了最新半径
			if (lastPoint != null && lastPoint.latitude != 0 && lastPoint.longitude != 0) {
				// The distance is multiplied by 1000 so it can be compared with the radius in
				// meters.
				double dkillmiter = MapUtils.distance(lastPoint.latitude, lastPoint.longitude, position.target.latitude, position.target.longitude);
				moveDistance = (float) (dkillmiter * 1000);
			}
			boolean request = false;
			Log.d(TAG, "currZoom:" + currZoom + ",lastZoom:" + lastZoom);
			Log.d(TAG, "radius:" + radius);
			// A request goes out on the first call, on a change of whole-number zoom (16.9 to 17.0
			// counts, 16.2 to 16.8 does not), or when the center moved more than a third of the
			// radius.
			if (lastZoom == 0) {
				request = true;
			} else if ((int) currZoom != (int) lastZoom) {
				request = true;
			} else if (Math.abs(moveDistance) > radius / 3) {
				request = true;
			}
			if (request) {
				// The stored zoom and center are updated before the requests start, so repeated
				// camera events at the same place do not request again while a response is
				// pending.
				lastZoom = currZoom;
				lastPoint = position.target;
				// The radius is truncated to whole meters and capped at 2000, for example 3 m/px ×
				// 1920 / 2 = 2880 becomes 2000.
				int range = (int) radius;
				if (range > 2000)
					range = 2000;
				// Broke points are requested here and businesses through the activity, with the
				// same center and range.
				getBroke(position.target, range);
				Map<String, String> params = new HashMap<String, String>();
				params.put("range", String.valueOf(range));
				params.put("lat", String.valueOf(position.target.latitude));
				params.put("lng", String.valueOf(position.target.longitude));
				// 查询附近的商家
				((VehicleLocationActivity) mContext).searchBusiness(params);

			}
		}
	}

	/**
	 * Returns null for a null location and otherwise returns the Requester right away; the markers
	 * are drawn later inside the listener. The POST body carries range, lat, lng and the
	 * application's getImsi and getHashcode values.
	 */
	public Requester getBroke(LatLng loc, int range) {
		Requester req = null;
		if (loc == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		LBSApplication app = LBSApplication.getInstance();
		params.put("range", String.valueOf(range));
		params.put("lat", loc.latitude + "");
		params.put("lng", loc.longitude + "");
		params.put("mobileid", app.getImsi());
		params.put("hashcode", app.getHashcode());
		Log.d(TAG, "range:" + range + ",lat:" + loc.latitude + ",lng:" + loc.longitude);
		req = new Requester(mContext);
		req.request(new RequestListener() {

			@Override
			public void requestStatusChanged(int what, HttpRequestID requestID, String responseData) {
				Log.d(TAG, responseData);
				if (requestID instanceof HttpRequestID.V1) {
					// what == 1 is the only status handled; all other statuses and any parsing
					// exception are dropped, with the exception only logged.
					if (what == 1) {
						try {
							JSONObject json = JsonFriend.parseJSONObject(responseData);
							String retcode = json.getString("retcode");
							JSONObject retdata = json.getJSONObject("retdata");
							String retmsg = json.getString("retmsg");
							switch ((HttpRequestID.V1) requestID) {
							case SEARCH_BROKE:
								// On retcode "0", retdata.datalist is parsed into BrokeModel
								// items. An empty or unparsable list shows a toast and leaves the
								// existing broke markers in place.
								if ("0".equals(retcode)) {
									JsonFriend<BrokeModel> themeJF = new JsonFriend<BrokeModel>(BrokeModel.class);
									List<BrokeModel> bl = themeJF.parseArray(retdata.getString("datalist"));
									if (bl != null && bl.size() != 0) {
										markBrokeListToMap(bl);
									}else{
										NewToast.show(mContext, "没找到爆料点");
									}
								}
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, HttpRequestID.V1.SEARCH_BROKE, Utily.getWholeUrl(HttpRequestID.V1.SEARCH_BROKE), params, HttpRequest.POST, false);
		return req;
	}
 
	/**
	 * Does nothing while selectMarkStatus is 0, because setMarkByStatus only places markers for
	 * modes 1 to 4.
	 */
	@Override
	public void onMapClick(LatLng pt) {
		// 根据当前选中的iconstatus设置icon图标
		setMarkByStatus(pt, true);
	}
	/**
	 * Modes 1 to 4 create the matching marker once and afterwards only move it. With showDialog
	 * true the title asks the user to confirm and the info window opens, leaving the mode set for
	 * onInfoWindowClick. With false the final title is used and the mode goes back to 0. Example:
	 * mode 2 plus a tap moves the end marker and shows "点击选择为终点"; tapping that window confirms the
	 * end.
	 */
	public void setMarkByStatus(LatLng pt,boolean showDialog){
		Marker tempMarker = null;
		if (vh.selectMarkStatus == 1) {
			// 根据当前按钮的status， 设置图标的样式及位置
			if (mvh.startMark == null) {
				mvh.startMark = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(R.drawable.start))
						.position(pt).title("点击选择为起点"));
			} else {
				mvh.startMark.setPosition(pt);
			}
			if(!showDialog){
				mvh.startMark.setTitle("起点");
			}else{
				mvh.startMark.setTitle("点击选择为起点");
			}
			tempMarker = mvh.startMark;
		} else if (vh.selectMarkStatus == 2) {
			if (mvh.endMark == null) {
				mvh.endMark = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(R.drawable.end))
						.position(pt).title("点击选择为终点"));
			} else {
				mvh.endMark.setPosition(pt);
			}
			if(!showDialog){
				mvh.endMark.setTitle("终点");
			}else{
				mvh.endMark.setTitle("点击选择为终点");
			}
			tempMarker = mvh.endMark;
		} else if (vh.selectMarkStatus == 3) {
			if (mvh.homeMark == null) {
				mvh.homeMark = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_vehicle_home))
						.position(pt).title("点击选择为家位置"));
			} else {
				mvh.homeMark.setPosition(pt);
			}
			if(!showDialog){
				mvh.homeMark.setTitle("家");
			}else{
				mvh.homeMark.setTitle("点击选择为家位置");
			}
			tempMarker = mvh.homeMark;
		}else if (vh.selectMarkStatus == 4) {
			if (mvh.companyMark == null) {
				mvh.companyMark = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_vehicle_work))
						.position(pt).title("点击选择为公司位置"));
			} else {
				mvh.companyMark.setPosition(pt);
			}
			if(!showDialog){
				mvh.companyMark.setTitle("公司");
			}else{
				mvh.companyMark.setTitle("点击选择为公司位置");
			}
			tempMarker =mvh.companyMark;
		}
		// Any call that does not open a window resets the mode, including calls made while the
		// mode is already 0.
		if(tempMarker != null && showDialog){
			tempMarker.showInfoWindow();
		}else{
			vh.selectMarkStatus = 0;
		}
	}
	/**
	 * Confirms a picked point. It only acts while a mode is set, and the mode is cleared before
	 * the branches, so a second tap on the same window does nothing.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		if (vh.selectMarkStatus != 0) {
			// Brings back the route panel that clickMapSelectPoint hid, but only while the route
			// title bar is visible.
			if(mContext.layTitleRoute.getVisibility() == View.VISIBLE){
				mContext.layRouteSearch.setVisibility(View.VISIBLE);
			}
			vh.selectMarkStatus = 0;
			// The placeholder texts are needed: poiSearchResult, homeSearchResult and
			// companySearchResult only reverse-geocode when they see their own placeholder
			// together with a point; otherwise they run a keyword search.
			if (marker.equals(mvh.startMark)) {// 设置为 起点
				vh.etRouteStart.setText("地图上的起点");
				mvh.startPoint = AMapUtil.convertToLatLonPoint(mvh.startMark.getPosition());
				mvh.startMark.hideInfoWindow();
				mvh.startMark.setTitle("起点");
				// geo逆向解析
				searchMark = mvh.startMark;
				searchPoint = mvh.startPoint;
				// "通过点搜索" is the value poiSearchResult checks to reverse-geocode searchPoint
				// instead of doing a keyword search.
				poiSearchResult("通过点搜索");
			} else if (marker.equals(mvh.endMark)) {// 设置 终点
				vh.etRouteEnd.setText("地图上的终点");
				mvh.endPoint = AMapUtil.convertToLatLonPoint(mvh.endMark.getPosition());
				mvh.endMark.hideInfoWindow();
				mvh.endMark.setTitle("终点");
				searchMark = mvh.endMark;
				searchPoint = mvh.endPoint;
				poiSearchResult("通过点搜索");
			} else if (marker.equals(mvh.homeMark)) {// 设置为 家
				vh.etRouteHome.setText("地图上家的位置");
				mvh.homePoint = AMapUtil.convertToLatLonPoint(mvh.homeMark.getPosition());
				mvh.homeMark.hideInfoWindow();
				mvh.homeMark.setTitle("家");
				// The text was just set to "地图上家的位置", so homeSearchResult takes its
				// reverse-geocode branch.
				homeSearchResult();
			} else if (marker.equals(mvh.companyMark)) {// 设置公司
				vh.etRouteCompany.setText("地图上公司的位置");
				mvh.companyPoint = AMapUtil.convertToLatLonPoint(mvh.companyMark.getPosition());
				mvh.companyMark.hideInfoWindow();
				mvh.companyMark.setTitle("公司");
				companySearchResult();
			}
		}
	}
	public void searchRoute(){
		strStart = vh.etRouteStart.getText().toString().trim();
		strEnd = vh.etRouteEnd.getText().toString().trim();
		// Each failed check shows a toast and calls showDaoHang, and no search starts.
		if (strStart == null || strStart.length() == 0) {// 起点
			ToastUtil.show(mContext, "请选择起点");
			mContext.showDaoHang();
		} else if (strEnd == null || strEnd.length() == 0) {// 终点
			ToastUtil.show(mContext, "请选择终点");
			mContext.showDaoHang();
		} else if (strStart.equals(strEnd)) {
			ToastUtil.show(mContext, "起点与终点距离很近，您可以步行前往");
			mContext.showDaoHang();
		} else if ("我的位置".equals(strStart) || "我的位置".equals(strEnd)) {
			// mCurrPoint is null until a location fix arrives, so "我的位置" cannot be used before
			// that.
			if(mCurrPoint == null){ //没定位成功
				ToastUtil.show(mContext, "我的位置定位尚未成功");
				mContext.showDaoHang();
			}else{
				mContext.setTrafficStartEndInfo(strStart,strEnd);
				startSearchResult();
			}
		} else {
			// The start is resolved first, and the end follows from it.
			mContext.setTrafficStartEndInfo(strStart,strEnd);
			// 首先查询起点
			startSearchResult();
		}
	}
	
	// 查询起点
	public void startSearchResult() {
		// With a known start point it goes straight to endSearchResult. Otherwise it runs a
		// keyword POI search in the current city, page 0 of up to 20 results, and onPoiSearched
		// only fills the result list without moving on to the end.
		strStart = vh.etRouteStart.getText().toString().trim();
		if (mvh.startPoint != null) {
			endSearchResult();
		} else {
			showProgressDialog();
			startSearchQuery = new PoiSearch.Query(strStart, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
			startSearchQuery.setPageNum(0);// 设置查询页码
			startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(mContext, startSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	
	// 查询起点
	public void startSearchResult(String input) {
		// Unlike the no-argument version, this always searches by keyword and ignores any known
		// start point.
		showProgressDialog();
		startSearchQuery = new PoiSearch.Query(input, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
		startSearchQuery.setPageNum(0);// 设置查询页码
		startSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		PoiSearch poiSearch = new PoiSearch(mContext, startSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	// 查询家位置
	public void homeSearchResult() {
		strHome = vh.etRouteHome.getText().toString().trim();
		// The placeholder check keeps a typed home name from being sent to reverse geocoding;
		// searchMark is set so the result reaches the home branch.
		if (mvh.homePoint != null && strHome.equals("地图上家的位置")) {
			RegeocodeQuery query = new RegeocodeQuery(mvh.homePoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
			searchMark = mvh.homeMark;
		} else {
			showProgressDialog();
			homeSearchQuery = new PoiSearch.Query(strHome, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
			homeSearchQuery.setPageNum(0);// 设置查询页码
			homeSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(mContext, homeSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	// 查询家位置
	public void homeSearchResult(String input) {
		showProgressDialog();
		homeSearchQuery = new PoiSearch.Query(input, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
		homeSearchQuery.setPageNum(0);// 设置查询页码
		homeSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		PoiSearch poiSearch = new PoiSearch(mContext, homeSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	// 查询公司位置
	public void companySearchResult() {
		strCompany = vh.etRouteCompany.getText().toString().trim();
		if (mvh.companyPoint != null && strCompany.equals("地图上公司的位置")) {
			RegeocodeQuery query = new RegeocodeQuery(mvh.companyPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
			searchMark = mvh.companyMark;
		} else {
			showProgressDialog();
			companySearchQuery = new PoiSearch.Query(strCompany, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
			companySearchQuery.setPageNum(0);// 设置查询页码
			companySearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(mContext, companySearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	// 查询公司位置
	public void companySearchResult(String input) {
		showProgressDialog();
		companySearchQuery = new PoiSearch.Query(input, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
		companySearchQuery.setPageNum(0);// 设置查询页码
		companySearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		PoiSearch poiSearch = new PoiSearch(mContext, companySearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	// 查询通过点搜索
	public void poiSearchResult(String input) {
		String searchStr = input;
		// Both the placeholder text and a non-null searchPoint are required; otherwise the input
		// is searched as a keyword, placeholder included.
		if (searchPoint != null && searchStr.equals("通过点搜索")) {
			showProgressDialog();
			RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		} else {
			showProgressDialog();
			poiSearchQuery = new PoiSearch.Query(input, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
			poiSearchQuery.setPageNum(0);// 设置查询页码
			poiSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(mContext, poiSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	// 查询终点
	public void endSearchResult() {
		strEnd = vh.etRouteEnd.getText().toString().trim();
		// A known end point finishes the chain and plans the route; an unknown one starts a
		// keyword search instead.
		if (mvh.endPoint != null) {
			searchRouteResult(mvh.startPoint, mvh.endPoint);
		} else {
			showProgressDialog();
			endSearchQuery = new PoiSearch.Query(strEnd, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
			endSearchQuery.setPageNum(0);// 设置查询页码
			endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
			PoiSearch poiSearch = new PoiSearch(mContext, endSearchQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步查询
		}
	}
	
	
	// 查询终点
	public void endSearchResult(String input) {
		showProgressDialog();
		endSearchQuery = new PoiSearch.Query(input, "", MapUtil.getCityNameExcludeShi(mCityName));// 第一个参数表示查询关键字，第二个参数表示查询类型，第三个参数表示查询城市
		endSearchQuery.setPageNum(0);// 设置查询页码
		endSearchQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		PoiSearch poiSearch = new PoiSearch(mContext, endSearchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步查询
	}
	// 路径规划
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Uses both points as they are and does not check them for null.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		showProgressDialog();
		// The route mode comes from routeType; bus planning also needs the city name without its
		// trailing suffix, and night buses are excluded (0).
		if (routeType == 1) { // 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, MapUtil.getCityNameExcludeShi(mCityName), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			// Hands the activity a runnable that removes the current driving overlay.
			mContext.registerSensor(new Runnable(){
				
				@Override
				public void run() {
					if(drivingRouteOverlay != null){
						drivingRouteOverlay.removeFromMap();
					}					
				}
				
			});
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式
			mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
		// History is written right after the request is sent, whatever its outcome, and only when
		// both fields carry a tag.
		PoiInfo st = (PoiInfo) vh.etRouteStart.getTag();
		PoiInfo en = (PoiInfo) vh.etRouteEnd.getTag();
		if(st != null && en != null){
			Map<String,PoiInfo> poiInfo = new HashMap<String,PoiInfo>();
			poiInfo.put("start", st);
			poiInfo.put("end", en);
			// A pair already in the cache, compared by its JSON string, returns here, so the list
			// is neither reordered nor saved again.
			if(!mContext.compareCacheIsExist(JSON.toJSONString(poiInfo))){
				mContext.userMgr.daohangList.add(0, poiInfo);
			}else{
				return;
			}
			// 如果集合大于3，  则只保留前3 条数据
			Iterator<Map<String,PoiInfo>> it = mContext.userMgr.daohangList.iterator();
			// New pairs go to the front and the iterator drops index 3 and beyond, so at most
			// three remain. Example: three entries plus one new makes four, and the oldest, at
			// index 3, is removed.
			int i = 0;
			while(it.hasNext()){
				it.next();
				if(i>=3){
					it.remove();
				}
				i++;
			}
			mContext.userMgr.saveCache("daohanghis", JSON.toJSONString(mContext.userMgr.daohangList));
			setDaoHangHis();
		}
	}
	
	
	// 设置可见性 和 背景
	private void setRouteType(int index) {
		// All three buttons are reset to their normal icon before the chosen one is highlighted,
		// so only one looks selected.
		vh.btnRouteBus.setBackgroundResource(R.drawable.icon_bus);
		vh.btnRouteCar.setBackgroundResource(R.drawable.icon_car);
		vh.btnRouteWalk.setBackgroundResource(R.drawable.icon_walk);
		routeType = index;
		switch (index) {
		case 1: // 公交
			vh.btnRouteBus.setBackgroundResource(R.drawable.icon_bus_on);
			busMode = RouteSearch.BusDefault;
			break;
		case 2: 
			vh.btnRouteCar.setBackgroundResource(R.drawable.icon_car_on);
			// Choosing driving switches from the default to the save-money mode.
			drivingMode = RouteSearch.DrivingSaveMoney;
			break;
		case 3:
			vh.btnRouteWalk.setBackgroundResource(R.drawable.icon_walk_on);
			// The walking mode is set to 1 as the code stands.
			walkMode = 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Items with an empty title or snippet, or a zero latitude or longitude, are dropped, and the
	 * rest are tagged type -1. If every item is filtered out, the list is not refreshed and no
	 * toast appears.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null && result.getPois() != null && result.getPois().size() > 0) {
				// 将获取的集合显示到列表中

				List<PoiInfo> pois = new ArrayList<PoiInfo>();
				for (PoiItem poi : result.getPois()) {
					if (!TextUtils.isEmpty(poi.getTitle()) && !TextUtils.isEmpty(poi.getSnippet()) && 
							poi.getLatLonPoint().getLatitude() != 0 && poi.getLatLonPoint().getLongitude() != 0) {
						PoiInfo info = new PoiInfo(poi.getLatLonPoint(), poi.getTitle(), poi.getSnippet(), null);
						info.setType(-1);
						pois.add(info);
					}
				}
				if (pois.size() > 0) {
					mContext.refreshPoiSearchList(pois);
				}

			} else {
				ToastUtil.show(mContext, R.string.no_result);
			}
		} else {
			// Any non-zero rCode is reported as a network error.
			ToastUtil.show(mContext, R.string.error_network);
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	/**
	 * Only the first path is drawn. The list panel is hidden and the previous bus overlay is
	 * removed before the new one is added, the same remove-before-add as the driving callback.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dissmissProgressDialog();

		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				mContext.hiddenLayRoute();
				busRouteResult = result;
				BusPath busPath = busRouteResult.getPaths().get(0);
				if (routeOverlay != null) {
					routeOverlay.removeFromMap();
				}

				routeOverlay = new BusRouteOverlay(mContext, mMap, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				ToastUtil.show(mContext, R.string.no_result);
			}
		} else {
			ToastUtil.show(mContext, R.string.error_network);
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				mContext.hiddenLayRoute();
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);

				if (drivingRouteOverlay != null) {
					drivingRouteOverlay.removeFromMap();
				}
				drivingRouteOverlay = new DrivingRouteOverlay(mContext, mMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();// 这里要先移除一下不然连续画线只会生效最后一条
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				// The driving branch also passes the first path to the activity to look up traffic
				// along it.
				mContext.searchPathTraffic((DrivePath) driveRouteResult.getPaths().get(0));
			} else {
				ToastUtil.show(mContext, R.string.no_result);
			}
		} else {
			ToastUtil.show(mContext, R.string.error_network);
		}
	}

	/**
	 * Walking follows the same steps as bus: take the first path, replace the old overlay and zoom
	 * to the route.
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dissmissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				mContext.hiddenLayRoute();
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				if (walkRouteOverlay != null) {
					walkRouteOverlay.removeFromMap();
				}
				walkRouteOverlay = new WalkRouteOverlay(mContext, mMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap(); 
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.show(mContext, R.string.no_result);
			}
		} else {
			ToastUtil.show(mContext, R.string.error_network);
		}
	}
	
	/**
	 * The field tag is what toucher and ivRouteHome check to tell whether a home is set, so it is
	 * set and cleared together with the text and icon.
	 */
	public void setHome(){
		if(mContext.userMgr.home != null){
			vh.etRouteHome.setText("家("+mContext.userMgr.home.getName()+")");
			vh.etRouteHome.setTag(mContext.userMgr.home);
			vh.ivRouteHome.setImageResource(R.drawable.edit_selector);
		}else{
			vh.etRouteHome.setTag(null);
			vh.etRouteHome.setText("");
			vh.ivRouteHome.setImageResource(R.drawable.icon_rount_drop);
		}
	}
	
	/**
	 * Same as setHome for the company field, tag and icon.
	 */
	public void setCompany(){
		if(mContext.userMgr.company != null){
			vh.etRouteCompany.setTag(mContext.userMgr.company);
			vh.etRouteCompany.setText("公司("+mContext.userMgr.company.getName()+")");
			vh.ivRouteCompany.setImageResource(R.drawable.edit_selector);
		}else{
			vh.etRouteCompany.setText("");
			vh.etRouteCompany.setTag(null);
			vh.ivRouteCompany.setImageResource(R.drawable.icon_rount_drop);
		}
	}
	
	/**
	 * searchType 1 to 4 sets the point, text, tag and marker for start, end, home or company, and
	 * sets the matching type on the PoiInfo. Home and company are also stored on the user manager
	 * and in the cache, and setHome or setCompany then replaces the plain name with the labelled
	 * text.
	 */
	public void setRoutePoiItem(int searchType,PoiInfo poi){
		if(searchType == 1){
			poi.setType(1);
			mvh.startPoint = poi.getPoint(); 
			strStart = poi.getName();
			vh.etRouteStart.setText(strStart);
			vh.etRouteStart.setTag(poi);
			vh.selectMarkStatus = 1;
			setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);
		}else if(searchType == 2){
			poi.setType(2);
			mvh.endPoint = poi.getPoint();
			strEnd = poi.getName();
			vh.etRouteEnd.setText(strEnd);
			vh.etRouteEnd.setTag(poi);
			vh.selectMarkStatus = 2;
			setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
		}else if(searchType == 3){
			poi.setType(3);
			mvh.homePoint = poi.getPoint();
			strHome = poi.getName();
			vh.etRouteHome.setText(strHome);
			vh.etRouteHome.setTag(poi);
			vh.selectMarkStatus = 3;
			setMarkByStatus(new LatLng(mvh.homePoint.getLatitude(), mvh.homePoint.getLongitude()), false);
			
			mContext.userMgr.home = poi;
			setHome();
			mContext.userMgr.saveCache("home", JSON.toJSONString(poi));
			
		}else if(searchType == 4){
			poi.setType(4);
			mvh.companyPoint = poi.getPoint();
			strCompany = poi.getName();
			vh.etRouteCompany.setText(strCompany);
			vh.etRouteCompany.setTag(poi);
			vh.selectMarkStatus = 4;
			setMarkByStatus(new LatLng(mvh.companyPoint.getLatitude(), mvh.companyPoint.getLongitude()), false);

			mContext.userMgr.company = poi;
			setCompany();
			mContext.userMgr.saveCache("company", JSON.toJSONString(poi));
		}
		// Runs after the branches, so a POI named "我的位置" ends up as type 0, which setRoute,
		// setHomeRoute and setCompanyRoute treat as the current location.
		if("我的位置".equals(poi.getName()) && poi != null){
			poi.setType(0);
		}
	}
	/**
	 * Used by the history items. It sets the point, text and marker but leaves the field tags and
	 * the PoiInfo type as they were.
	 */
	public void setRoutePoiInfo(int searchType,PoiInfo poi) {
		if (searchType == 1) {
			mvh.startPoint = poi.getPoint();
			strStart = poi.getName();
			vh.etRouteStart.setText(strStart);

			vh.selectMarkStatus = 1;
			setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);
		} else if (searchType == 2) {
			mvh.endPoint = poi.getPoint();
			strEnd = poi.getName();
			vh.etRouteEnd.setText(strEnd);
			vh.selectMarkStatus = 2;
			setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
		}
	}
	
	/**
	 * A null POI makes the current location the start. A type-0 POI becomes the start, with its
	 * marker placed at mCurrPoint. Any other POI becomes the end, with the current location as
	 * start when a fix exists.
	 */
	public void setRoute(PoiInfo poi){
		if(poi == null){ // 起点设为我的位置
			if(mCurrPoint != null){
				vh.selectMarkStatus = 1;
				mvh.startPoint = MapUtil.convertToLatLonPoint(mCurrPoint);
				setMarkByStatus(mCurrPoint, false);
				vh.etRouteStart.setTag(mCurrMark.getObject());
				vh.etRouteStart.setText("我的位置");
				strStart = "我的位置";
			}
		}else if(poi.getType() == 0){ // poi 是我的位置，设为起点
			vh.selectMarkStatus = 1;
			mvh.startPoint = poi.getPoint();
			// The marker goes to mCurrPoint while the start point comes from the POI; these differ
			// if the POI was saved at an earlier fix.
			setMarkByStatus(mCurrPoint,false);
			vh.etRouteStart.setTag(poi);
			vh.etRouteStart.setText("我的位置");
			strStart = "我的位置";
		}else{ //起点是我的位置
			if(mCurrPoint != null){
				// 我的位置设置为start, 将poi 设置为end
				vh.selectMarkStatus = 1;
				mvh.startPoint = MapUtil.convertToLatLonPoint(mCurrPoint);
				setMarkByStatus(mCurrPoint, false);
				vh.etRouteStart.setTag(mCurrMark.getObject());
				vh.etRouteStart.setText("我的位置");
				
				strStart = "我的位置";
			}
			// The end is set even without a location fix, in which case the previous start stays
			// in place.
			vh.selectMarkStatus = 2;
			mvh.endPoint = poi.getPoint();
			setMarkByStatus(MapUtil.convertToLatLng(mvh.endPoint), false);
			vh.etRouteEnd.setTag(poi);
			vh.etRouteEnd.setText(poi.getName());
			
			strEnd = poi.getName();
		}
	}
	
	// 将 poi 置为起点, 家置为终点
	public void setHomeRoute(PoiInfo poi){
		// The start is chosen as in setRoute, except that a normal POI becomes the start and the
		// saved home becomes the end.
		if(poi == null){ // 起点设为我的位置
			if(mCurrPoint != null){
				vh.selectMarkStatus = 1;
				mvh.startPoint = MapUtil.convertToLatLonPoint(mCurrPoint);
				setMarkByStatus(mCurrPoint, false);
				vh.etRouteStart.setTag(mCurrMark.getObject());
				vh.etRouteStart.setText("我的位置");
				strStart = "我的位置";
			}
		}else if(poi.getType() == 0){ // poi 是我的位置，设为起点
			vh.selectMarkStatus = 1;
			mvh.startPoint = poi.getPoint();
			setMarkByStatus(mCurrPoint,false);
			vh.etRouteStart.setTag(poi);
			vh.etRouteStart.setText("我的位置");
			strStart = "我的位置";
		}else{ //起点是poi
			vh.selectMarkStatus = 1;
			mvh.startPoint = poi.getPoint();
			setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);

			vh.etRouteStart.setTag(poi);
			vh.etRouteStart.setText(poi.getName());
			
			strStart = poi.getName();
		}
		
		// 1.1 结束点是家的话，不需要进行查询
		PoiInfo poiHome = (PoiInfo) vh.etRouteHome.getTag();
		// The end text is copied from the home field even when it is empty, before the home tag is
		// checked.
		vh.etRouteEnd.setText(vh.etRouteHome.getText().toString());
		if (poiHome != null) {
			vh.etRouteEnd.setTag(poiHome);
			mvh.endPoint = poiHome.getPoint();
			vh.selectMarkStatus = 2;
			setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
		} else {
			vh.etRouteEnd.setTag(null);
			mvh.endPoint = null;
			if (mvh.endMark != null) {
				mvh.endMark.setVisible(false);
				mvh.endMark = null;
			}
			// Without a saved home, the end is cleared, its marker is hidden and dropped, and the
			// setup screen opens with request code 11.
			Intent intent = new Intent(mContext, VehicleSetHomeCompanyActivity.class);
			mContext.startActivityForResult(intent, 11);
		}
	}
	
	// 将 poi 置为起点, 公司置为终点
	public void setCompanyRoute(PoiInfo poi) {
		// Same as setHomeRoute with the company as the end, except that a missing company only
		// clears the end and opens no setup screen.
		if (poi == null) { // 起点设为我的位置
			if (mCurrPoint != null) {
				vh.selectMarkStatus = 1;
				mvh.startPoint = MapUtil.convertToLatLonPoint(mCurrPoint);
				setMarkByStatus(mCurrPoint, false);
				vh.etRouteStart.setTag(mCurrMark.getObject());
				vh.etRouteStart.setText("我的位置");
				strStart = "我的位置";
			}
		} else if (poi.getType() == 0) { // poi 是我的位置，设为起点
			vh.selectMarkStatus = 1;
			mvh.startPoint = poi.getPoint();
			setMarkByStatus(mCurrPoint, false);
			vh.etRouteStart.setTag(poi);
			vh.etRouteStart.setText("我的位置");
			strStart = "我的位置";
		} else { // 起点是poi
			vh.selectMarkStatus = 1;
			mvh.startPoint = poi.getPoint();
			setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);

			vh.etRouteStart.setTag(poi);
			vh.etRouteStart.setText(poi.getName());
			strStart = poi.getName();
		}

		// 1.1 结束点是公司的话，不需要进行查询
		PoiInfo poiCompany = (PoiInfo) vh.etRouteCompany.getTag();
		vh.etRouteEnd.setText(vh.etRouteCompany.getText().toString());
		if (poiCompany != null) {
			vh.etRouteEnd.setTag(poiCompany);
			mvh.endPoint = poiCompany.getPoint();
			vh.selectMarkStatus = 2;
			setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
		} else {
			vh.etRouteEnd.setTag(null);
			mvh.endPoint = null;
			if (mvh.endMark != null) {
				mvh.endMark.setVisible(false);
				mvh.endMark = null;
			}
		}
	}
	
	/**
	 * Sets the POI as start with the given text; setToEnd below does the same for the end.
	 */
	public void setToStart(PoiInfo poi,String text){
		vh.etRouteStart.setText(text);
		vh.etRouteStart.setTag(poi);
		mvh.startPoint = poi.getPoint();
		vh.selectMarkStatus = 1; 
		setMarkByStatus(new LatLng(mvh.startPoint.getLatitude(), mvh.startPoint.getLongitude()), false);
	}
	
	public void setToEnd(PoiInfo poi,String text){
		vh.etRouteEnd.setText(text);
		vh.etRouteEnd.setTag(poi);
		mvh.endPoint = poi.getPoint();
		vh.selectMarkStatus = 2; 
		setMarkByStatus(new LatLng(mvh.endPoint.getLatitude(), mvh.endPoint.getLongitude()), false);
	}
	
	public void setDaoHangHis(){
		// Rebuilds the whole history list each time rather than updating it.
		vh.svDaoHang.removeAllViews();
		LinearLayout lin = new LinearLayout(mContext);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER);
		
		
		int count = mContext.userMgr.daohangList.size();
		if(count == 0){
			vh.layHistory.setVisibility(View.GONE);
		}else{
			vh.layHistory.setVisibility(View.VISIBLE);
			// Three or more entries get a fixed height of 250 pixels, so the list scrolls; fewer
			// entries size to their content.
			if(count>=3){
				vh.svDaoHang.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250));
			}else{
				vh.svDaoHang.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		
		for (int i = 0; i < count; i++) {
			Map<String, PoiInfo> dm = mContext.userMgr.daohangList.get(i);
			PoiInfo stPoi = dm.get("start");
			PoiInfo enPoi = dm.get("end");
			
		 
			FrameLayout fLayout = (FrameLayout) mContext.getLayoutInflater().inflate(R.layout.vehicle_map_daohang_history_item, null);			
			TextView tvStart = (TextView) fLayout.findViewById(R.id.tvStart);
			TextView tvEnd = (TextView) fLayout.findViewById(R.id.tvEnd);

			tvStart.setText(stPoi.getName());
			tvStart.setTag(stPoi);
			tvEnd.setText(enPoi.getName());
			tvEnd.setTag(enPoi);
			// Each row keeps its PoiInfo pair on its TextView tags, and a tap fills both start and
			// end through setRoutePoiInfo.
			fLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tvStart = (TextView) v.findViewById(R.id.tvStart);
					TextView tvEnd = (TextView) v.findViewById(R.id.tvEnd);
					
					PoiInfo stPoi = (PoiInfo) tvStart.getTag();
					PoiInfo enPoi = (PoiInfo) tvEnd.getTag();
					setRoutePoiInfo(1, stPoi);
					setRoutePoiInfo(2, enPoi);
				}
			});
			lin.addView(fLayout);
		}
		vh.svDaoHang.addView(lin);
		
	}
	
	/**
	 * Covers the three popups and the POI search layer, the same set that hiddenPop closes.
	 */
	public boolean hasPopShowing() {
		return (vh.brokePop != null && vh.brokePop.isShowing()) || (vh.locationPop != null && vh.locationPop.isShowing()) || (vh.switchPop != null && vh.switchPop.isShowing()) 
				|| (mContext.layPoiSearch.getVisibility() == View.VISIBLE);
	}

	public void hiddenPop() {
		if (vh.brokePop != null && vh.brokePop.isShowing()) {
			vh.brokePop.hidden();
		}

		if (vh.locationPop != null && vh.locationPop.isShowing()) {
			vh.locationPop.hidden();
		}
		if (vh.switchPop != null && vh.switchPop.isShowing()) {
			vh.switchPop.hidden();
		}
		// The POI search layer is hidden whether or not it was showing.
		mContext.layPoiSearch.setVisibility(View.GONE);
	}
 
	/**
	 * Types 1 to 4 set the pick mode and show a hint; any other type leaves the mode unchanged,
	 * but the route panel is still hidden.
	 */
	public void clickMapSelectPoint(int type) {

		switch (type) {
		case 1: // 点击屏幕 选择起点
			vh.selectMarkStatus = type;
			NewToast.show(mContext, "点击屏幕选择起点", true);
			break;
		case 2:
			vh.selectMarkStatus = type;
			NewToast.show(mContext, "点击屏幕选择终点", true);
			break;
		case 3:
			vh.selectMarkStatus = type;
			NewToast.show(mContext, "点击屏幕选择家位置", true);
			break;
		case 4:
			vh.selectMarkStatus = type;
			NewToast.show(mContext, "点击屏幕选择公司位置", true);
			break;
		}
		// INVISIBLE rather than GONE: the btnRouteSearch click checks for INVISIBLE to decide
		// whether to show the panel again.
		mContext.layRouteSearch.setVisibility(View.INVISIBLE);
	} 
	
	/**
	 * Adds markers only for business ids not already on the map, applies the activity's type
	 * filter, then posts message 1000 so pruning runs on the handler after this call returns.
	 */
	public void refreshBusiMark(List<BusinessPoiModel> busiPoiList){
		List<PoiInfo> poiList = parseBusiToPoiList(busiPoiList);
		Marker m;
		for(PoiInfo poi : poiList){
			BusinessPoiModel pm = (BusinessPoiModel) poi.getObject();
			if(!mvh.busiMarkList.containsKey(pm.getId())){
				try {
					m = markBusiPoiToMap(poi, false,false);
				} catch (Exception e) {
					e.printStackTrace();
					// If one marker fails, clearBusiPoint(1) removes every business marker, and
					// the loop continues with the remaining POIs.
					clearBusiPoint(1);
					continue;
				}
				mvh.busiMarkList.put(pm.getId(), m);
			}
		}
		showMarkByType(mContext.busiPoiShowType);
		vmapHandler.sendEmptyMessage(1000);
		
	}
	
	/**
	 * Removes business markers farther from the camera center than a full screen height in meters,
	 * then thins the rest by count.
	 */
	public void removeFarawayBusiPoint(){
		CameraPosition cam = mMap.getCameraPosition();
		LatLng center = cam.target;
		ConcurrentSkipListMap<String,Marker> mm = mvh.busiMarkList;
		Set<Map.Entry<String, Marker>> set = mm.entrySet();
		Iterator<Map.Entry<String,Marker>> it = set.iterator();
		Marker mk;
		float range = mMap.getScalePerPixel()*screenH; // 范围，单位米
		while(it.hasNext()){
			Map.Entry<String,Marker> e = it.next();
			if(AMapUtils.calculateLineDistance(center, e.getValue().getPosition()) > range ){
				mk = e.getValue();
				removeMarker(mk);
				it.remove();
				mm.remove(e.getKey());
			}
		}
		
		// Integer division: 99 markers give 49/50 = 0 and nothing more is removed; 100 or more
		// give a weight of at least 1, which clearBusiPoint caps at 1 and so removes every
		// remaining business marker.
		int weight = (mm.size()-50)/50;  // 超过100个点时清除部分商家点
		if(weight > 0){
			clearBusiPoint(weight);
		}
	}
	
	/**
	 * Removes the first size × weight markers in the map's key order, which is sorted by business
	 * id. Example: 40 markers and weight 0.8 remove the 32 lowest ids. Weights above 1 are capped
	 * at 1, and a weight of 0 or less removes nothing.
	 */
	public void clearBusiPoint(float weight){
		weight = (weight > 1)?1:weight;
		int count = (int) (mvh.busiMarkList.size() * weight);
		ConcurrentSkipListMap<String,Marker> mm = mvh.busiMarkList;
		Set<Map.Entry<String, Marker>> set = mm.entrySet();
		Iterator<Map.Entry<String,Marker>> it = set.iterator();
		int i=0;
		Marker mk;
		while(it.hasNext() && i < count){
			i++;
			Map.Entry<String,Marker> e = it.next();
			mk = e.getValue();
			removeMarker(mk);
			mm.remove(e.getKey());
			it.remove();
		}
	}
	
	/**
	 * Shows markers whose PoiInfo type equals the filter and hides the others, with two wider
	 * filters. Markers without a PoiInfo are always hidden.
	 */
	public void showMarkByType(int type){
		ConcurrentSkipListMap<String,Marker> mm = mvh.busiMarkList;
		Set<Map.Entry<String, Marker>> set = mm.entrySet();
		Iterator<Map.Entry<String,Marker>> it = set.iterator();
		Marker m;
		while(it.hasNext()){
			Map.Entry<String,Marker> e = it.next();
			m = e.getValue();
			Object poi = m.getObject();
			if(poi != null && poi instanceof PoiInfo){
				PoiInfo poii = (PoiInfo) poi;
				// Filter 1201 shows every type whose value minus its remainder by 1200 equals
				// 1200, which covers 1200 to 2399; for example 1205 − 5 = 1200 is shown.
				if(type == 1201 &&
						poii.getType()-poii.getType()%1200 == 1200){
					m.setVisible(true); 
				}else if(poii.getType() == type){
					m.setVisible(true);
				}else{
					m.setVisible(false);
				}
				// Filter 1102 also shows type 1199, on top of the exact match.
				if(type == 1102 && poii.getType() == 1199){
					 m.setVisible(true);
				}
			}else{
				m.setVisible(false);
			}
		}
	}

	// holder on
	static class MapViewHolder {
		/**
		 * These searchPoint and searchMark fields are separate from the outer ones: showSearchMark
		 * uses mvh.searchMark, while reverse geocoding uses the outer pair.
		 */
		List<Marker> brokeMark = new ArrayList<Marker>();//爆料mark点 
		LatLonPoint searchPoint;// 地理搜索的坐标点地图
		Marker searchMark;// 地理搜索的marker点
		LatLonPoint longPoint;// 长点的坐标点
		Marker longMark;// 长点mark点
		Marker startMark;// 设置起始标记点
		LatLonPoint startPoint = null;
		Marker endMark;
		LatLonPoint endPoint = null;
		Marker homeMark;
		LatLonPoint homePoint = null;
		Marker companyMark;
		LatLonPoint companyPoint = null;
		/**
		 * Keyed and sorted by business id; the concurrent skip-list map lets entries be removed
		 * while its entry set is being iterated.
		 */
		ConcurrentSkipListMap<String,Marker> busiMarkList = new ConcurrentSkipListMap<String, Marker>();
	}

	// holder
	static class ViewHolder {
		/**
		 * tvCityName is looked up in initView but not written by this class.
		 */
		TextView tvCityName;
		
		//缩放按钮 泊车 爆料
		ImageButton btnZoomin;
		ImageButton btnZoomout; 
		TextView btnBroke;
		ImageButton btnParking; 
		ImageButton btnTanMenu;
		VehicleMapBrokePopupWindow brokePop;
		//
		VehicleLocationPopupWindow locationPop;// 地址信息提示框
		//设置map类型的弹出
		VehicleMapSwitchPopupWindow switchPop; 
		/* route plan */ 
		//路线规划  公交方式  驾车方式   步行方式
		Button btnRouteBus;
		Button btnRouteCar;
		Button btnRouteWalk;
		ImageButton btnExchange;//交换按钮
		
		EditText etRouteStart;
		ImageView ivRouteStart;
		
		EditText etRouteEnd;
		ImageView ivRouteEnd;
		 
		EditText etRouteHome;
		ImageView ivRouteHome;
		
		EditText etRouteCompany;
		ImageView ivRouteCompany;
		
		TextView btnRouteSearch;
		/**
		 * Written by clickMapSelectPoint and the set* methods, and read and reset by
		 * setMarkByStatus and onInfoWindowClick.
		 */
		int selectMarkStatus; // 0不可选， 1选择起点 ，2选择终点 ,3选择家，4选择公司
		/* --------------end--------------- */

		/* 导航历史 */
		View layRouteSearch;
		View layHistory;
		View layClear;
		ScrollView svDaoHang;
		TextView tvClearHis;
	}

	/**
	 * Runs on the looper of the thread that built it; message 1000 triggers
	 * removeFarawayBusiPoint, and postToLoadBrokeIcon also posts its runnables here. It holds a
	 * strong reference to the map holder.
	 */
	static class VehicleMapHandler extends Handler {
		LocationMapViewHolder mvh;

		public VehicleMapHandler(LocationMapViewHolder mvh) {
			this.mvh = mvh;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:// 清除图层上的点
				mvh.removeFarawayBusiPoint();
				break;
			}
		}
	}
	
	@Override
	protected void onReceiveAddress(GaoDeAddress gdAddress) {
	}

	@Override
	protected void onReceiveLocation(double iLatitu, double iLongti) {
	}

	/**
	 * Centers on the current location only when the activity has no other POIs to show, then opens
	 * the current-location popup if the activity asks for it.
	 */
	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		if (mContext.otherPoiList.size() == 0) {
			markCurrPointToCenter();
		} 
		if(mContext.isShowPopDefault){
			showCurrMarkPop();
		}
	}

	/**
	 * Depends on the PoiInfo that the current-location branch of onRegeocodeSearched attaches to
	 * mCurrMark; until then it only shows a waiting toast.
	 */
	public void showCurrMarkPop() {
		if (mCurrMark != null && mCurrMark.getObject() != null) {
			showLocationPop((PoiInfo) mCurrMark.getObject());
		} else {
			NewToast.show(mContext, "正在定位，请等待", 3);
		}
	}
	/**
	 * Lets callers reverse-geocode any point for a marker; the result goes to whichever branch of
	 * onRegeocodeSearched matches that marker.
	 */
	public void geoSearch(Marker searchMark2, LatLng searchPoint2) {
		showProgressDialog();
		searchPoint = MapUtil.convertToLatLonPoint(searchPoint2);
		searchMark = searchMark2;
		RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		mGeoSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}
	
	/**
	 * Zoom 17, tilt 30, bearing 0. Zoom 17 is above the threshold of 16, so the camera change then
	 * requests broke and business data.
	 */
	@Override
	public void markCurrPointToCenter() {
		if (mCurrPoint != null) {
			changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrPoint, 17f, 30, 0)), null);
		}
	}
	/**
	 * Loading is posted to the handler, so it starts after the current work. The image URL is the
	 * server prefix plus userimg, and the throwaway ImageView only serves as the loader's target.
	 */
	public void postToLoadBrokeIcon(final Marker mark,final String userimg){
		vmapHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ImageCacheManager imgCacheMgr = SystemManager.getInstance(mContext).imgCacheMgr;
				imgCacheMgr.getImageLoader().displayImage(Global.PIC_SERVER_URL+userimg, new ImageView(mContext), imgCacheMgr.getOptions(1), new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Log.d(TAG, "加载头像成功");
						// The avatar is rounded, placed in the marker layout and turned into the
						// marker icon, replacing the default icon.
						Bitmap bm = SetRoundBitmap.round(loadedImage, 51);
						//		修改Marker    
						View view1 = mContext.getLayoutInflater().inflate(R.layout.vehicle_map_user_icon_mark, null);
						ImageView ivUser = (ImageView) view1.findViewById(R.id.ivUser); 
						if(mark != null){
							ivUser.setImageBitmap(bm);
							mark.setIcon(BitmapDescriptorFactory.fromView(view1));  
							mark.setVisible(true);
							Log.d(TAG, "头像设置上，看能不能显示");
						}else{
							Log.d(TAG, "头像加载到但是，我的位置mark没有");
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * Each call replaces all previous broke markers with the new list.
	 */
	public void markBrokeListToMap(List<BrokeModel> brokeList) {
		if (mvh.brokeMark.size() > 0) {
			for (Marker m : mvh.brokeMark) {
				removeMarker(m);
			}
			mvh.brokeMark.clear();
		}
		for (BrokeModel pm : brokeList) {
			// Only entries whose lat and lng pass RegexUtil.isPostiveRealDigit get a marker; the
			// rest are skipped without notice.
			if (RegexUtil.isPostiveRealDigit(pm.lat) && RegexUtil.isPostiveRealDigit(pm.lng)) {
				LatLonPoint pt = new LatLonPoint(Double.parseDouble(pm.lat), Double.parseDouble(pm.lng));
				Marker tempMark = mMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromResource(R.drawable.lsman)).position(MapUtil.convertToLatLng(pt))
						.draggable(false).perspective(true).title("爆料点"));
				if(!TextUtils.isEmpty(pm.getUserimage())){
					postToLoadBrokeIcon(tempMark, pm.getUserimage());
				}
				// The BrokeModel attached here is what onMarkerClick and getInfoWindow check to
				// treat this as a broke marker.
				tempMark.setObject(pm);
				mvh.brokeMark.add(tempMark);
			}
		}
	}

	/**
	 * Null markers are ignored, and an exception from removal is only logged.
	 */
	public void removeMarker(Marker m) {
		if (m != null) {
			try {
				m.remove();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



}
