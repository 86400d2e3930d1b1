/*
 * Shows business districts as groups of an expandable list and, when a group is opened while it
 * has no lines, fetches its live traffic descriptions as that group's children. Districts are hot
 * keywords whose name ends in "圈". They are loaded first from a JSON string cached in this
 * activity's private preferences, then from a POST request whose reply replaces the list and the
 * cache when the raw string differs. groupData and childData are parallel lists shared with the
 * adapter: index i of childData holds the traffic lines of group i.
 */
package com.ct.lbs.vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.component.NewLoadingDialog;
import com.ct.lbs.component.WaitCancelListener;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.gourmet.model.TrafficInfo;
import com.ct.lbs.gourmet.model.TrafficStatus;
import com.ct.lbs.vehicle.adapter.VehicleHotBusinessExpandListAdapter;
import com.ct.lbs.vehicle.model.CTBHotkeysModel;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VehicleHotBusinessActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button btnBack;

	public static final String TAG = "VehicleHotBusinessActivity";

	public static final String TRAFFIC_LIST = "trafficList";
	
	public static final String POI_NAME = "poiName";
	
	public static final String CACHE_HOTKEY = "hotkeys";
	
	ExpandableListView lvHot;

	private String poiName;
	private SharedPreferences share;
	/**
	 * Parallel to childData by index. Both lists are cleared and refilled together with one empty
	 * child list per group, which keeps group positions matched.
	 */
	private List<CTBHotkeysModel> groupData = new ArrayList<CTBHotkeysModel>();
	private List<List<String>> childData = new ArrayList<List<String>>();
	private VehicleHotBusinessExpandListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_hot_business);
		share = getPreferences(Context.MODE_PRIVATE);
		lvHot = (ExpandableListView) findViewById(R.id.lvHot);

		lvHot.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				try{
					// Any exception here, such as a position with no entry, is printed and
					// ignored.
					CTBHotkeysModel key = groupData.get(groupPosition);
					List<String> trafficList = childData.get(groupPosition);
					// load traffic info only the first time a group is expanded
					if(trafficList == null || trafficList.size() == 0){
						// A reply with no descriptions leaves the list empty, so expanding the
						// group again sends another request. The list passed in is the one held in
						// childData, so filling it updates the adapter's data.
						searchTraffic(key.getHotName(), trafficList);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		lvHot.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning true marks child clicks as handled, so tapping a traffic line does
				// nothing further.
				return true;
			}
		});
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		initHotkeysData();
		adapter = new VehicleHotBusinessExpandListAdapter(this, groupData, childData);
		lvHot.setAdapter(adapter);
	}

	private void initHotkeysData(){
		// The cache holds the server's unfiltered hot_keys string, so the "圈" filter is applied
		// again on every load.
		String hotkeys = share.getString(CACHE_HOTKEY, null);
		if(hotkeys != null){
			try {
				JsonFriend<CTBHotkeysModel> js = new JsonFriend<CTBHotkeysModel>(CTBHotkeysModel.class);
				List<CTBHotkeysModel> tempList = js.parseArray(hotkeys);
				if (tempList != null && tempList.size() != 0) {
					// keep only business districts (names ending with "圈")
					Iterator<CTBHotkeysModel> it = tempList.iterator();
					while(it.hasNext()){
						CTBHotkeysModel temp = it.next();
						if(temp.hotName == null || !temp.hotName.endsWith("圈")){
							it.remove();
						}
					}
					// Groups are replaced only when the cache parses to a non-empty list;
					// otherwise they stay as they were until the request below fills them.
					groupData.clear();
					childData.clear();
					groupData.addAll(tempList);
					for (CTBHotkeysModel model : groupData) {
						childData.add(new ArrayList<String>());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The request is sent even when the cache loaded. Its callback uses adapter, which
		// onCreate assigns right after this method returns.
		searchBusiness();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void searchBusiness() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "YOUR_API_KEY");
		Log.d(TAG, params.keySet().toString());
		final Requester req = new Requester(this);
		WaitCancelListener lisr = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(this, lisr);
		// Status -1 shows the loading dialog, any other status closes it, and only 1 counts as
		// success. Cancelling the dialog cancels the Requester.
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int statusCode,
					HttpRequestID requestId, String responseString) {
				try {
					if (statusCode == -1) {
						dialog.show();
					} else {
						dialog.dismiss();
					}
					if (statusCode == 1) {
						JSONObject jsObj = JsonFriend
								.parseJSONObject(responseString);
						String hotkeys = jsObj.getString("hot_keys");
						JsonFriend<CTBHotkeysModel> js = new JsonFriend<CTBHotkeysModel>(CTBHotkeysModel.class);
						List<CTBHotkeysModel> ti = js.parseArray(hotkeys);
						// A missing or empty key list returns early and keeps the current groups
						// and cache.
						if (ti == null || ti.size() == 0) {
							return;
						}
						Iterator<CTBHotkeysModel> it = ti.iterator();
						while(it.hasNext()){
							CTBHotkeysModel temp = it.next();
							if(temp.hotName == null || !temp.hotName.endsWith("圈")){
								it.remove();
							}
						}
						String cache = share.getString(CACHE_HOTKEY, null);
						// refresh the list only when the response differs from the cache
						if(!hotkeys.equals(cache)){
							// The comparison uses the raw string from before filtering. On first
							// run the cache is null, so the reply is stored and shown. If no name
							// passes the filter, the groups become empty and the string is still
							// cached.
							SharedPreferences.Editor edit = share.edit();
							edit.putString(CACHE_HOTKEY, hotkeys);
							edit.commit();
							groupData.clear();
							childData.clear();
							groupData.addAll(ti);
							for (CTBHotkeysModel model : groupData) {
								childData.add(new ArrayList<String>());
							}
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, HttpRequestID.CTB.HOTKEYS, HttpRequestID.CTB.HOTKEYS.getUrl(),
				params, HttpRequest.POST, false);
	}

	public void searchTraffic(String input, final List<String> trafficList) {
		poiName = input;
		Map<String, String> params = new HashMap<String, String>();
		params.put("keywords", input);
		params.put("key", "YOUR_API_KEY");
		Log.d(TAG, "keywords=" + input);
		final Requester req = new Requester(this);
		WaitCancelListener lisr = new WaitCancelListener() {
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		final NewLoadingDialog dialog = new NewLoadingDialog(this, lisr);
		req.request(new RequestListener() {
			@Override
			public void requestStatusChanged(int statusCode,
					HttpRequestID requestId, String responseString) {
				try {
					if (statusCode == -1) {
						dialog.show();
					} else {
						dialog.dismiss();
					}
					if (statusCode == 1) {
						JSONObject jsObj = JsonFriend
								.parseJSONObject(responseString);
						String trafficInfo = jsObj.getString("trafficInfo");
						String ret = jsObj.getString("ret");
						// ret is compared as a string, and any value other than "200" leaves the
						// child list untouched.
						if ("200".equals(ret)) {
							JsonFriend<TrafficInfo> js = new JsonFriend<TrafficInfo>(TrafficInfo.class);
							TrafficInfo ti = js.parseObject(trafficInfo);
							if (ti != null) {
								List<TrafficStatus> tss = ti.getTrafficStatus();
								if (tss != null) {
									// The list is cleared only once the status list exists, so a
									// reply without one keeps the previous lines.
									trafficList.clear();
									for(int i = 0; i < tss.size(); i++){
										TrafficStatus ts = tss.get(i);
										String desc = ts.getDesc();
										if(!TextUtils.isEmpty(desc)){
											// The pattern is a character class that matches a
											// literal pipe, because a bare "|" is an empty
											// alternation. For example, "A|B|" gives A and B,
											// since split drops trailing empty strings. Pieces
											// from all statuses are appended in order.
											String[] infos = desc.split("[|]");
											if(infos != null && infos.length > 0){
												for(String str : infos){
													trafficList.add(str);
												}
											}
										}
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC.getUrl(),
				params, HttpRequest.POST, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds items with ids 2 and 3. onOptionsItemSelected has no case for them, so selecting
		// either only reaches the superclass handler.
		menu.add(0, 2, 0, "合成设置").setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, 3, 0, "转写设置").setIcon(android.R.drawable.ic_menu_manage);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the statistics service can record the time this page
		// is shown.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
