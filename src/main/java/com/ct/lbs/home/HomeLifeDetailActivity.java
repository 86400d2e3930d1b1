/*
 * Shows the detail screen for one shop. It reads a shop id from the launching intent and posts it,
 * with zero coordinates, to the HOMEDETAIL endpoint. When retcode is "0", the first returned
 * record fills the name, up to two phone numbers, the address and the brief. The inner map holder
 * then turns that record's coordinates into a POI in the shared poiList, marks it and fits the
 * camera around it; map taps hand the same list to VehicleLocationActivity. The model field stays
 * null until that response arrives, so click handlers that read it rely on the request having
 * finished.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.global.HttpRequestID.V1;
import com.ct.lbs.home.model.EShopVo;
import com.ct.lbs.map.BaseMapActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLifeDetailActivity extends BaseMapActivity implements OnClickListener{
		
		private Button mBackBtn;
		private  TextView mName;
		private TextView mPhone1;
		private TextView mPhone2;
		private TextView mAddr;
		private TextView mDesc;
		private Button mMoreDescBtn; // 服务简介展示更多按钮
		private Button mMoreLifeDetailBtn; //领取服务 展示更多按钮
		private ImageView mCallPhoneBtn1;
		private ImageView mCallPhoneBtn2;
		private LinearLayout lay_phone2;// 电话号码不少于2个时才显示
		private TextView mMoreInfo; //展示服务更多介绍
		private TextView mUpdateError; //延伸上报页面
		private EShopVo model; // 商家详情model
		/**
		 * Filled by getPhoneNumbySplit, which clears it first, so it holds at most two entries
		 * from the latest contact string.
		 */
		private List<String> phonelist = new ArrayList<String>(); //展示空间中的电话号码
		private Map<String, String> params = new HashMap<String, String>(); // 通过ID获取商家详情的参数集合
		/**
		 * Shared with the inner map holder. Only parsePoi appends to it, and markToMap, onMapClick
		 * and onMapLoaded all branch on whether it is empty.
		 */
		private List<PoiInfo> poiList = new ArrayList<PoiInfo>(); //标记集合
		private LifeMapViewHolder mapHolder; //继承MapViewHolderImpl抽象类，实现在地图上标记
		private Intent Eshopintent;// 通过intent获取传值
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.home_life_detail_activity);
			// The holder is built before the views and the request, so it exists by the time the
			// response callback calls parsePoi and markToMap on it.
			mapHolder = new LifeMapViewHolder(this, (MapView) findViewById(R.id.mvLifeDetailMap), savedInstanceState);  
			
			initView();
			// Kept in a field so the "more" button can read the same eShopId again later.
			Eshopintent = getIntent();
			parseIntentData(Eshopintent);
			
		}
		/**处理intent数据
		 * @param intent
		 */
		private void parseIntentData(Intent intent) {
			String eShopId = intent.getStringExtra("eShopId");
			params.put("eshopid", eShopId);
			// The position is sent as the strings "0", so the request carries no user location.
			params.put("lat", "0");
			params.put("lng", "0");
			getShopInfoById(params);
			
		}
		
		private void initView() {
			mBackBtn = (Button) findViewById(R.id.btn_home_back);
			mBackBtn.setOnClickListener(this);
			mUpdateError= (TextView) findViewById(R.id.tvUpdateError);
			mUpdateError.setOnClickListener(this);
			mName = (TextView) findViewById(R.id.tv_life_detail_name);
			mPhone1 = (TextView) findViewById(R.id.tv_life_detail_phone1);
			mCallPhoneBtn1 = (ImageView) findViewById(R.id.iv_home_life_call);
			mCallPhoneBtn1.setOnClickListener(this);
			mCallPhoneBtn2 = (ImageView) findViewById(R.id.iv_home_life_call2);
			mCallPhoneBtn2.setOnClickListener(this);
			mPhone2 = (TextView) findViewById(R.id.tv_life_detail_phone2);
			lay_phone2 = (LinearLayout) findViewById(R.id.lay_life_detail_phone2);
			mAddr = (TextView) findViewById(R.id.tv_life_detail_address);
			mDesc = (TextView) findViewById(R.id.tv_life_detail_brief);
			mMoreDescBtn = (Button) findViewById(R.id.btnMoreInfoImg);
			mMoreDescBtn.setOnClickListener(this);
			mMoreLifeDetailBtn = (Button) findViewById(R.id.btn_home_lifedetil_more);
			mMoreLifeDetailBtn.setOnClickListener(this);
			mMoreInfo= (TextView) findViewById(R.id.tvLifeShopDesc);
		}
		
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.btn_home_back:
				finish();
				break;
			case R.id.tvUpdateError:
				Intent intent = new Intent();
				intent.setClass(this, HomeUpdateErrorActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
				
				break;
			case R.id.iv_home_life_call:
				if (model == null) {
					break;
				}
				// The contact string is comma separated and the first segment is dialled; for
				// example "111,222" opens the dialer with "tel:111". The DIAL action only
				// pre-fills the number and does not place the call.
				String contactInfos = model.getContact_infos().toString();
				String[] phones = contactInfos.trim().split(","); //获取电话号码 并以","做拆分
				Intent inte = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phones[0]));
				inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(inte);
				break;
			case R.id.iv_home_life_call2:
				// Takes the second comma segment; for "111,222" this dials "tel:222".
				// setDetailView shows the second phone row only when the split gave two or more
				// numbers.
				String contactInfos2 = model.getContact_infos().toString();
				String[] phones2 = contactInfos2.trim().split(",");
				Intent inte2 = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phones2[1]));
				inte2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(inte2);
				break;
			case R.id.btn_home_lifedetil_more:    //展示更多服务详情
					Intent intent_more = new Intent(this,HomeYpageDetailMoreActivity.class);
					String eShopId = Eshopintent.getStringExtra("eShopId");
					intent_more.putExtra("eShopId", eShopId); //把eshopid传过去查询
					Log.i("test","传递的eshopid="+eShopId);
					startActivity(intent_more);
					break;
			case R.id.btnMoreInfoImg:  //展示服务更多介绍
					// getVisibility returns 0 for View.VISIBLE, so this branch runs only while the
					// short brief is showing. It then swaps in the full text and removes the
					// button; INVISIBLE keeps the brief's space in the layout.
					int flag = mDesc.getVisibility();
					if( flag == 0 ){
						mDesc.setVisibility(View.INVISIBLE);
						mMoreDescBtn.setVisibility(View.GONE);
						mMoreInfo.setVisibility(View.VISIBLE);
					}
				}
			}
		
		private void getShopInfoById(Map<String, String> parm) {
			// Final so the wait listener can cancel this same request when the user dismisses the
			// loading dialog.
			final Requester req = new Requester(this);
			WaitCancelListener listener = new WaitCancelListener() {
				
				@Override
				public void onWaittingCancel() {
					req.cancel();
				}
			};
			final NewLoadingDialog dialog = new NewLoadingDialog(this, listener);
			req.request(new RequestListener() {
				@Override
				public void requestStatusChanged(int statusCode,
						HttpRequestID requestId, String responseString) {
					// A status of -1 shows the loading dialog and any other status hides it. Only
					// status 1 goes on to parse the body.
					if(requestId instanceof V1){
						if (statusCode == -1)
						{
							dialog.show();
						}
						else
						{
							dialog.dismiss();
						}
						if (statusCode == 1) {
							
							try {
								V1 v1 = (V1) requestId;
								switch (v1) {
								case HOMEDETAIL:
									JSONObject job = JsonFriend.parseJSONObject(responseString);
									JsonFriend<EShopVo> jf = new JsonFriend<EShopVo>(EShopVo.class);
									String retCode = job.getString("retcode");
									if("0".equals(retCode))
									{
										// Only the first entry of retdata.datalist is used. An
										// empty list makes get(0) throw, the catch below only
										// prints it, and the screen and map stay unfilled. Views
										// are filled before the POI is parsed and marked.
										List<EShopVo> list = jf.parseArray(job.getJSONObject("retdata").getString("datalist"));
										model = list.get(0);
										setDetailView(model);
										mapHolder.parsePoi(model); //转换poi
										mapHolder.markToMap(); //标记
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
			}, V1.HOMEDETAIL, V1.HOMEDETAIL.getUrl(), 
			parm, HttpRequest.POST, false);
		}
		
		public void setDetailView(EShopVo model) 
		{
				mName.setText(model.getName());
				getPhoneNumbySplit(model.getContact_infos());
				// Phone rows follow the split count: 0 leaves both empty, 1 fills the first row,
				// and 2 fills both and reveals the second row.
				switch(phonelist.size())
				{
				case 0:
					break;
				case 1: 
					mPhone1.setText(phonelist.get(0));
					break;
				default:
					mPhone1.setText(phonelist.get(0));
					mPhone2.setText(phonelist.get(1));
					lay_phone2.setVisibility(View.VISIBLE);
					break;
				}
				mAddr.setText(model.getC_provice()+model.getC_city()+model.getC_county()
						+model.getC_road()+model.getC_village()+model.getC_arrdess_dess()); //拼接住址描述
				// The short brief and the expanded text hold the same column1 string. They differ
				// only in how the layout shows them.
				mDesc.setText(model.getColumn1()); //列1的数据为服务简介
				mMoreInfo.setText((model.getColumn1()));
				String flag = model.getIs_multi();
				// is_multi "1" shows the button that opens the page with more service details; any
				// other value, null included, hides it.
				if("1".equals(flag)) 
				{
					mMoreLifeDetailBtn.setOnClickListener(this);
					mMoreLifeDetailBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					mMoreLifeDetailBtn.setVisibility(View.GONE);
				}
				
		}
		/**获取contactinfo中的电话号码，以英文逗号拆分，最多取前两个*/
		public List<String> getPhoneNumbySplit(String contactInfos) 
		{
			// Cleared first so repeated calls don't pile up. "111,222,333" gives [111, 222], "111"
			// gives [111], null gives an empty list, and "111," gives [111] because split drops
			// trailing empty strings. The returned list is the field itself.
			phonelist.clear();
			if(contactInfos == null)
			{
				return phonelist;
			}
			if(contactInfos.contains(","))
			{
				String[] strs = contactInfos.split(",");
				for(int i = 0; i < strs.length && i < 2; i++)
				{
					phonelist.add(strs[i]);
				}
			}
			else
			{
				phonelist.add(contactInfos);
			}
			return phonelist;
		}
		
		class LifeMapViewHolder extends MapViewHolderImpl {

			protected LifeMapViewHolder(Activity mContext, MapView mMapView, Bundle savedInstanceState) 
			{
				super(mContext, mMapView, savedInstanceState);
				// Registers itself with the activity through setMapHolder. If the inherited
				// mAddress has a nonzero latitude, it is wrapped in a PoiInfo and marked, and the
				// marker is kept in mCurrMark.
				HomeLifeDetailActivity.this.setMapHolder(this);
				if(mAddress != null && mAddress.getLatitude() != 0)
				{
					PoiInfo poi = new PoiInfo(new LatLonPoint(mAddress.getLatitude(), mAddress.getLongtitude())
					,  mAddress.getPoiname(),  mAddress.getAddress(), null);
					mCurrMark = markBusiPoiToMap(poi, false, true);
				}
				
			}
			/**
			 * Address and location callbacks are left empty, so this screen does not react to
			 * them.
			 */
			@Override
			protected void onReceiveAddress(GaoDeAddress gdAddress) 
			{
				
			}
			@Override
			protected void onReceiveLocation(double iLatitu, double iLongti) 
			{
				
			}
			@Override
			protected void onMapConfig() 
			{
				// The map is made static: scroll, zoom and rotate gestures are off and zoom
				// buttons are hidden, while the scale bar and traffic layer are on. The holder
				// itself takes marker, load and click events.
				mMap.setTrafficEnabled(true);
				mMap.setOnMarkerClickListener(this);
				mMap.setOnMapLoadedListener(this);
				mMap.setOnMapClickListener(this);
				mUiSettings.setScaleControlsEnabled(true);
				mUiSettings.setZoomControlsEnabled(false);
				mUiSettings.setScrollGesturesEnabled(false);
				mUiSettings.setZoomGesturesEnabled(false);
				mUiSettings.setRotateGesturesEnabled(false);
			}
			
			public void showMark(PoiInfo poi) {
				
				mMap.moveCamera(CameraUpdateFactory.changeTilt(30));  
				
			}
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true marks the tap as handled, so tapping a marker does nothing
				// further here.
				return true;
			}
			
			@Override
			public void onMapClick(LatLng pt) {
				super.onMapClick(pt);
				// Once a shop POI exists, any map tap opens VehicleLocationActivity with the list.
				// The cast holds because poiList is created as an ArrayList.
				if (poiList.size() > 0) {
					VehicleLocationActivity.launch(mContext, (ArrayList<PoiInfo>)poiList);
				}
			}
			@Override
			public void onMapLoaded() {
				super.onMapLoaded();
				// If the shop has not been marked by load time, the map centres on the current
				// point instead.
				if(poiList == null || poiList.size() == 0)
				{
					markCurrPointToCenter();
				}
			}
			
	
    		 /**把HOMEDETAIL返回的商家数据转换为poi并加入标记集合*/
    		public void parsePoi(EShopVo model) 
    		{
    			
    			// Both coordinate strings must pass the RegexUtil check before parsing. A parsed
    			// zero in either one is still skipped, so a shop with a 0 latitude or longitude
    			// gets no marker.
    			if(model != null && RegexUtil.isPostiveRealDigit(model.getC_lat()) && RegexUtil.isPostiveRealDigit(model.getC_long()))
    			{
    				double lat = Double.parseDouble(model.getC_lat());
    				double lng = Double.parseDouble(model.getC_long());
    				if(lat != 0 && lng != 0)
    				{
    					LatLonPoint pt = new LatLonPoint(lat, lng);
    					PoiInfo poi = new PoiInfo(pt, model.getName(), model.getC_arrdess_dess(), null);
    					poi.setObject(model);
    					poi.setType(-6);
	                    poiList.add(poi);
    				}
    			}
    			
    		}
			
			public void markToMap() {
				
				if(poiList != null && poiList.size() > 0)
				{
					// The bounds take in the current point when its latitude is nonzero, then
					// every POI. The camera then fits them into a box of screen width minus 100 by
					// 200, with 10 padding.
					LatLngBounds.Builder build = new LatLngBounds.Builder();
					if(mCurrPoint != null && mCurrPoint.latitude != 0){
						build = build.include(mCurrPoint);
					}
					for(int i = 0; i < poiList.size(); i++)
					{
						PoiInfo poi = poiList.get(i);
						markBusiPoiToMap(poi, R.drawable.markpoint, false, true);
						build = build.include(MapUtil.convertToLatLng(poi.getPoint()));
					}
					LatLngBounds bounds = build.build();  
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,  Utily.getScreenW(mContext) - 100, 200, 10));  //地址点moveCameraMap到中间
				}
				else
				{
					// Reached when parsePoi added nothing, for example when the shop had no valid
					// coordinates. The map then falls back to centring on the current point.
					markCurrPointToCenter();
				}
			}
			
			

		}
}
