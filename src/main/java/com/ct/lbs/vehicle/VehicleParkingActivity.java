/*
 * Shows a list of parking places near a point that arrives as JSON in the "poi" intent extra. The
 * list is first filled from a JSON copy kept in the activity's private preferences, then replaced
 * by the results of a POST search request. The adapter, the cache loader and the response handler
 * all share one parkingList, which each of them empties, refills and then signals through
 * notifyDataSetChanged. Only network results are written back to the cache. Tapping a row opens
 * the detail screen with that item, and the map button opens the location screen for type 1101.
 */
package com.ct.lbs.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.VehicleParkingAdapter;
import com.ct.lbs.vehicle.model.BusinessPoiModel;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.log.Log;
import com.funlib.utily.Utily;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleParkingActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG="VehicleParkingActivity";
	/**
	 * Preference key under which the last non-empty shop list from the server is stored as a JSON
	 * array string.
	 */
	public static final String CACHE_PARKING_LIST="parkingList";
	VehicleParkingAdapter adapter;
	private Button btnBack;
	private Button btnMapView;
	ListView lvParking;
	/**
	 * This one list instance is handed to the adapter and is only changed in place with clear and
	 * addAll, so the adapter always sees the current contents.
	 */
	List<BusinessPoiModel> parkingList=new ArrayList<BusinessPoiModel>();
	public PoiInfo poi;
	private SharedPreferences share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_parking);
		share=getPreferences(MODE_PRIVATE);
		btnBack=(Button)findViewById(R.id.btnBack);
		btnMapView=(Button)findViewById(R.id.btnMapView);
		btnMapView.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		lvParking=(ListView)findViewById(R.id.lvParking);
		lvParking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BusinessPoiModel temp=(BusinessPoiModel) adapter.getItem(position);
				Intent i=new Intent(VehicleParkingActivity.this,VehicleParkingDetailActivity.class);
				i.putExtra("parkModel", temp);
				startActivity(i);
			}
		});
		Intent intent=getIntent();
		parseIntentData(intent);
		// The adapter is built after parseIntentData so that it receives the parsed poi, and
		// before initCacheData, which calls notifyDataSetChanged on it.
		adapter=new VehicleParkingAdapter(this, parkingList,poi);
		lvParking.setAdapter(adapter);
		initCacheData();
		// The type 1101 is also the type that parseIntentData sets on poi and that the map button
		// passes on.
		searchBusiness(poi,1101);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null){
			initCacheData();
			parseIntentData(intent);
			searchBusiness(poi,1101);
		}
	}
/**
 * Expects JSON with "address", "name" and a "point" object holding "latitude" and "longitude". If
 * parsing returns null, poi keeps its earlier value. Exceptions are printed and swallowed, so a
 * failure after the new PoiInfo is assigned leaves it only partly filled.
 */
public void parseIntentData(Intent intent){
	String poiStr=intent.getStringExtra("poi");
	try {
		JSONObject jo=JsonFriend.parseJSONObject(poiStr);
		if(jo!=null){
			poi=new PoiInfo();
			poi.setType(1101);
			poi.setAddress(jo.getString("address"));
			poi.setName(jo.getString("name"));
			JSONObject point=jo.getJSONObject("point");
			poi.setPoint(new LatLonPoint(point.getDoubleValue("latitude"),point.getDoubleValue("longitude")));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	private void initCacheData() {
		// A missing or empty cache string, or an empty parsed array, leaves the current list as it
		// is.
		String parkCache=share.getString(CACHE_PARKING_LIST, null);
		try {
			if(!TextUtils.isEmpty(parkCache)){
				JsonFriend<BusinessPoiModel> js=new JsonFriend<BusinessPoiModel>(BusinessPoiModel.class);
				List<BusinessPoiModel> parks=js.parseArray(parkCache);
				if(parks!=null&&parks.size()>0){
					parkingList.clear();
					parkingList.addAll(parks);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Posts the search with a fixed "range" of 1000 and the point's coordinates sent as strings. A
	 * cancel from the loading dialog calls cancel on the same Requester.
	 */
	public void searchBusiness(PoiInfo poi,int poitype) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("range", "1000");
		params.put("poitype", String.valueOf(poitype));
		params.put("lat", String.valueOf(poi.getPoint().getLatitude()));
		params.put("lng",String.valueOf( poi.getPoint().getLongitude()));
		Log.d(TAG, params.toString());
		final Requester req = new Requester(this);
		final WaitCancelListener cancelListener = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog=new NewLoadingDialog(this, cancelListener);
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int statusCode, HttpRequestID requestId, String responseString) {
				try {
					// -1: request started, 1: request succeeded
					if(statusCode==-1){
						dialog.show();
					}else {
						dialog.dismiss();
					}
					if(statusCode==1){
						JSONObject json=JsonFriend.parseJSONObject(responseString);
						String retcode=json.getString("retcode");
						json.getString("retmsg");
						// The cast assumes that every request id delivered here is a V1 constant.
						switch ((HttpRequestID.V1) requestId) {
						case BUSINESS_POILIST:
							if("0".equals(retcode)){
								JSONObject retdata =json.getJSONObject("retdata");
								JsonFriend<BusinessPoiModel> js=new JsonFriend<BusinessPoiModel>(BusinessPoiModel.class);
								List<BusinessPoiModel> parks=js.parseArray(retdata.getString("shops"));
								// A success with no shops keeps the entries already shown and
								// leaves the cache unchanged.
								if(parks!=null&&parks.size()>0){
									parkingList.clear();
									parkingList.addAll(parks);
									adapter.notifyDataSetChanged();
									SharedPreferences.Editor edit=share.edit();
									// The whole list is serialized, so the next initCacheData
									// restores exactly these shops.
									edit.putString(CACHE_PARKING_LIST, JSON.toJSONString(parkingList));
									edit.commit();//保存当前的信息，记为缓存，下次可以显示
								}
							}
							break;

						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		}, HttpRequestID.V1.BUSINESS_POILIST, Utily.getWholeUrl(HttpRequestID.V1.BUSINESS_POILIST), params, HttpRequest.POST,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnMapView:
			VehicleLocationActivity.launch(VehicleParkingActivity.this, 1101);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // StatService.onResume here is paired with StatService.onPause in onPause, and the two
	    // calls bracket the time the page is visible for statistics.
	    StatService.onResume(this);
	    
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
}
