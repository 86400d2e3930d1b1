/*
 * Shows one parking lot from the BusinessPoiModel passed under the "parkModel" extra: its name,
 * contact and address as text, a map marker for the lot, and actions to go back, dial the contact
 * or open street view. onCreate builds the map holder, then initView fills the views and ends with
 * parseDataToPos, which turns the model's coordinate strings into at most one PoiInfo in poiList.
 * The inner holder reads that shared list when the map finishes loading, when the map is clicked
 * and when street view is requested. Callers start the screen through launch.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.component.NewToast;
import com.ct.lbs.map.BaseMapActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.map.street.StreetMapActivity;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.List;

/**
 * 与停车场相关的界面
 */
public class VehicleParkingDetailActivity extends BaseMapActivity implements View.OnClickListener {

	private Button mBackBtn;
	private TextView mParkName;
	private TextView mParkPhone;
	private TextView mParkAddr;
	private ImageView mImgLive;
	private TextView mImgPhone;
	
	private ScrollView svFee;
	
	ParkingDetailMapViewHolder mapHolder;
	BusinessPoiModel model;
	/**
	 * Filled only by parseDataToPos and holds at most one entry. While it is empty, the map-load
	 * marker, the map-click jump and street view all do nothing.
	 */
	List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_parking_detail);
		
		mapHolder = new ParkingDetailMapViewHolder(this
				, (MapView)findViewById(R.id.mvMap)
				, savedInstanceState);
		
		// initView reads the model without a null check, so the screen must be started with this
		// extra set, as launch does.
		model = (BusinessPoiModel) getIntent().getParcelableExtra("parkModel");
		initView(model);
	}
	private void initView(BusinessPoiModel model) {
		mParkName = (TextView)findViewById(R.id.tvParkName);
		mParkName.setText(model.getName());
		mParkPhone = (TextView)findViewById(R.id.tvParkPhone);
		mParkPhone.setText(model.getC_contact_info());
		mParkAddr = (TextView)findViewById(R.id.tvParkAddr);
		mParkAddr.setText(model.getShop_address());
		
		mBackBtn = (Button)findViewById(R.id.btnBack);
		mBackBtn.setOnClickListener(this);
		mImgPhone = (TextView)findViewById(R.id.tvImgPhone);
		mImgPhone.setOnClickListener(this);
		mImgLive = (ImageView)findViewById(R.id.ivImgLive);
		mImgLive.setOnClickListener(this);
		
		svFee = (ScrollView)findViewById(R.id.svFee);
		setFees();
		
		// The phone row and its divider are hidden whatever the model's contact info holds.
		findViewById(R.id.layPhone).setVisibility(View.GONE);
		findViewById(R.id.vLine).setVisibility(View.GONE);
		
		parseDataToPos();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:{
			finish();
		}break;
		case R.id.ivImgLive:{
			mapHolder.toParkStreet();
		}break;
		case R.id.tvImgPhone:{
			// Dials whatever text initView put in the phone view, which is the model's contact
			// info.
			Utily.makeCall(VehicleParkingDetailActivity.this, mParkPhone.getText().toString());
		}break;
		default: break;
		}
	}
	
	/**
	 * Map holder bound to this activity; it reads the outer poiList and keeps the base-class
	 * mCurrMark that street view relies on.
	 */
	class ParkingDetailMapViewHolder extends MapViewHolderImpl{
		protected ParkingDetailMapViewHolder(Activity mContext, MapView mMapView, Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			setMapHolder(this);
			
			// When the base class already has an address, it is marked with markBusiPoiToMap(poi,
			// false, true) and kept as mCurrMark, which toParkStreet later appends to the
			// street-view list.
			if(mAddress != null){
				PoiInfo poi = new PoiInfo(new LatLonPoint(mAddress.getLatitude(), mAddress.getLongtitude()), mAddress.getPoiname(), mAddress.getAddress(), null);
				mCurrMark = markBusiPoiToMap(poi, false, true);
			}
		}
		
		public void showMark(PoiInfo poi) {
			// Marks through the outer mapHolder field, which is assigned once the constructor
			// returns, then tilts the camera to 30 degrees.
			mapHolder.markBusiPoiToMap(poi, true, true);
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		protected void onMapConfig() {
			mMap.setTrafficEnabled(true);
			mMap.setInfoWindowAdapter(this);
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMapClickListener(this);
			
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
			// Returning true consumes the click, so the map's default marker handling does not
			// run.
			return true;
		}
		
		@Override
		public void onMapClick(LatLng pt) {
			super.onMapClick(pt);
			if(poiList.size() > 0){
				// The cast holds because poiList is created as an ArrayList.
				VehicleLocationActivity.launch(mContext, (ArrayList<PoiInfo>)poiList);
			}
		}
		
		@Override
		public void markCurrPointToCenter() {
			// Centres on the current point at zoom 18, tilt 30 and bearing 0, but only when both
			// the current marker and the current point exist.
			if(mCurrMark != null && mCurrPoint != null){
				changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCurrPoint, 18, 30, 0)), null);
			}
		}
		
		@Override
		public void onMapLoaded() {
			super.onMapLoaded();
			// Only the first poi is marked, since parseDataToPos adds at most one.
			if(poiList != null && poiList.size() > 0){
				showMark(poiList.get(0));
			}
		}
		
		public void toParkStreet(){
			// Street view gets a copy of poiList plus the current marker's PoiInfo. Without that
			// marker object a toast says no street view was found, and an empty poiList does
			// nothing at all.
			if(poiList != null && poiList.size() > 0){
				ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
				pois.addAll(poiList);
				if(mCurrMark != null && mCurrMark.getObject() != null){
					pois.add((PoiInfo)mCurrMark.getObject());
					StreetMapActivity.launch(VehicleParkingDetailActivity.this, pois);
				}else{
					NewToast.show(VehicleParkingDetailActivity.this, "对不起，未找到该停车场的街景");
				}
			}
		}
	}
	
	public void parseDataToPos(){
		if(model != null){
			String lat = model.getC_Lat();
			String lon = model.c_Long;
			// Both strings must pass isPostiveRealDigit before parsing, and a value that parses to
			// 0 is rejected after it. For example, if lat parses to 0.0, poiList stays empty and
			// no marker appears.
			if(RegexUtil.isPostiveRealDigit(lat) && RegexUtil.isPostiveRealDigit(lon)){
				double dlat = Double.parseDouble(lat), dlng = Double.parseDouble(lon);
				if(dlat != 0 && dlng != 0){
					LatLonPoint pt = new LatLonPoint(dlat, dlng);
					PoiInfo poi = new PoiInfo(pt, model.getName(), model.getShop_address(), model.getC_file_url());
					// panoid and heading are copied only when they pass isPostiveRealDigit, while
					// pitch uses the separate isRealDigit check. Fields that fail keep PoiInfo's
					// defaults.
					if(RegexUtil.isPostiveRealDigit(model.panoid)){
						poi.panoid = model.panoid;
					}
					if(RegexUtil.isPostiveRealDigit(model.heading)){
						poi.heading = Float.parseFloat(model.heading);
					}
					if(RegexUtil.isRealDigit(model.pitch)){
						poi.pitch =Float.parseFloat(model.pitch);
					}
					poi.setObject(model);
					poi.setType(1101);
					poiList.add(poi);
				}
			}
		}
	}
	
	public void setFees(){
		// A ScrollView accepts only one direct child, so old views are removed before the new
		// container is added.
		svFee.removeAllViews();
		svFee.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout lin = new LinearLayout(VehicleParkingDetailActivity.this);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER); 
		int count = 0;
		for (int i = 0; i < count; i++) {
			LinearLayout fLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.vehicle_parking_detail_fee_item, null);
			((TextView)fLayout.findViewById(R.id.tvFeeDetail)).setText("");
			if(i == -1){
				fLayout.findViewById(R.id.tvVLine).setVisibility(View.GONE);
			}
			lin.addView(fLayout);
		}
		svFee.addView(lin);
	}
	
	/**
	 * Puts the model under "parkModel", the key onCreate reads back.
	 */
	public static void launch(Context ctx, BusinessPoiModel parkModel){
		Intent it = new Intent(ctx, VehicleParkingDetailActivity.class);
		it.putExtra("parkModel", parkModel);
		ctx.startActivity(it);
	}
}
