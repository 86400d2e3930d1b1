/*
 * Shows the details of one shop whose id arrives in the launching intent, and a small map of where
 * it is. onCreate builds the map holder and binds the views, then posts the id with zero
 * coordinates. On success the callback takes the first record of the reply. It fills the text and
 * flag images, then hands the record to the inner map holder, which turns it into a marked point
 * and frames the camera. The activity and holder share poiList, so parsePoi must run before
 * markToMap. The share button opens a popup, and the more button opens a further page for the same
 * shop.
 */
package com.ct.lbs.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.ct.lbs.widget.PopupWindowShare;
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

public class HomeYpageDetailActiviy extends BaseMapActivity implements OnClickListener {

	private ImageView mShareBtn;						// 分享
	private Button mBackBtn, mMoreBtn;					// 返回
	private TextView mName, mPhone1, mPhone2, mAddr, mDesc;	// 黄页详细信息
	private ImageView mImgFlagA, mImgFlagB, mImgFlagC, mHeadTypeImg,mCityImg;	// A流程，B流程，C流程
	
	/**
	 * Last shop record loaded by the request callback; null until a reply with retcode "0"
	 * arrives.
	 */
	private EShopVo model;
	/**
	 * Reused buffer filled by getPhoneNumbySplit and read right after by setDetailView; it holds
	 * at most two numbers.
	 */
	private List<String> phonelist = new ArrayList<String>();
	private String eShopId;
	/**
	 * Request body; the keys sent are eshopid, lat and lng.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	private LinearLayout vParent;

	private HomeYpageMapViewHolder mapHolder;
	/**
	 * Shared with the inner map holder: parsePoi appends to it, and markToMap, onMapLoaded and
	 * onMapClick read it.
	 */
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ypage_detail);

		// The holder is created before the views are bound; its constructor may already mark the
		// base class's stored address on the map.
		mapHolder = new HomeYpageMapViewHolder(this,
				(MapView) findViewById(R.id.mvYPageDetailMap),savedInstanceState);

		// Views must be bound before the request starts, because the callback writes straight into
		// them.
		initView();

		eShopId = getIntent().getStringExtra("eShopId");
		
		params.put("eshopid", eShopId);
		// Coordinates are sent as the string "0" rather than a real position.
		params.put("lat", "0");
		params.put("lng", "0");
		getShopInfoById(params);
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.bntYpageDetailBack);
		mBackBtn.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.tv_ypage_detail_name);
		mPhone1 = (TextView) findViewById(R.id.tv_ypage_detail_phone1);
		mPhone2 = (TextView) findViewById(R.id.tv_ypage_detail_phone2);
		mMoreBtn = (Button) findViewById(R.id.tv_ypage_detail_morebtn);
		mAddr = (TextView) findViewById(R.id.tv_ypage_detail_addr);
		mDesc = (TextView) findViewById(R.id.tv_ypage_detail_desc);
		mImgFlagA = (ImageView) findViewById(R.id.ivYpageImg);
		mImgFlagB = (ImageView) findViewById(R.id.ivKeyImg);
		mImgFlagC = (ImageView) findViewById(R.id.ivMsgImg);
		mHeadTypeImg = (ImageView) findViewById(R.id.ivYpageTypeImg);
		mCityImg = (ImageView) findViewById(R.id.ivShopImg);
		vParent = (LinearLayout) findViewById(R.id.layYpageLay);
        mShareBtn = (ImageView) findViewById(R.id.ivYpageShare);
        mShareBtn.setOnClickListener(this);
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bntYpageDetailBack:
			finish();
			break;
		// The more button gets this listener only in setDetailView when is_multi is "1", so this
		// case is reached only for such shops.
		case R.id.tv_ypage_detail_morebtn:
			Intent intent = new Intent(HomeYpageDetailActiviy.this, HomeYpageDetailMoreActivity.class);
			intent.putExtra("eShopId", eShopId);
			startActivity(intent);
			break;
		case R.id.ivYpageShare:
			// The share text is read from the views as they are now, so sharing before data loads
			// uses the layout's initial text.
			shareTitle = mName.getText().toString();
			shareContent = mDesc.getText().toString();
			String titlePicUrl = "123url";
			// shareImgPath is the fixed host prefix joined to titlePicUrl when it is non-empty;
			// otherwise the previous value stays.
			if(titlePicUrl != null && titlePicUrl.length() > 0){
				String url = "http://api.shop.example" + titlePicUrl;
				shareImgPath = url;
			}
		    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent; the popup is anchored to the bottom of vParent.
			View  view = inflater.inflate(R.layout.popshare, null);  
			PopupWindowShare p = new PopupWindowShare(this,view,shareTitle,shareContent,shareImgPath,shareResUri);
			p.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * Share state kept across clicks; shareResUri is fixed and passed to every popup unchanged.
	 */
	private String shareTitle = "", shareContent,shareImgPath="",shareResUri = "http://developer.baidu.com/";
	
	private void getShopInfoById(Map<String, String> requestParams) {
		// One Requester per call; the cancel listener captures it, so cancelling the loading
		// dialog cancels this request.
		final Requester req = new Requester(this);
		WaitCancelListener cancelListener = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(this, cancelListener);
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString) {
				if (requestId instanceof V1) {
					// -1 while the request is running, 1 on success
					if (statusCode == -1) {
						dialog.show();
					} else {
						dialog.dismiss();
					}
					if (statusCode == 1) {
						try {
							V1 id = (V1) requestId;
							switch (id) {
							case HOMEDETAIL:
								JSONObject job = JsonFriend.parseJSONObject(responseString);
								JsonFriend<EShopVo> jf = new JsonFriend<EShopVo>(EShopVo.class);
								String retCode = job.getString("retcode");
								// Only retcode "0" is used; for any other code the views keep
								// their current content.
								if ("0".equals(retCode)) {
									List<EShopVo> list = jf.parseArray(job.getJSONObject("retdata").getString("datalist"));
									// Only the first record of datalist is shown; an empty list
									// throws here and is swallowed below, so nothing changes.
									model = list.get(0);
									// The view is filled first, then parsePoi adds the point that
									// markToMap reads, so these two calls must stay in this order.
									setDetailView(model);
									mapHolder.parsePoi(model);
									mapHolder.markToMap();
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
		}, V1.HOMEDETAIL, V1.HOMEDETAIL.getUrl(), requestParams, HttpRequest.POST, false);

	}

	public void setDetailView(EShopVo model) {
		mName.setText(model.getName());
		// Fills phonelist as a side effect; the returned list is the same object.
		getPhoneNumbySplit(model.getContact_infos());
		// With no number both phone views keep their layout text; with one only the first is set;
		// with two the second view is also made visible.
		switch (phonelist.size()) {
		case 0:
			break;
		case 1:
			mPhone1.setText(phonelist.get(0));
			break;
		default:
			mPhone1.setText(phonelist.get(0));
			mPhone2.setText(phonelist.get(1));
			mPhone2.setVisibility(View.VISIBLE);
			break;
		}
		// Parts are joined with no separator, and Java string concatenation turns a null part into
		// the text "null".
		mAddr.setText(model.getC_provice() + model.getC_city() + model.getC_county() + model.getC_road() + model.getC_village() + model.getC_arrdess_dess());
		mDesc.setText(model.getColumn1());
		String typeCode = model.getType_code();
		// A null or empty type code leaves the header image as it is.
		if(typeCode != null && !"".equals(typeCode)){
			setTypeImgByCode(typeCode);
		}
		
		
		// trim throws on a null field, which the caller's catch absorbs; "0" picks the gray icon
		// and any other value the colored one.
		String isYpage =model.getYellow_user().trim();
		String isKey =model.getKey_user().trim();
		String isMsg =model.getS_msg_user().trim();
		if("0".equals(isYpage)){
			mImgFlagA.setImageResource(R.drawable.home_ypage_ypage_gray);
		}else{
			mImgFlagA.setImageResource(R.drawable.home_ypage_ypage);
		}if("0".equals(isKey)){
			mImgFlagB.setImageResource(R.drawable.home_ypage_sms_gray);
		}else{
			mImgFlagB.setImageResource(R.drawable.home_ypage_sms);
		}if("0".equals(isMsg)){
			mImgFlagC.setImageResource(R.drawable.home_ypage_serch_gray);
		}else{
			mImgFlagC.setImageResource(R.drawable.home_ypage_serch);
		}
		String flag = model.getIs_multi();
		if("1".equals(flag)){
			mMoreBtn.setOnClickListener(this);
			mMoreBtn.setVisibility(View.VISIBLE);
		}else{
			mMoreBtn.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Example: "111,222,333" gives ["111","222"]; "111," splits to ["111"] because trailing empty
	 * parts are dropped; ",222" gives ["","222"]; null gives an empty list.
	 */
	public List<String> getPhoneNumbySplit(String contactInfos) {
		phonelist.clear();
		if (contactInfos == null) {
			return phonelist;
		}
		if (contactInfos.contains(",")) {
			String strs[] = contactInfos.split(",");
			for (int i = 0; i < strs.length && i < 2; i++) {
				phonelist.add(strs[i]);
			}
		} else {
			phonelist.add(contactInfos);
		}
		return phonelist;
	}

	private void setTypeImgByCode(String typeCode) {
		// Codes "1" to "18" each pick one drawable, and at most one test can match; any other code
		// leaves the image unchanged.
		if ("1".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header01);
		}
		if ("2".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header02);
		}
		if ("3".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header03);
		}
		if ("4".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header04);
		}if ("5".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header05);
		}if ("6".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header06);
		}if ("7".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header07);
		}if ("8".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header08);
		}if ("9".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header09);
		}if ("10".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header10);
		}if ("11".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header11);
		}if ("12".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header12);
		}if ("13".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header13);
		}if ("14".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header14);
		}if ("15".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header15);
		}if ("16".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header16);
		}if ("17".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header17);
		}if ("18".equals(typeCode)) {
			mHeadTypeImg.setImageResource(R.drawable.home_write_header18);
		}
	}

	/**
	 * Non-static inner class, so it reads the activity's poiList and mapHolder directly.
	 */
	class HomeYpageMapViewHolder extends MapViewHolderImpl {

		protected HomeYpageMapViewHolder(Activity mContext, MapView mMapView,
				Bundle savedInstanceState) {
			super(mContext, mMapView, savedInstanceState);
			setMapHolder(this);

			// mAddress comes from the base class; a zero latitude is treated as no address, so
			// nothing is marked.
			if (mAddress != null && mAddress.getLatitude() != 0) {
				PoiInfo poi = new PoiInfo(new LatLonPoint(
						mAddress.getLatitude(), mAddress.getLongtitude()),
						mAddress.getPoiname(), mAddress.getAddress(), null);
				mCurrMark = markBusiPoiToMap(poi, false, true);
			}
		}

		@Override
		protected void onMapConfig() {
			mMap.setTrafficEnabled(true); // 显示路况图层
			mMap.setOnMarkerClickListener(this);
			mMap.setOnMapLoadedListener(this);
			mMap.setOnMapClickListener(this);
			mUiSettings.setScaleControlsEnabled(true);//设置缩放比例
			mUiSettings.setZoomControlsEnabled(false);
			// All gestures are off, so the map stays a fixed preview; a tap is handled by
			// onMapClick instead.
			mUiSettings.setScrollGesturesEnabled(false);
			mUiSettings.setZoomGesturesEnabled(false);
			mUiSettings.setRotateGesturesEnabled(false);
		}

		@Override
		protected void onReceiveAddress(GaoDeAddress gdAddress) {

		}

		@Override
		protected void onReceiveLocation(double latitude, double longitude) {

		}

		public void showMark(PoiInfo poi) {

			// Goes through the outer mapHolder field, which is this same instance once onCreate
			// has assigned it.
			mapHolder.markBusiPoiToMap(poi, true, true);
			mMap.moveCamera(CameraUpdateFactory.changeTilt(30));
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning true consumes the marker tap, so the map's default marker handling does
			// not run.
			return true;
		}

		public void onMapLoaded() {
			super.onMapLoaded();
			// Centers on the current point only while no shop point exists; once points are
			// loaded, markToMap sets the camera.
			if (poiList == null || poiList.size() == 0) {
				markCurrPointToCenter();
			}
		}

		public void parsePoi(EShopVo model) {
			if (model != null) {
				// Both coordinates must pass the regex before parsing, so parseDouble does not see
				// malformed text; a zero coordinate is also skipped.
				if (RegexUtil.isPostiveRealDigit(model.getC_lat())
						&& RegexUtil.isPostiveRealDigit(model.getC_long())) {
					double lat = Double.parseDouble(model.getC_lat());
					double lng = Double.parseDouble(model.getC_long());
					if (lat != 0 && lng != 0) {
						LatLonPoint pt = new LatLonPoint(lat, lng);
						PoiInfo poi = new PoiInfo(pt, model.getName(),
								model.getC_arrdess_dess(), null);
						poi.setObject(model);
						poi.setType(-6);
						// Each call appends a new entry, so loading the same shop twice adds two
						// points.
						poiList.add(poi);
					}
				}
			}
		}

		@Override
		public void onMapClick(LatLng pt) {
			super.onMapClick(pt);
			if (poiList.size() > 0) {
				// The cast holds because poiList is always assigned an ArrayList.
				VehicleLocationActivity.launch(mContext, (ArrayList<PoiInfo>)poiList);
			}
		}

		public void markToMap() {
			// With no shop point, this falls back to centering on the current point.
			if (poiList == null || poiList.size() <= 0) {
				markCurrPointToCenter();
				return;
			}
			LatLngBounds.Builder build = new LatLngBounds.Builder();

			// The bounds include the current position when known, plus every shop point; one shop
			// and a known position give a box spanning both.
			if (mCurrPoint != null && mCurrPoint.latitude != 0) {
				build = build.include(mCurrPoint);
			}
			for (int i = 0; i < poiList.size(); i++) {
				PoiInfo poi = poiList.get(i);
				markBusiPoiToMap(poi, R.drawable.markpoint, false, true);
				build = build.include(MapUtil.convertToLatLng(poi.getPoint()));
			}
			LatLngBounds bounds = build.build();
			// The box is fitted to an area 100 px narrower than the screen and 200 px high, with
			// 10 px padding; on a 1080 px wide screen that is 980 by 200.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					Utily.getScreenW(mContext) - 100, 200, 10));
		}
	}

	
}
