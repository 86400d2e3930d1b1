/*
 * Shows one congestion-index entry from the RankingModel in the "rankModel" extra: its remark as
 * the address text and, when its coordinates are valid, a map marker titled with the model's
 * title. onCreate builds the map holder, wires the buttons and registers the holder's receiver,
 * then parseIntentData fills the text and calls showMark. After the map loads, the holder centres
 * on the current point only when no poi was set. onResume and onPause report to StatService.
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.map.BaseMapActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.vehicle.model.RankingModel;
import com.ct.vehicle.R;
import com.tencent.stat.StatService;

/**
 * 拥堵指数-详情页
 *
 */
public class VehicleRankJamMapActivity extends BaseMapActivity {

	private Button mBackBtn;
	private Button mMapViewBtn;
	private TextView mAddrTV;
	/**
	 * Set only when the coordinates are valid. onMapLoaded treats null as the cue to centre on the
	 * current point.
	 */
	PoiInfo poi;
	
	private JamDetailMapViewHolder mapHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_ranking_jam_map_detail);
		
		mapHolder = new JamDetailMapViewHolder(this
				, (MapView)findViewById(R.id.mvMap)
				, savedInstanceState);
		
		mBackBtn= (Button) findViewById(R.id.jmBtnBack);
		mBackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapViewBtn= (Button) findViewById(R.id.btnMapView);
		mMapViewBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		mAddrTV = (TextView)findViewById(R.id.jamAddrTV);

		Intent intent = getIntent();
		mapHolder.registeReceiver();
		parseIntentData(intent);
	}
	
	/**
	 * 注释：解析传过来的数据
	 +-----------------------------------------------------------------------------------------
	 * 
	 * @param it
	 */
	public void parseIntentData(Intent it) {
		// The model is used before the null check below, so the extra must be present.
		RankingModel model = it.getParcelableExtra("rankModel");
		// 将传过来的做相关数据做解析处理
		mAddrTV.setText(model.getRemark());
		// 设置地图上定位信息
		if (model != null && RegexUtil.isPostiveRealDigit(model.getLat())
				&& RegexUtil.isPostiveRealDigit(model.getLng())) {
			double dlat = Double.parseDouble(model.getLat()), dlng = Double
					.parseDouble(model.getLng());
			// Both coordinates must pass isPostiveRealDigit and parse to nonzero values, or no
			// marker is placed and poi stays null.
			if (dlat != 0 && dlng != 0) {
				LatLonPoint pt = new LatLonPoint(dlat, dlng);
				// The snippet is left empty here, while the other ranking screens pass the remark.
				poi = new PoiInfo(pt, model.getTitle(), "", null);
				poi.setType(-4);
				mapHolder.showMark(poi);
			}
		}
	}
	
	class JamDetailMapViewHolder extends MapViewHolderImpl {
		protected JamDetailMapViewHolder(Activity mContext, MapView mMapView, Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			setMapHolder(this);
			
			if(mAddress != null){
				// An address the base class already holds is marked with markBusiPoiToMap(poi,
				// false, true) and kept as mCurrMark.
				PoiInfo poi = new PoiInfo(new LatLonPoint(mAddress.getLatitude(), mAddress.getLongtitude()), mAddress.getPoiname(), mAddress.getAddress(),null);
				mCurrMark = markBusiPoiToMap(poi, false, true);
			}
		}
		
		public void showMark(PoiInfo poi) {
			// Marks through the outer mapHolder field, then tilts the camera to 30 degrees.
			mapHolder.markBusiPoiToMap(poi, true, true);
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		protected void onMapConfig() {
			mMap.setTrafficEnabled(true);
			mMap.setInfoWindowAdapter(this);
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
			
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setCompassEnabled(true);
			mUiSettings.setScrollGesturesEnabled(true);
			mUiSettings.setZoomGesturesEnabled(true);
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {
		}
		@Override
		protected void onReceiveLocation(double iLatitu, double iLongti) {
		}

		@Override
		public boolean onMarkerClick(Marker mark) {
			// Consumes marker clicks, so the default marker handling is skipped.
			return true;
		}
		
		@Override
		public void markCurrPointToCenter() {
			// Needs only mCurrPoint; the camera centres there at zoom 18, tilt 30 and bearing 0.
			if(mCurrPoint != null){
				changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrPoint, 18, 30, 0)), null);
			}
		}
		
		@Override
		public void onMapLoaded() {
			super.onMapLoaded();
			// The current point is used only when parseIntentData placed no poi.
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
