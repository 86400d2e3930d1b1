/*
 * Shows the vehicle's map screen inside a VehicleActivity on a Tencent MapView. The constructor
 * runs initView, which builds the ViewHolder, the marker overlay, the floating tip view and the
 * touch listeners. initMap then creates mQsearch, centres the map on the vehicle's location and
 * marks every other entry of context.poiMap. A long press followed by a release reverse-geocodes
 * that point through mQsearch, and search results come back to listenerQsearch, which draws POI
 * and route overlays or shows toasts. show, hidden and the lifecycle methods all work through vh,
 * so initView must already have run.
 */
package com.ct.lbs.vehicle.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.lbs.component.NewToast;
import com.ct.lbs.gourmet.map.LocationOverlay;
import com.ct.lbs.gourmet.map.MapMarkOverlay;
import com.ct.lbs.vehicle.VehicleActivity;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.vehicle.R;
import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapController;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.OverlayItem;
import com.tencent.mapapi.map.QPoiOverlay;
import com.tencent.mapapi.map.QRouteOverlay;
import com.tencent.mapapi.map.QSearch;
import com.tencent.mapapi.poi.QCityInfo;
import com.tencent.mapapi.poi.QGeocoderInfo;
import com.tencent.mapapi.poi.QPlaceMark;
import com.tencent.mapapi.poi.QPoiInfo;
import com.tencent.mapapi.poi.QPoiResult;
import com.tencent.mapapi.route.QBusLineInfo;
import com.tencent.mapapi.route.QBusRouteInfo;
import com.tencent.mapapi.route.QBusRoutePlan;
import com.tencent.mapapi.route.QBusRouteSegment;
import com.tencent.mapapi.route.QDriveRouteInfo;
import com.tencent.mapapi.route.QDriveRouteSegment;
import com.tencent.mapapi.route.QRouteQueryResultChoice;
import com.tencent.mapapi.route.QRouteSearchResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleMainMapViewHolderSoSo {
	public static final String TAG = "VehicleMainMapViewHolder";
	private VehicleActivity context;
	private ViewHolder vh;
	
	/**
	 * Created in initMap and reused by later calls; the touch handler and the choice-list branches
	 * of the route callback send new searches through it.
	 */
	public QSearch mQsearch;
	/**
	 * The route overlays are replaced by a new instance on each successful result, and older ones
	 * stay in the map's overlay list until releaseMap clears it.
	 */
	private QRouteOverlay busLineOverlay;//公交路线
	/**
	 * Created on the first successful POI search and reused after that; later results only replace
	 * its data.
	 */
	private QPoiOverlay myPoiOverlay; // Poi Overlay
	private QRouteOverlay busOverlay;//公交驾车换乘路线
	private QRouteOverlay drivingOverlay = null; // 驾车的overlay

	public VehicleMainMapViewHolderSoSo(VehicleActivity context) {
		this.context = context;
		initView();
	}

	public void initView() {
		// The null check means only the first call builds anything, so repeat calls after the
		// constructor do nothing.
		if (null == vh) {
			vh = new ViewHolder();
			vh.layNormalMap = context.findViewById(R.id.layNormalMap);
			vh.tvCityName = (TextView) context.findViewById(R.id.tvCityName);
			vh.mvMap = (com.tencent.mapapi.map.MapView) vh.layNormalMap
					.findViewById(R.id.mvMap);
			vh.mMapController = vh.mvMap.getController();
			vh.tvTraffic = (TextView)context.findViewById(R.id.tvTraffic);
			vh.tvTraffic.setOnClickListener(clicker);
			
			// 初始化地图缩放比例
			vh.mvMap.getController().setZoom(10);
			// 是否显示实时交通信息
			vh.mvMap.setTraffic(true);
			// 是否显示内置的缩放控件
			vh.mvMap.setBuiltInZoomControls(false);
			// 初始化标记信息
			Drawable marker = context.getResources().getDrawable(
					R.drawable.markpoint);
			// The marker height becomes the tip's Y offset, and onTap negates it so the tip sits
			// above the marker rather than over it.
			vh.iTipTranslateY = marker.getIntrinsicHeight();
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			vh.markOverlay = new MapMarkOverlay(marker);
			vh.markOverlay.setOnTapListener(onTapListener);
			vh.mvMap.getOverlays().add(vh.markOverlay);
			// 浮动框
			vh.markTip = context.getLayoutInflater().inflate(
					R.layout.shop_map_overlay, null);

			// The long click only sets a flag and returns false without consuming the event; the
			// touch listener acts on the release that follows.
			vh.mvMap.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					longClick = true;
					return false;
				}

			});
			vh.mvMap.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the ACTION_UP that ends a long press triggers a lookup, and false is
					// always returned so the map still gets its own touch handling.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& longClick) {
						longClick = false;
						// 获得点击得位置
						int iClickX = (int) event.getX();
						int iClickY = (int) event.getY();
						// 将取得得X,Y坐标 转化成经纬度
						GeoPoint geoPt = vh.mvMap.getProjection().fromPixels(
								iClickX, iClickY);
						// E6 values are scaled to degrees, e.g. 39908000 * 1e-6 = 39.908.
						String s = String.format("lon=%f,lat=%f",
								geoPt.getLongitudeE6() * 1e-6,
								geoPt.getLatitudeE6() * 1e-6);
						Log.d(TAG, s);
						// 调转到详细地址
						mQsearch.reverseGeocode(geoPt);
					}
					return false;
				}
			});
			Log.d(TAG, "初始化普通地图视图");
		}
	}

	/**
	 * This flag is shared by the two map listeners: it is set by the long click and cleared by the
	 * next release.
	 */
	boolean longClick = false;
	View.OnClickListener clicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 所有的点击事件在这里
			case R.id.tvTraffic:{
				// The same clicker is also handed to each LocationOverlay in initLocationOverlay.
				Intent it = new Intent(context,VehicleLocationActivity.class);
				context.startActivity(it);
			}break;
			default:
				break;
			}
		}
	};
	MapMarkOverlay.OnTapListener onTapListener = new MapMarkOverlay.OnTapListener() {
		@Override
		public void onTap(OverlayItem itemTap) {
			if (null == vh.markTip || null == itemTap) {
				return;
			}
			// The tip is anchored at the tapped item's point, shifted by iTipTranslateX (always 0)
			// and raised by the marker height.
			MapView.LayoutParams layParaOntap = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, itemTap.getPoint(),
					vh.iTipTranslateX, -vh.iTipTranslateY,
					81);
			// The tip is added on the first tap and only moved afterwards, so the map never holds
			// two copies of it.
			if (-1 == vh.mvMap.indexOfChild(vh.markTip)) {
				vh.mvMap.addView(vh.markTip, layParaOntap);
			} else {
				vh.mvMap.updateViewLayout(vh.markTip, layParaOntap);
			}
			vh.markTip.setDuplicateParentStateEnabled(false);

		}

		@Override
		public void onEmptyTap(GeoPoint pt) {
			// Tapping empty map closes the tip if it is showing.
			if (vh.mvMap.indexOfChild(vh.markTip) >= 0)
				vh.mvMap.removeView(vh.markTip);
		}
	};

	/**
	 * qsearch listener
	 */
	QSearch.QSearchListener listenerQsearch = new QSearch.QSearchListener() {

		@Override
		public void onGetReverseGeocoder(int errCode, QPlaceMark addr) {
			if (errCode == 0) {
				String s = String.valueOf(addr.point.getLatitudeE6()) + ","
						+ addr.point.getLongitudeE6();
			} else {
				NewToast.show(context, "无结果");
			}
		}

		@Override
		public void onGetPoiSearch(int errCode, QPoiResult poiResult) {
			if (errCode == 0) {
				// The overlay is added to the map once, here, and is not added again for later
				// results.
				if (null == myPoiOverlay) {
					myPoiOverlay = new QPoiOverlay(context.getResources()
							.getDrawable(R.drawable.markpoint), context,
							vh.mvMap);
					vh.mvMap.getOverlays().add(myPoiOverlay);
				}
				// Types 0 and 1 both carry a QPoiData list that is plotted and animated to. Type 3
				// is a cross-city count list and type 2 a single POI, and both are only toasted.
				// Any other type is ignored.
				if (poiResult.poiResultType == 0) {
					QPoiResult.QPoiData data = (QPoiResult.QPoiData) poiResult.poiResult;
					myPoiOverlay.setData(data.poiList);
					myPoiOverlay.animateTo();
				} else if (poiResult.poiResultType == 1) {
					QPoiResult.QPoiData data = (QPoiResult.QPoiData) poiResult.poiResult;
					myPoiOverlay.setData(data.poiList);
					myPoiOverlay.animateTo();
				} else if (poiResult.poiResultType == 3) {
					@SuppressWarnings("unchecked")
					List<QCityInfo> data = (List<QCityInfo>) poiResult.poiResult;
					// This builds a header plus one line per city, so two cities give three lines.
					String s = "跨城搜索到的结果数目为:" + data.size() + "\n";
					int i;
					for (i = 0; i < data.size(); i++) {
						QCityInfo info = data.get(i);
						s += "省:" + info.provinceName + "城市:"
								+ info.cityName + "PoiNum:" + info.poiNum
								+ "\n";
					}
					Toast.makeText(context, s, Toast.LENGTH_LONG).show();
				} else if (poiResult.poiResultType == 2) {
					QPoiInfo info = (QPoiInfo) poiResult.poiResult;

					String s = info.name + "\n" + info.address;
					Toast.makeText(context, s, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "无结果", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetBusLineSearch(int errCode, QBusLineInfo result) {
			if (errCode == 0) {
				// Each successful bus-line result adds another overlay and moves the view to its
				// first node.
				busLineOverlay = new QRouteOverlay(vh.mvMap);
				busLineOverlay.setRouteNodeList(result.busNodeList);
				vh.mvMap.getOverlays().add(busLineOverlay);
				busLineOverlay.animateTo(0);
			} else {
				Toast.makeText(context, "公交线路无结果",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetSmartTrips(int errCode, List<String> smartList) {
			if (errCode == 0) {
				// s starts as null so the first entry gets no leading newline; an empty list
				// leaves s null.
				String s = null;
				for (int i = 0, k = smartList.size(); i < k; ++i) {
					if (s == null)
						s = smartList.get(i);
					else
						s += "\n" + smartList.get(i);
				}
				Toast.makeText(context, s, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "路线搜索无结果",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetRouteSearchResult(int errCode, QRouteSearchResult script) {
			if (errCode == 0) {
				int type = script.routeSearchResultType;
				// Type 1 is a bus plan and 3 a driving route. Types 0 and 2 return candidate
				// endpoints: the first start and end are searched again in the city shown, and that
				// result comes back into this same method.
				if (type == 1) {
					// Only the first plan in routeList is drawn, so an empty list would throw
					// here.
					QBusRoutePlan planList = (QBusRoutePlan) script.routeSearchResult;
					busOverlay = new QRouteOverlay(vh.mvMap);
					busOverlay.setRouteNodeList(planList.routeList.get(0).routeNodeList);
					vh.mvMap.getOverlays().add(busOverlay);
					// 路线规划中，起点覆盖物icon
			        Drawable startMarker = context.getResources().getDrawable(R.drawable.markpoint);
			        // 路线规划中，终点覆盖物icon
			        Drawable endMarker = context.getResources().getDrawable(R.drawable.markpoint);
			        QBusRouteInfo routeInfo = planList.routeList.get(0);
			        int num = routeInfo.routeSegmentList.size();  
			        for (int i=0; i<num; ++i) {
			            QBusRouteSegment curStep = routeInfo.routeSegmentList.get(i);
			        }
			        busOverlay.animateTo(0);
				}
				else if(type == 3){
					QDriveRouteInfo routeInfo = (QDriveRouteInfo)script.routeSearchResult;
					drivingOverlay = new QRouteOverlay(vh.mvMap);
					drivingOverlay.setRouteNodeList(routeInfo.routeNodeList);
					vh.mvMap.getOverlays().add(drivingOverlay);
					drivingOverlay.animateTo(0);

					int num = routeInfo.routeSegmentList.size();
					for (int i = 0; i < num; ++i) {
						QDriveRouteSegment curStep = routeInfo.routeSegmentList
								.get(i);
					}

				}else if (type == 0) {
					Toast.makeText(context, "路线搜索结果为选择列表",
							Toast.LENGTH_LONG).show();
					QRouteQueryResultChoice choiceList =(QRouteQueryResultChoice) script.routeSearchResult;
					mQsearch.setBusRoutePolicy(0);
					// The current city label is used as the search city, and bus policy 0 is set
					// just before the repeat search.
					mQsearch.busRouteSearchWithLocation(vh.tvCityName.getText().toString(), choiceList.startList.get(0), choiceList.endList.get(0));
				}
				else if(type == 2){
					Toast.makeText(context, "路线搜索结果为选择列表",
							Toast.LENGTH_LONG).show();
					QRouteQueryResultChoice choiceList =(QRouteQueryResultChoice) script.routeSearchResult;
					mQsearch.setDrivingRoutePolicy(0);
					// The same city label is passed for both the start and the end city.
					mQsearch.driveRouteSearchWithLocation(vh.tvCityName.getText().toString(), choiceList.startList.get(0), vh.tvCityName.getText().toString(), choiceList.endList.get(0));
				}
			} else {
				Toast.makeText(context, "路线搜索无结果",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onGetGeocoder(int errCode, QGeocoderInfo info) {
			if (errCode == 0) {
				String s = info.province + "\n" + info.city + "\n"
						+ info.district;
				Toast.makeText(context, s, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "无结果", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * 定位
	 */
	public void initLocationOverlay(String name, GeoPoint point,
			float accuracy, boolean isCenter) {
		// A null point makes this method do nothing, including no centring.
		if (point != null) {
			// Centring also zooms to 12, closer than the 10 set in initView.
			if (isCenter) {
				vh.mMapController.setCenter(point);
				vh.mMapController.setZoom(12);
			}

			Bitmap bmpMarker = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.mark_location);
			LocationOverlay overlay = new LocationOverlay(context, name,
					bmpMarker, clicker);
			// A new overlay is built on every call. If the list reports it as already present, it
			// is removed and re-added so it moves to the end of the list; otherwise it is
			// appended.
			if (vh.mvMap.getOverlays().contains(overlay)) {
				vh.mvMap.getOverlays().remove(overlay);
				vh.mvMap.getOverlays().add(overlay);
			} else {
				vh.mvMap.getOverlays().add(overlay);
			}
			// E6 integers are divided as doubles, e.g. 116397000 / 1000000 = 116.397.
			double iLongti = point.getLongitudeE6();
			double iLatitu = point.getLatitudeE6();
			overlay.setGeoCoords(iLongti / 1000000, iLatitu / 1000000);
			overlay.setAccuracy(accuracy);
			// Forces a redraw so the new overlay and accuracy show at once.
			vh.mvMap.invalidate();
			Log.d(TAG, "标记点：" + point.toString());
		}
	}

	public void initMap() {
		if (null == mQsearch) {
			mQsearch = new QSearch(vh.mvMap,
					listenerQsearch);
		}
		Log.d(TAG, "初始化地图控件");
		//显示车辆的位置
		if(context.poiMap != null){
			Map<String,GeoPoint> pm = context.poiMap;
			GeoPoint p = pm.get(context.myLocation);
			initLocationOverlay(context.myLocation, p, 0.5f, true);
			
			if(p != null){
				mQsearch.reverseGeocode(p);
			}
		}

		// 显示车辆停车的poi位置
		if(context.poiMap != null){
			// Every other key becomes a marker item with the key as both title and snippet, and
			// refresh runs once after the loop.
			Set<String> keys = context.poiMap.keySet();
			for(Iterator<String> i =keys.iterator();i.hasNext();){
				String key = i.next();
				GeoPoint pt = context.poiMap.get(key);
				if(!key.equals(context.myLocation)){
					OverlayItem oi = new OverlayItem(pt, key, key);
					vh.markOverlay.addItem(oi);
				}
			}
			vh.markOverlay.refresh();
		}
		
		
		
	}

	public void hidden() {
		// The visibility check skips setVisibility when the layout is already gone; show mirrors
		// this for visible.
		if (null != vh.layNormalMap
				&& vh.layNormalMap.getVisibility() != View.GONE) {
			vh.layNormalMap.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (null != vh.layNormalMap
				&& vh.layNormalMap.getVisibility() != View.VISIBLE) {
			vh.layNormalMap.setVisibility(View.VISIBLE);
		}
	}

	public void releaseMap() {
		if (null != vh.mvMap) {
			// This clears every overlay, including markOverlay added in initView and any POI or
			// route overlays, and then clears the search object's own state.
			vh.mvMap.getOverlays().clear();
		}
		if (null != mQsearch) {
			mQsearch.clear();
		}
		Log.d(TAG, "释放地图资源");
	}

	public void onDestroy() {
		// The MapView lifecycle calls are forwarded as they are, so these must be called from the
		// activity's matching callbacks.
		vh.mvMap.onDestroy();
	}

	public void onPause() {
		vh.mvMap.onPause();
	}

	public void onResume() {
		vh.mvMap.onResume();
		// The map frame's height is set to the width reported by context.hivCityPic, so a reported
		// 720 makes the frame 720 pixels tall.
		ViewGroup.LayoutParams lp = vh.layNormalMap.getLayoutParams();
		int mapFrameWidth = context.hivCityPic.getMapFrameWidth();
		lp.height = mapFrameWidth;
		vh.layNormalMap.setLayoutParams(lp);
		vh.layNormalMap.invalidate();
	}

	/**
	 * Holds the view references found once in initView, so later methods skip repeated lookups.
	 */
	static class ViewHolder {
		View layNormalMap;
		// 当前城市
		TextView tvCityName;
		com.tencent.mapapi.map.MapView mvMap;
		MapController mMapController;
		// 浮动框位移
		int iTipTranslateX = 0;
		int iTipTranslateY = 0;
		// 浮动框
		View markTip;
		// MapMarkOverlay
		MapMarkOverlay markOverlay;
		
		TextView tvTraffic;
		
	}
}
