/*
 * Shows a vehicle brand picker: a list of all brands in key order, a grid of popular brands as the
 * list header, and a side index for jumping through the list. onCreate sets the layout and setView
 * wires the views, then requestData sends two requests whose replies both arrive in
 * requestListener. The popular-brand reply fills the grid, and the full-brand reply goes through
 * pinyinSorting into showdata. Tapping a brand in either view opens LVehicleNewModelActivity with
 * the item id as "brandid". The index listener reads showdata, and it is attached only after the
 * full list has loaded.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.LVehicleBrandAdapter;
import com.ct.lbs.vehicle.adapter.LVehicleBrandHeadAdapter;
import com.ct.lbs.vehicle.model.LvehicleBrandModel;
import com.ct.lbs.vehicle.util.Sorting_Arraylist;
import com.ct.lbs.widget.SingerNameIndexer;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class LVehicleNewBrandActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView lvVehicle;
	private GridView gvVehicle;
	private LinearLayout layBack;
	private LBSApplication application;
	private LVehicleBrandAdapter lVehicleBrandAdapter;
	private LVehicleBrandHeadAdapter lVehicleBrandHeadAdapter;
	
	private List<LvehicleBrandModel> lvehicleBrand_list_data;//车辆品牌
	private List<LvehicleBrandModel> RotlvehicleBrand_list_data;//热门品牌
	private SingerNameIndexer indexer;
	List<LvehicleBrandModel> showdata;
	HashMap<String, List<LvehicleBrandModel>> sorting_list;
	List<Map.Entry<String, List<LvehicleBrandModel>>> sortMap = new ArrayList<Map.Entry<String, List<LvehicleBrandModel>>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		application = (LBSApplication) getApplication();
		// Only xml type 0 sets a content view, and setView expects the lvehicle_new_brand layout
		// to be in place.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_new_brand);
			break;

		default:
			break;
		}
		setView();
	}

	private void setView(){
		// Registers this activity in the application's shared arrayAddList.
		application.arrayAddList.add(this);
		lvVehicle = (ListView) findViewById(R.id.lvVehicle);
		View view = LayoutInflater.from(this).inflate(R.layout.lvehicle_brand_head,
				null);
		gvVehicle = (GridView) view.findViewById(R.id.gvVehicle);
		gvVehicle.setOnItemClickListener(this);
		// The header goes in before any adapter is set, and it shifts every brand row down by one
		// position, which the index listener adds back through getHeaderViewsCount.
		lvVehicle.addHeaderView(view);
		lvVehicle.setOnItemClickListener(this);
		layBack = (LinearLayout) findViewById(R.id.layBack);
		layBack.setOnClickListener(this);
		
		requestData();
	}
	private void requestData(){
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		// Both requests share one empty parameter map and one listener, so replies can come back
		// in either order and are routed by request ID.
		new Requester(this).request(requestListener,
				HttpRequestID.V1.ROTLVEHICLEBRAND, Utily.getWholeUrl(HttpRequestID.V1.ROTLVEHICLEBRAND),
				VerificetionParam, 0, false);
		new Requester(this).request(requestListener,
				HttpRequestID.V1.LVEHICLEBRAND, Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEBRAND),
				VerificetionParam, 0, false);
	}
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int nRequestStatus,
				HttpRequestID httpRequestID, String strResult) {
			// Replies with any status other than 1 are ignored, and the views stay as they are.
			if (httpRequestID instanceof HttpRequestID.V1
					&& nRequestStatus == 1) {
				try {
					JSONObject obj_result = JsonFriend.parseJSONObject(strResult);
					String retcode = obj_result.getString("retcode");
					JSONObject retdata = obj_result.getJSONObject("retdata");
					obj_result.getString("retmsg");
					HttpRequestID.V1 v1 = (HttpRequestID.V1) httpRequestID;
					switch (v1) {
					case LVEHICLEBRAND:// 车辆品牌
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleBrandModel> lvehicleBrandJF = new JsonFriend<LvehicleBrandModel>(
									LvehicleBrandModel.class);
							// The full list is read from the "dateList" array, and an empty array
							// leaves the list view without an adapter.
							lvehicleBrand_list_data = lvehicleBrandJF
									.parseArray(retdata
											.getString("dateList"));
							if (lvehicleBrand_list_data.size() > 0) {
								pinyinSorting(lvehicleBrand_list_data);
							}
						}
						break;
					case ROTLVEHICLEBRAND:// 热门品牌
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleBrandModel> rotLvehicleBrandJF = new JsonFriend<LvehicleBrandModel>(
									LvehicleBrandModel.class);
							RotlvehicleBrand_list_data = rotLvehicleBrandJF
									.parseArray(retdata
											.getString("datalist"));
							// A new grid adapter is built for each non-empty popular-brand reply.
							if (RotlvehicleBrand_list_data.size() > 0) {
								lVehicleBrandHeadAdapter = new LVehicleBrandHeadAdapter(
										LVehicleNewBrandActivity.this,
										RotlvehicleBrand_list_data);
								gvVehicle.setAdapter(lVehicleBrandHeadAdapter);
								lVehicleBrandHeadAdapter.notifyDataSetChanged();
							}
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// A parse failure or a missing key is only logged, so no partial data reaches
					// the views.
					e.printStackTrace();
				}
			}
		}
	};

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	//品牌列表排序
	private void pinyinSorting(List<LvehicleBrandModel> lvehicleBrand_list_data) {
		// Gets the brands grouped into lists under string keys; a HashMap has no fixed order, so
		// its entries are sorted next.
		sorting_list = Sorting_Arraylist.intercept_data(lvehicleBrand_list_data);
		showdata = new ArrayList<LvehicleBrandModel>();
		// 将HashMap的键值对转换成List
		sortMap = new ArrayList<Map.Entry<String, List<LvehicleBrandModel>>>(
				sorting_list.entrySet());
		// 按键的默认排序规则排序
		Collections.sort(sortMap,
				new Comparator<Map.Entry<String, List<LvehicleBrandModel>>>() {
					public int compare(
							Map.Entry<String, List<LvehicleBrandModel>> o1,
							Map.Entry<String, List<LvehicleBrandModel>> o2) {
						// Keys are compared with String.compareTo, which orders by character code,
						// so key "B" comes before "C".
						return ((String) o1.getKey()).toString().compareTo(
								(String) o2.getKey());
					}
				});
		TreeSet<String> index = new TreeSet<String>();
		for (int i = 0; i < sortMap.size(); i++) {

			// Concatenates the groups in key order: groups A=[x, y] and B=[z] give showdata [x, y,
			// z].
			showdata.addAll(sortMap.get(i).getValue());
			index.add(sortMap.get(i).getKey().toString());

		}
		lVehicleBrandAdapter = new LVehicleBrandAdapter(
				LVehicleNewBrandActivity.this, showdata);
		lvVehicle.setAdapter(lVehicleBrandAdapter);
		lvVehicle.setSelection(0);
		lVehicleBrandAdapter.notifyDataSetChanged();
		// The index view is looked up and given its listener only here, so jumping works only
		// after a full-brand reply.
		indexer = (SingerNameIndexer) findViewById(R.id.singerNameIndexView);
		indexer.setSingerClicker(new IndexerListener());
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		 switch (arg0.getId()) {
		case R.id.lvVehicle:
			// Rows whose adapter item id is 0 open nothing, and any other id is passed on as the
			// brand id.
			if (arg3 != 0) {
				intent.setClass(getApplicationContext(),
						LVehicleNewModelActivity.class);
				intent.putExtra("brandid", String.valueOf(arg3));
				startActivity(intent);
			}
			break;
		// Grid taps pass the grid adapter's item id through with no zero check.
		case R.id.gvVehicle:
		    intent.setClass(getApplicationContext(),
					LVehicleNewModelActivity.class);
			intent.putExtra("brandid", String.valueOf(arg3));
			startActivity(intent);
		break;
		default:
			break;
		}
	}
	 
	 /**
	  * Moves the list to the brand whose name equals the tapped index letter in upper case.
	  */
	 class IndexerListener implements SingerNameIndexer.OnSingerNameIndexerClicked {

			@Override
			public void singerNameItemClicked(String name) {
				// Each brand is checked in order, and the first branch that matches ends the loop;
				// an empty showdata does nothing.
				for (LvehicleBrandModel c : showdata) {
					
					if (c.getBrandname().equals(name.toUpperCase())) {
						// The position adds the header count: a brand at index 5 with one header
						// selects row 6.
						lvVehicle.setSelection(showdata.indexOf(c) + lvVehicle.getHeaderViewsCount());
						break;
					}else if("#".equals(name.toUpperCase())){
						lvVehicle.setSelection(0);
						break;
					}else if(c==showdata.get(showdata.size()-1)){
						Toast.makeText(getApplicationContext(), "没有该类车辆品牌信息！", Toast.LENGTH_SHORT).show();
						break;
					}
				}

			}

		}
}
