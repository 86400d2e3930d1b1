/*
 * Shows one roadside violation entry from the RankingModel passed under the "rankModel" extra: its
 * title as the address, its comma-separated remark split into violation content, camera and
 * restriction texts, and a map marker when its coordinates are valid. onCreate builds the map
 * holder and finds the views before parseIntentData fills them and calls showMark. After the map
 * loads, the holder centres on the current position only when no poi was set. onResume and onPause
 * report to StatService.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.map.BaseMapFragmentActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;
import com.tencent.stat.StatService;

/**
 * 路边违章榜单－详情页
 * 路边违章-详情
 *
 */
public class VehicleRankBrokeMapActivity extends BaseMapFragmentActivity {

	private Button mBackBtn;
	private TextView mAddrTV;
	private TextView mContTV;//违章内容
	private TextView mCamaTV;//探头地址
	private TextView mLimitTV;//限行类型
	/**
	 * Set only by parseIntentData when the coordinates are valid. onMapLoaded treats null here as
	 * the cue to centre on the current position.
	 */
	PoiInfo poi;//定位信息
	
	private RankingBrokeMapViewHolder mapHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_ranking_broke_map_detail);
		mapHolder = new RankingBrokeMapViewHolder(this
				, (MapView)findViewById(R.id.mvMap)
				, savedInstanceState);
		
		mBackBtn= (Button) findViewById(R.id.bkBtnBack);
		mBackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAddrTV = (TextView)findViewById(R.id.addrTV);
		mContTV = (TextView)findViewById(R.id.contTV);
		mCamaTV = (TextView)findViewById(R.id.camaTV);
		mLimitTV = (TextView)findViewById(R.id.limitTV);
		
		Intent intent = getIntent();
		parseIntentData(intent);
	}
	
	/**
	 * 注释：解析传过来的数据
	 +-----------------------------------------------------------------------------------------
	 * 
	 * @param it
	 */
	public void parseIntentData(Intent it) {
		RankingModel model = it.getParcelableExtra("rankModel");
		// 将传过来的做相关数据做解析处理
		String addr = model.getTitle();
		String[] arr = model.getRemark().split(",");
		// All three texts default to empty, so a remark with four or more comma parts shows only
		// the title.
		String cont = "", cama = "", limit = "";
		if (arr != null && arr.length == 3) {// 百米测速 天屹路口,摄像探头名称:天屹路口,限行类型:无数据
			cont = arr[0];
			// The second part loses its first four characters and the third part its first two. A
			// part shorter than that throws StringIndexOutOfBoundsException.
			cama = arr[1].substring(4);
			limit = arr[2].substring(2);
		} 
		if (arr != null && arr.length == 2) {// 一般限速 深南大道货征地花园右出口,摄像探头名称:罗湖交警支队检查站,30KM
			cont = arr[0];
			cama = arr[1].substring(4);
		} 
		if (arr != null && arr.length == 1) {// 接送限时 华侨港与凯晨花园之间偏西50米与深南大道之间偏北50米
			cont = arr[0];
		}
		 mAddrTV.setText(addr);
		 mContTV.setText(cont);
		 mCamaTV.setText(cama);
		 mLimitTV.setText(limit);
		 
		// 设置地图上定位信息
		if (model != null && RegexUtil.isPostiveRealDigit(model.getLat())
				&& RegexUtil.isPostiveRealDigit(model.getLng())) {
			double lat = Double.parseDouble(model.getLat()), lng = Double
					.parseDouble(model.getLng());
			// Coordinates must pass isPostiveRealDigit and parse to nonzero values; otherwise no
			// marker is placed and poi stays null.
			if (lat != 0 && lng != 0) {
				LatLonPoint pt = new LatLonPoint(lat, lng);
				poi = new PoiInfo(pt, model.getTitle(), model.getRemark(),
						null);
				poi.setType(-5);
				mapHolder.showMark(poi);
			}
		}
	}
	
	
	class RankingBrokeMapViewHolder extends MapViewHolderImpl {
		protected RankingBrokeMapViewHolder(Activity mContext, MapView mMapView, Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			setMapHolder(this);
		}

		@Override
		protected void onMapConfig() {
			mMap.setTrafficEnabled(true);// 开启实时路况图层
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);// 监听地图完成回调，用于解决移动到中心点的问题
			mMap.setOnMapClickListener(this);
			// A scale bar is shown and the zoom buttons are hidden, while scroll, zoom and rotate
			// gestures stay on.
			mUiSettings.setScaleControlsEnabled(true);
			mUiSettings.setZoomControlsEnabled(false);
			mUiSettings.setScrollGesturesEnabled(true);
			mUiSettings.setZoomGesturesEnabled(true);
			mUiSettings.setRotateGesturesEnabled(true);
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {

		}

		@Override
		protected void onReceiveLocation(double iLatitu, double iLongti) {

		}

		public void showMark(PoiInfo poi) {
			// Marks through the outer mapHolder field, then tilts the camera to 30 degrees.
			mapHolder.markBusiPoiToMap(poi, true, true);
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Consumes marker clicks, so the map's default marker handling does not run.
			return true;
		}

		@Override
		public void onMapLoaded() {
			super.onMapLoaded();
			// With no poi to show, falls back to the base class's centring on the current
			// position.
			if(poi == null)
				markCurrPointToCenter();
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
