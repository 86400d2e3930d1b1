/*
 * Shows the vehicle models of one brand, whose id arrives as the "brandid" intent extra, and lets
 * the user pick one. onCreate sets the layout, then setView registers this screen in the
 * application's arrayAddList, wires listeners and requests the model list. The response handler
 * parses the list into a field that both the adapter and the click handler use. Picking an entry
 * whose objtype is not "2" stores its id, name and picture in the application and finishes every
 * registered screen.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.adapter.LVehicleBrandModelAdapter;
import com.ct.lbs.vehicle.model.LvehicleBrandDetailModel;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 新建车辆，选择车辆 具体车型界面 */
public class LVehicleNewModelActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout layBack;
	private String brandid;// 品牌 id
	private ListView listView;

	private LBSApplication application;
	private LVehicleBrandModelAdapter lVehicleBrandModelAdapter;
	/**
	 * Filled only by a successful response; list positions in onItemClick index straight into it,
	 * since the adapter is built from this same list.
	 */
	private List<LvehicleBrandDetailModel> lvehicleBrandModel_list_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		brandid = getIntent().getStringExtra("brandid");
		// The layout depends on the application's xml type; setView runs after it so that
		// findViewById can locate the views.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_new_model);
			break;
		}
		setView();
	}

	private void setView() {
		// Registering here lets a final selection close this whole chain of selection screens at
		// once.
		application.arrayAddList.add(this);// 存储打开的页面
		layBack = (LinearLayout) findViewById(R.id.layBack);
		layBack.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);

		// The request is sent only after the list's click listener is set.
		requestData();
	}

	private void requestData() {
		Map<String, String> LVehicleModelParam = new HashMap<String, String>();
		LVehicleModelParam.put("id", brandid);
		new Requester(this).request(requestListener, HttpRequestID.V1.LVEHICLEBRANDMODEL, Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEBRANDMODEL), LVehicleModelParam, 0,
				false);
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int status_code, HttpRequestID requestId, String responseString) {
			// Only successful (status 1) V1 requests are handled; any other callback is ignored.
			if (requestId instanceof HttpRequestID.V1 && status_code == 1) {
				try {
					JSONObject json = JsonFriend.parseJSONObject(responseString);
					String retcode = json.getString("retcode");
					JSONObject retdata = json.getJSONObject("retdata");
					json.getString("retmsg");
					HttpRequestID.V1 requestID = (HttpRequestID.V1) requestId;
					switch (requestID) {
					/**
					 * 查询车辆品牌的具体车型接口
					 */
					case LVEHICLEBRANDMODEL:
						// A retcode of "0" marks success; dataList inside retdata holds the model
						// array.
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleBrandDetailModel> lvehicleBrandJF = new JsonFriend<LvehicleBrandDetailModel>(LvehicleBrandDetailModel.class);
							lvehicleBrandModel_list_data = lvehicleBrandJF.parseArray(retdata.getString("dataList"));
							// An empty array leaves the list without an adapter, so nothing is
							// shown.
							if (lvehicleBrandModel_list_data.size() > 0) {
								lVehicleBrandModelAdapter = new LVehicleBrandModelAdapter(LVehicleNewModelActivity.this, lvehicleBrandModel_list_data);
								listView.setAdapter(lVehicleBrandModelAdapter);
								lVehicleBrandModelAdapter.notifyDataSetChanged();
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
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layBack:
			finish();
			break;

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Entries with objtype "2" do nothing when clicked; any other becomes the chosen vehicle.
		if (!lvehicleBrandModel_list_data.get(position).getObjtype().equals("2")) {
			application.setVehicle_id(lvehicleBrandModel_list_data.get(position).getObjid());
			application.setVehicle_name(lvehicleBrandModel_list_data.get(position).getObjname());
			application.setVehicle_photo(lvehicleBrandModel_list_data.get(position).getObjpic());

			// This also finishes this activity, since setView added it to the same list.
			for (Activity activity : application.arrayAddList) {
				activity.finish();
			}
		}

	}
}
