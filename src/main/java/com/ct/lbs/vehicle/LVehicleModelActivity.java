/*
 * Shows the car models for one brand and records the one the user picks. onCreate reads the brand
 * id from the intent and sets the layout, then setView wires the views, registers this screen with
 * the application and sends the request. The listener fills the list when the reply's retcode is
 * "0". A tap on a selectable row stores that model's id, name and picture on the application
 * object, then finishes every registered screen.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

/**
 * 
 * ClassName : LVehicleModelActivity 
 * @Function : 具体车型
 */
public class LVehicleModelActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private LBSApplication application;
	private Button btBack;
	private ListView listView;
	private List<LvehicleBrandDetailModel> lvehicleBrandModel_list_data;
	private LVehicleBrandModelAdapter lVehicleBrandModelAdapter;
	/** 通过品牌一级获取的品牌id编号 */
	private String brandid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (LBSApplication) this.getApplication();
		brandid = getIntent().getStringExtra("brandid");

		// The layout depends on the application's xml type, and only type 0 sets one here.
		switch (application.getXml_type()) {
		case 0:
			this.setContentView(R.layout.lvehicle_model);
			break;

		default:
			break;
		}

		setView();
	}

	private void setView() {
		// Joining arrayAddList lets onItemClick close this screen together with every other screen
		// in that list.
		application.arrayAddList.add(this);

		btBack = (Button) this.findViewById(R.id.btBack);
		btBack.setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);

		requestData();
	}

	private void requestData() {
		Map<String, String> LVehicleModelParam = new HashMap<String, String>();
		// The brand id from the intent extra "brandid" is sent under the key "id".
		LVehicleModelParam.put("id", brandid);// 从第一级品牌获取的id号

		Requester requester = new Requester(this);
		// The reply arrives later through requestListener, not as a return value.
		requester.request(requestListener,
				HttpRequestID.V1.LVEHICLEBRANDMODEL,
				Utily.getWholeUrl(HttpRequestID.V1.LVEHICLEBRANDMODEL),
				LVehicleModelParam, 0, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btBack:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows whose objtype is "2" ignore taps, so nothing is stored and no screen closes.
		if (lvehicleBrandModel_list_data.get(position).getObjtype()
				.equals("2"))
			return;

		application.setVehicle_id(lvehicleBrandModel_list_data.get(position)
				.getObjid());
		application.setVehicle_name(lvehicleBrandModel_list_data.get(position)
				.getObjname());
		application.setVehicle_photo(lvehicleBrandModel_list_data.get(position)
				.getObjpic());

		// This includes this activity, since setView added it to the list.
		for (Activity activity : application.arrayAddList) {
			activity.finish();
		}
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int status_code, HttpRequestID id,
				String result) {

			// 成功
			if ((id instanceof HttpRequestID.V1)
					&& (status_code == 1)) {
				try {
					JSONObject aj = JsonFriend.parseJSONObject(result);
					String retcode = aj.getString("retcode");
					JSONObject retdata = aj.getJSONObject("retdata");
					aj.getString("retmsg");

					HttpRequestID.V1 api = (HttpRequestID.V1) id;
					switch (api) {
					case LVEHICLEBRANDMODEL:
						if ("0".equals(retcode)) {
							JsonFriend<LvehicleBrandDetailModel> lvehicleBrandJF = new JsonFriend<LvehicleBrandDetailModel>(
									LvehicleBrandDetailModel.class);
							// onItemClick reads this same list by position, so it must stay in
							// step with the adapter's data.
							lvehicleBrandModel_list_data = lvehicleBrandJF
									.parseArray(retdata.getString("dataList"));

							// With an empty list no adapter is set, and the view stays blank.
							if (lvehicleBrandModel_list_data.size() > 0) {
								lVehicleBrandModelAdapter = new LVehicleBrandModelAdapter(
										LVehicleModelActivity.this,
										lvehicleBrandModel_list_data);
								listView.setAdapter(lVehicleBrandModelAdapter);
								lVehicleBrandModelAdapter
										.notifyDataSetChanged();
							}
						}
						break;

					default:
						break;
					}

				} catch (Exception e) {
					// Any parse or field error is only printed, and the list is left unchanged.
					e.printStackTrace();

				}
			}
		}
	};
}
