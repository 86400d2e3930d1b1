/*
 * Shows one business's detail screen. onCreate builds the map holder and fills the header from
 * intent extras. Each onResume then posts a detail request, and requestStatusChanged takes the
 * first item of retdata.datalist as the model, fills the intro, hours, offers and image grid, and
 * puts one business marker on a map that cannot be dragged or zoomed. The change link opens an
 * editing screen for a result; on RESULT_OK the returned logo object rewrites the header. The
 * inner map holder shares poiList and currentMarker with the activity.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.adapter.HomeBusinessDetailAdapter;
import com.ct.lbs.home.model.HomeBusinessDetailLogoVO;
import com.ct.lbs.home.model.HomeBusinessDetailVO;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.map.BaseMapActivity;
import com.ct.lbs.map.MapViewHolderImpl;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.lbs.utily.MapUtil;
import com.ct.lbs.utily.RegexUtil;
import com.ct.lbs.vehicle.VehicleLocationActivity;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.lbs.widget.MyGridView;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBusinessDetailActivity extends BaseMapActivity implements View.OnClickListener{
	private Intent getIntent;
	private Intent goIntent;
	private LBSApplication application;
	private HomeBusinessDetailMapViewHolder mapHolder;
	
	private TextView changeTab;
	private TextView bnameTxt;
	private ImageView logoIv;
	private ImageView bgimgIv;
	private TextView addressTxt;
	private TextView phone1Txt;
	private TextView phone2Txt;
	private ImageView phone1Iv;
	private ImageView phone2Iv;
	private TextView jieshaoTxt;
	private TextView jieshaomoreTab;
	private TextView worktimeTxt;
	private TextView youhuiTxt;
	private TextView youhuimoreTab;
	private MyGridView gv;

	private LinearLayout layPhone1;
	private LinearLayout layPhone2;
	
	private LinearLayout layJieshao;
	private LinearLayout layYouhui;
	private LinearLayout layPhonemore;
	
	/**
	 * Expanded state of the intro text; onClick flips it and switches the line limit and the link
	 * label together.
	 */
	private Boolean jieshaoisOpen=false;
	private Boolean youhuiisOpen=false;
	
	private String bid;
	private String bname;
	private String address;
	private String jieshao;
	private String phone1;
	private String phone2;
	private String logourl;
	
	private HomeBusinessDetailVO model;
	/**
	 * Null until the first change click builds it or a result hands one back; after that every
	 * change click reuses it as it is.
	 */
	private HomeBusinessDetailLogoVO logomodel;
	
	private ImageLoader imgLoader;
	private HomeBusinessDetailAdapter adapter;
	private String imgurls[];
	
	/**
	 * Sent unchanged as the apptype parameter of every detail request.
	 */
	private String apptype="11";
	private String mobileid;
	private String hashcode;
	
	DisplayImageOptions options;
	/**
	 * Filled only by parsePoi, which clears it before adding, so it holds zero or one entry. It
	 * stays empty until a response carries usable coordinates.
	 */
	private List<PoiInfo> poiList=new ArrayList<PoiInfo>();
	/**
	 * Marker placed by markToMap; it is removed before re-marking so that repeated refreshes from
	 * onResume don't stack markers.
	 */
	private Marker currentMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_business_detail_activity);
		// The holder is built before iniView runs; its constructor registers itself with the base
		// activity through setMapHolder.
		mapHolder=new HomeBusinessDetailMapViewHolder(this,(MapView)findViewById(R.id.HomeBusinessDetail_Map),savedInstanceState);
		iniView();
		
	}
	
	private void iniView() {
		application=(LBSApplication)getApplication();
		imgLoader=SystemManager.getInstance(application).imgCacheMgr.getImageLoader();
		options = SystemManager.getInstance(application).imgCacheMgr.getOptions(1);
		
		mobileid=application.getImsi();
		hashcode=application.getHashcode();
		
		changeTab=(TextView)findViewById(R.id.HomeBusinessDetail_changeTxt);
		changeTab.setOnClickListener(this);
		bnameTxt=(TextView)findViewById(R.id.HomeBusinessDetail_businessnameTxt);
		logoIv=(ImageView)findViewById(R.id.HomeBusinessDetail_logoIv);
		logoIv.setOnClickListener(this);
		bgimgIv=(ImageView)findViewById(R.id.HomeBusinessDetail_bgimgIv);
		addressTxt=(TextView)findViewById(R.id.HomeBusinessDetail_addressTxt);
		phone1Txt=(TextView)findViewById(R.id.HomeBusinessDetail_phone1Txt);
		phone2Txt=(TextView)findViewById(R.id.HomeBusinessDetail_phone2Txt);
		phone1Iv=(ImageView)findViewById(R.id.HomeBusinessDetail_phone1Iv);
		phone1Iv.setOnClickListener(this);
		phone2Iv=(ImageView)findViewById(R.id.HomeBusinessDetail_phone2Iv);
		phone2Iv.setOnClickListener(this);
		layPhonemore=(LinearLayout)findViewById(R.id.lay_HomeBusinessDetail_phonemore);
		layPhonemore.setOnClickListener(this);
		layPhone1=(LinearLayout)findViewById(R.id.lay_HomeBusinessDetail_phone1);
		layPhone2=(LinearLayout)findViewById(R.id.lay_HomeBusinessDetail_phone2);
		jieshaoTxt=(TextView)findViewById(R.id.HomeBusinessDetail_jieshaoTxt);
		jieshaomoreTab=(TextView)findViewById(R.id.HomeBusinessDetail_jieshaomoreTxt);
		jieshaomoreTab.setOnClickListener(this);
		worktimeTxt=(TextView)findViewById(R.id.HomeBusinessDetail_worktimeTxt);
		youhuiTxt=(TextView)findViewById(R.id.HomeBusinessDetail_youhuiTxt);
		youhuimoreTab=(TextView)findViewById(R.id.HomeBusinessDetail_youhuimoreTxt);
		youhuimoreTab.setOnClickListener(this);

		gv=(MyGridView)findViewById(R.id.HomeBusinessDetail_imgsGv);
		
		// bid, bname, address, phone1, phone2 and logourl all come from the launching intent; only
		// bid is sent to the server, the others fill the header at once.
		getIntent=getIntent();
		bid=getIntent.getStringExtra("bid");
		logourl=getIntent.getStringExtra("logourl");
		loadcirclePic(logourl,logoIv);
		
		bname=getIntent.getStringExtra("bname");
		address=getIntent.getStringExtra("address");
		phone1=getIntent.getStringExtra("phone1");
		phone2=getIntent.getStringExtra("phone2");
		setDefaultView(bname,address,phone1,phone2);
	}

	/**
	 * Posts mobileid, hashcode, bid and apptype to the detail URL; the reply is handled
	 * asynchronously by requestListener.
	 */
	private void requestAllData() {
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", mobileid);
		Param.put("hashcode",hashcode);
		Param.put("bid", bid);
		Param.put("apptype", apptype);
		Requester httpRequester = new Requester(HomeBusinessDetailActivity.this);
		httpRequester.request(requestListener, HttpRequestID.V1.HOME_BUSINESS_DETAIL_INFO,Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_DETAIL_INFO), Param);
		
	}
	
	Handler bsdetialhandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	};

	/**
	 * The three checks run in order, so a later one overrides an earlier one. For example, phone1
	 * "" and phone2 "123": the first check hides both rows, then the third shows both, leaving the
	 * first row with empty text.
	 */
	private void setDefaultView(final String bname, String address,
			final String phone1, String phone2) {
		bnameTxt.setText(bname);
		addressTxt.setText(address);
		if("".equals(phone1)||phone1.length()==0){
			layPhone1.setVisibility(View.GONE);
			layPhone2.setVisibility(View.GONE);
		}
		if(!"".equals(phone1)&&phone1.length()>0){
			layPhone1.setVisibility(View.VISIBLE);
			layPhone2.setVisibility(View.GONE);
		}
		if(!"".equals(phone2)&&phone2.length()>0){
			layPhone1.setVisibility(View.VISIBLE);
			layPhone2.setVisibility(View.VISIBLE);
		}
		phone1Txt.setText(phone1);
		phone2Txt.setText(phone2);
	}

	/**
	 * Also stores the intro in jieshao, which a later change click copies into logomodel. bimg is
	 * a comma-separated list, e.g. "a.jpg,b.jpg" gives a two-entry array for the grid adapter; an
	 * empty string leaves the grid as it was.
	 */
	private void setDetailView(HomeBusinessDetailVO model) {
		jieshao=model.getBintr();
		jieshaoTxt.setText(jieshao);
		worktimeTxt.setText(model.getBstime());
		youhuiTxt.setText(model.getBprefer());

		String bgurl=model.getBgpic();
		loadPic(bgurl, bgimgIv);
		
		String pic=model.getBimg();
		if(pic.length()>0){
			imgurls=pic.split(",");
			adapter=new HomeBusinessDetailAdapter(this,imgurls);
			gv.setAdapter(adapter);
		}
	}

	/**
	 * Only status code 1 is handled. A retcode of "3" or anything other than "0" shows the failure
	 * toast. A "0" is parsed only when retmsg equals "成功". Any exception during parsing also ends
	 * in the failure toast.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString) {
			String retcode;
			String retmsg;
			switch (statusCode) {
			case 1:
				if (requestId instanceof HttpRequestID.V1) {
					try {
						JSONObject json=JsonFriend.parseJSONObject(responseString);
						retcode = json.getString("retcode");
						if("3".equals(retcode)){
							Toast.makeText(HomeBusinessDetailActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
						}else if(!"0".equals(retcode)){
							Toast.makeText(HomeBusinessDetailActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
						}else{//==0	成功
							retmsg=json.getString("retmsg");
							HttpRequestID.V1 v1 = (HttpRequestID.V1) requestId;
							switch (v1) {
							case HOME_BUSINESS_DETAIL_INFO:
								if("成功".equals(retmsg)){
									JSONObject retdata=json.getJSONObject("retdata");
									JsonFriend<HomeBusinessDetailVO> jf = new JsonFriend<HomeBusinessDetailVO>(HomeBusinessDetailVO.class);
									// datalist is a JSON array string; only its first element
									// becomes the model, and an empty array changes nothing on
									// screen.
									List<HomeBusinessDetailVO> list= jf.parseArray(retdata.getString("datalist"));
									if(list.size()>0){
										model=list.get(0);
										setDetailView(model);
										// The old marker goes first, then parsePoi refreshes
										// poiList and markToMap places the marker and fits the
										// camera.
										if(currentMarker!=null)	currentMarker.remove();
										mapHolder.parsePoi(model);
										mapHolder.markToMap();
									}
								}
								break;
							default:
								break;
							}
						}
					} catch (Exception e) {
						 e.printStackTrace();
						 Toast.makeText(HomeBusinessDetailActivity.this, "额,加载失败。。", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			
		}
	};

	/**
	 * The relative path is appended to the fixed host. A null or empty path hides the view, and a
	 * loaded image makes it visible again.
	 */
	private void loadPic(String imgUrl,final ImageView iv){
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.bizdetail.example"+ imgUrl;
			imgLoader.displayImage(url, iv, options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					iv.setImageBitmap(loadedImage);
					iv.setVisibility(View.VISIBLE);
				}
			});
		}else{
			iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rounds the downloaded logo; without a URL it decodes the bundled head drawable instead and
	 * closes that stream in finally, even when decoding fails.
	 */
	private void loadcirclePic(String imgUrl,final ImageView iv){
		if (imgUrl != null && imgUrl.length() > 0) {
			String url = "http://api.bizdetail.example"+ imgUrl;
			imgLoader.displayImage(url, iv, options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// The same SetRoundBitmap.round call with 140f is used here, in the fallback
					// branch and in onActivityResult, so all three logo sources look alike.
					iv.setImageBitmap(SetRoundBitmap.round(loadedImage, 140f));
				}
			});
		}else{
			InputStream is = this.getResources().openRawResource(R.drawable.lesou_zhushou_head);
			try {
				iv.setImageBitmap(SetRoundBitmap.round(BitmapFactory.decodeStream(is), 140f));
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Dispatches on the clicked view's id; the logo click and unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HomeBusinessDetail_changeTxt://change
			goIntent=new Intent(HomeBusinessDetailActivity.this, HomeBusinessInfoManagerActivity.class);
			// Both branches send the same two extras. The first also builds logomodel from the
			// current fields, so model or jieshao may still be null if the detail reply hasn't
			// arrived.
			if(logomodel==null){//首次进入时logomodel为null
				logomodel=new HomeBusinessDetailLogoVO();
				logomodel.setBid(bid);
				logomodel.setBname(bname);
				logomodel.setLogourl(logourl);
				logomodel.setJieshao(jieshao);
				logomodel.setAddress(address);
				logomodel.setPhone1(phone1);
				logomodel.setPhone2(phone2);
				
				Bundle bundle=new Bundle();
				bundle.putSerializable("detailvo", model);
				bundle.putSerializable("logomodel", logomodel);
				goIntent.putExtras(bundle);
				// The request code 257 is not checked in onActivityResult, which looks only at the
				// result code.
				HomeBusinessDetailActivity.this.startActivityForResult(goIntent,257);
				break;
			}
			Bundle bundle=new Bundle();
			bundle.putSerializable("detailvo", model);
			bundle.putSerializable("logomodel", logomodel);
			goIntent.putExtras(bundle);
			HomeBusinessDetailActivity.this.startActivityForResult(goIntent,257);
			break;
		case R.id.HomeBusinessDetail_logoIv://logo
			break;
		case R.id.HomeBusinessDetail_jieshaomoreTxt://更多
			if(!jieshaoisOpen){//展开简介
				// The intro switches between 6 lines and 3; the offers below use 5 and 2.
				jieshaoTxt.setMaxLines(6);
				jieshaomoreTab.setText("收起...");
				jieshaoisOpen=true;
			}else{//收起简介
				jieshaoTxt.setMaxLines(3);
				jieshaomoreTab.setText("更多...");
				jieshaoisOpen=false;
			}
			break;
		case R.id.HomeBusinessDetail_youhuimoreTxt://更多
			if(!youhuiisOpen){//展开优惠信息
				youhuiTxt.setMaxLines(5);
				youhuimoreTab.setText("收起...");
				youhuiisOpen=true;
			}else{//收起优惠信息
				youhuiTxt.setMaxLines(2);
				youhuimoreTab.setText("更多...");
				youhuiisOpen=false;
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The hashcode is re-read before every request, since requestAllData sends the field as it
		// stands. onResume also runs after returning from the editing screen, so the details
		// reload then.
		hashcode=application.getHashcode();
		requestAllData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned logomodel replaces the old one and the header texts. The bname, address and
		// phone fields stay unchanged, so later change clicks rely on logomodel for the new
		// values.
		if(resultCode==RESULT_OK){
			logomodel=(HomeBusinessDetailLogoVO) data.getSerializableExtra("logomodel");
			Log.i("test", "传递回详情页的logomodel = "+logomodel);
			// A non-empty local logo path is decoded from file and rounded like the other logo
			// sources; otherwise the current logo image stays.
			if(logomodel.getLogopath()!=null&&!"".equals(logomodel.getLogopath())){
				Bitmap bitmap = BitmapFactory.decodeFile(logomodel.getLogopath());
				logoIv.setImageBitmap(SetRoundBitmap.round(bitmap, 140f));
			}
			setDefaultView(logomodel.getBname(),logomodel.getAddress(),logomodel.getPhone1(),logomodel.getPhone2());
		}
	}
	
	/**
	 * Map side of the screen. It uses the base holder's mMap, mUiSettings and mCurrPoint, plus the
	 * activity's poiList, bname, address and currentMarker.
	 */
	private class HomeBusinessDetailMapViewHolder extends MapViewHolderImpl {

		protected HomeBusinessDetailMapViewHolder(Activity mContext,
				MapView mMapView, Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			HomeBusinessDetailActivity.this.setMapHolder(this);
			// A latitude of 0 is treated as no address, so no marker is placed for it.
			if (mAddress != null && mAddress.getLatitude() != 0) {
				PoiInfo poi = new PoiInfo(new LatLonPoint(
						mAddress.getLatitude(), mAddress.getLongtitude()),
						mAddress.getPoiname(), mAddress.getAddress(), null);
				mCurrMark = markBusiPoiToMap(poi, false, true);
			}
		}

		@Override
		protected void onMapConfig() {
			mMap.setTrafficEnabled(true);// 显示实时交通状况
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMapClickListener(this);
			mUiSettings.setScaleControlsEnabled(true);// 显示比例尺
			mUiSettings.setZoomControlsEnabled(false);// 缩放按钮
			mUiSettings.setScrollGesturesEnabled(false);// 禁止拖拽
			mUiSettings.setZoomGesturesEnabled(false);//禁止缩放手势
			mUiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {

		}

		@Override
		protected void onReceiveLocation(double iLatitu, double iLongti) {

		}
		public void showMark(PoiInfo poi) {
			HomeBusinessDetailActivity.this.mapHolder.markBusiPoiToMap(poi, true, true);
			// Tilts the camera 30 degrees after placing the marker.
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning true consumes the marker tap, so the default marker handling does not run.
			return true;
		}
		@Override
		public void onMapLoaded() {
			super.onMapLoaded();
			// Centres on the current point only while no business POI exists; once one exists,
			// markToMap positions the camera.
			if(poiList==null||poiList.size()==0){
				markCurrPointToCenter();
			}
		}
		/**
		 * Both coordinate strings must pass isPostiveRealDigit and be non-zero, e.g. "30.5" and
		 * "114.3" give one POI of type -6 carrying the model. Anything else leaves poiList as it
		 * was. The POI's name and address come from the intent values, not the model.
		 */
		public void parsePoi(HomeBusinessDetailVO model) {
			if(model!=null)
			if(RegexUtil.isPostiveRealDigit(model.getBlat())&&RegexUtil.isPostiveRealDigit(model.getBlng()))
			{
				double lat=Double.parseDouble(model.getBlat());
				double lng=Double.parseDouble(model.getBlng());
				if(lat!=0.0&&lng!=0.0)
				{
					LatLonPoint pt=new LatLonPoint(lat,lng);
					PoiInfo poi=new PoiInfo(pt , bname,address,null);
					poi.setObject(model);
					poi.setType(-6);
					poiList.clear();
					poiList.add(poi);
				}
			}
			
		}
		@Override
		public void onMapClick(LatLng pt) {
			super.onMapClick(pt);
			if (poiList.size()>0) {
				// Opens the location screen with the list of business POIs; with an empty list,
				// tapping does nothing.
				VehicleLocationActivity.launch(mContext,(ArrayList<PoiInfo>) poiList);
			}
		}
		/**
		 * The bounds include the current point when it is known and every POI. The camera fits
		 * them into an area of screen width minus 100 by 200 pixels with padding 10, e.g. 980 by
		 * 200 on a 1080-wide screen. With no POI it only centres on the current point.
		 */
		public void markToMap() {
			if (poiList != null && poiList.size() > 0) {
				LatLngBounds.Builder build = new LatLngBounds.Builder();
				if (mCurrPoint != null && mCurrPoint.latitude != 0) {
					build = build.include(mCurrPoint);
				}
				for (int i = 0; i < poiList.size(); i++) {
					PoiInfo poi = poiList.get(i);
					 currentMarker = markBusiPoiToMap(poi,
							R.drawable.markpoint, false, true);
					build = build.include(MapUtil.convertToLatLng(poi
							.getPoint()));
				}
				LatLngBounds bounds = build.build();
				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
						Utily.getScreenW(mContext) - 100, 200, 10));
			} else {
				markCurrPointToCenter();
			}
		}
	}
	
}
