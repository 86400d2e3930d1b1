/*
 * Lists hot-key entries whose name contains 高速 as expandable groups, each expanding to that
 * entry's traffic description lines. initView sets up the back button and preferences, loads the
 * cached hot-key JSON into groupData, then searchBusiness fetches the current list; only when the
 * raw reply differs from the cached string is it stored and the groups rebuilt. Expanding a group
 * whose child list is empty calls searchTraffic, which splits each status description on '|' and
 * fills that group's child list in place. groupData and childData stay index-aligned because each
 * rebuild adds one empty child list per group.
 */
package com.ct.lbs.vehicle.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VehicleRankingTopSpeedFragment extends Fragment implements View.OnClickListener{
	private final static String TAG = "VehicleRankingTopSpeedFragment";
	/**
	 * Preference key under which the raw, unfiltered hot_keys JSON string is cached between runs.
	 */
	public final static String CACHE_HOTKEY = "hotkeys";
	private ExpandableListView lvHot;
	private View view;
	private Button mBackBtn;
	
	/**
	 * groupData and childData are parallel: childData.get(i) holds the lines for groupData.get(i).
	 * Both are cleared and refilled together, and the adapter holds these same instances, so they
	 * must never be reassigned.
	 */
	private List<CTBHotkeysModel> groupData = new ArrayList<CTBHotkeysModel>();
	private List<List<String>> childData = new ArrayList<List<String>>();
	private VehicleHotBusinessExpandListAdapter adapter;
	
	private String poiName;
	private SharedPreferences share;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vehicle_ranking_top_fragment, null);
		initView();
		return view;
	}
	
	public void initView() {
		mBackBtn = (Button) view.findViewById(R.id.topBtnBack);//返回
		mBackBtn.setOnClickListener(this);
		
		// Must be set before initHotkeysData runs below, since that method reads the cache through
		// it.
		share = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		lvHot = (ExpandableListView) view.findViewById(R.id.exLvHot);
		lvHot.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
			@Override
			public void onGroupExpand(int groupPosition) {
				try {
					CTBHotkeysModel key = groupData.get(groupPosition);
					
					// A group's lines are requested once: an empty list triggers searchTraffic, a
					// filled one is reused. A group whose reply yields no lines stays empty and is
					// requested again on each expand.
					List<String> trafficList = childData.get(groupPosition);
					if(trafficList == null || trafficList.size() == 0)
						searchTraffic(key.getHotName(),trafficList);
					
				} catch (Exception e) {
					// Failures here are only logged; the group still expands with whatever
					// children it had.
					e.printStackTrace();
				}
			}
		});
		
		// Runs before the adapter exists, so on a cache hit the groups are already filled when the
		// adapter is built below.
		initHotkeysData();
		
		adapter = new VehicleHotBusinessExpandListAdapter(getActivity(), groupData, childData);
		lvHot.setAdapter(adapter);
	}
	
	/**
	 * 
	 * 描述：检索某地点拥堵路况信息
	 */
	public void searchTraffic(String keyword,final List<String> trafficList){
		
		this.poiName = keyword;
		Map<String, String> params = new HashMap<String, String>();

		// keywords is the expanded group's hot name.
		params.put("keywords", keyword);// 必传：搜索关键字
		params.put("key", "YOUR_CTB_APP_KEY");// 必传：APP开发者key
		
		Log.d(TAG, params + "");
		
		final Requester req = new Requester(getActivity());
		
		WaitCancelListener lisr = new WaitCancelListener(){
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		
		final NewLoadingDialog dialog = new NewLoadingDialog(getActivity(),lisr);
		
		req.request(new RequestListener() {

			@Override
			public void requestStatusChanged(final int statusCode, final HttpRequestID requestId,
					final String responseString) {				
				try {
					// -1: request started, 1: request succeeded
					if (statusCode == -1) {
						dialog.show();
					}else {
						dialog.dismiss();
					}
					if (statusCode == 1) {
						
						JSONObject jsObj = JsonFriend.parseJSONObject(responseString);
						
						String trafficInfo = jsObj.getString("trafficInfo");
						String ret = jsObj.getString("ret");
						
						// Only ret "200" counts as success; any other value leaves the child list
						// untouched.
						if("200".equals(ret)){
							JsonFriend<TrafficInfo> js = new JsonFriend<TrafficInfo>(TrafficInfo.class);
							TrafficInfo ti = js.parseObject(trafficInfo);
							
							if(ti != null){
								List<TrafficStatus> tss = ti.getTrafficStatus();
								if(tss!=null){
									
									// Cleared in place because trafficList is the same list object
									// stored in childData for this group.
									trafficList.clear();
									
									for (int i = 0; i < tss.size(); i++) {
										TrafficStatus ts = tss.get(i);
										String desc = ts.getDesc();
										
										if(!TextUtils.isEmpty(desc)){
											// split takes a regex, so the bar is wrapped in a
											// character class to match it literally: "A|B|C" gives
											// three lines A, B and C. Empty pieces between
											// adjacent bars become empty lines, while trailing
											// empty pieces are dropped by split.
											String infos[]  = desc.split("[|]");
											if(infos != null && infos.length > 0){
												for (String string : infos) {
													trafficList.add(string);
												}
											}

										}
									}
									
								// Runs whenever a status list arrived, even if it produced no
								// lines.
								adapter.notifyDataSetChanged();
								}
								
							}
							
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}, HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC,
				HttpRequestID.CTB.REALTIME_ROUTE_TRAFFIC.getUrl(), params, HttpRequest.POST, false);
	}

	/**
	 * Fills the groups from the cached hot-key JSON, if present, using the same 高速 filter as the
	 * network path, then starts a refresh.
	 */
	private void initHotkeysData(){
		
		String hotkeys = share.getString(CACHE_HOTKEY, null);
		if(hotkeys != null){
			try {
				JsonFriend<CTBHotkeysModel> js = new JsonFriend<CTBHotkeysModel>(CTBHotkeysModel.class);
				List<CTBHotkeysModel> tempList = js.parseArray(hotkeys);
				
				if(tempList != null && tempList.size() != 0){
					
					//只要含有高速两字的项
					Iterator<CTBHotkeysModel> it = tempList.iterator();
					while(it.hasNext()){
						CTBHotkeysModel temp = it.next();
						
						// Null names are removed first, so contains is never called on null.
						if(temp.hotName == null || !temp.hotName.contains("高速")) it.remove();
					}
					
					groupData.clear();
					childData.clear();
					
					groupData.addAll(tempList);
					
					// One empty child list per group keeps childData aligned with groupData.
					for (CTBHotkeysModel model : groupData) {
						childData.add(new ArrayList<String>());
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//检索更新
		searchBusiness();
	}
	
	/**
	 * Fetches the current hot-key list and rebuilds the groups only when the raw reply differs
	 * from the cache.
	 */
	public void searchBusiness(){
		Map<String, String> params = new HashMap<String, String>();

		params.put("key", "YOUR_CTB_APP_KEY");// 必传：APP开发者key
		
		Log.d(TAG, params + "");
		
		final Requester req = new Requester(getActivity());
		
		WaitCancelListener lisr = new WaitCancelListener(){
			@Override
			public void onWaittingCancel() {
				req.cancel();
			}
		};
		
		final NewLoadingDialog dialog = new NewLoadingDialog(getActivity(),lisr);
		
		req.request(new RequestListener() {

			@Override
			public void requestStatusChanged(final int statusCode, final HttpRequestID requestId,
					final String responseString) {				
				try {
					// -1: request started, 1: request succeeded
					if (statusCode == -1) {
						dialog.show();
					}else {
						dialog.dismiss();
					}
					if (statusCode == 1) {
						JSONObject jsObj = JsonFriend.parseJSONObject(responseString);
						// This raw string, not the filtered list, is what gets cached and compared
						// below.
						String hotkeys = jsObj.getString("hot_keys");
						JsonFriend<CTBHotkeysModel> js = new JsonFriend<CTBHotkeysModel>(CTBHotkeysModel.class);
						List<CTBHotkeysModel> ti = js.parseArray(hotkeys);
						
						// A missing or empty list leaves both the cache and the groups unchanged.
						if(ti != null && ti.size() != 0){
							//只要含有高速两字的项
							Iterator<CTBHotkeysModel> it = ti.iterator();
							
							while(it.hasNext()){
								CTBHotkeysModel temp = it.next();
								
								if(temp.hotName == null || !temp.hotName.contains("高速")) it.remove();
							}
							
							String cache = share.getString(CACHE_HOTKEY, null);
							
							// Comparing raw strings means an identical reply skips the rebuild and
							// keeps any child lines already loaded; on first run the cache is
							// null, equals(null) is false, and the reply is stored.
							if(!hotkeys.equals(cache)){
								
								SharedPreferences.Editor edit = share.edit();
								edit.putString(CACHE_HOTKEY, hotkeys);
								// commit writes synchronously, so the next cache read sees the new
								// value.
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
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		},HttpRequestID.CTB.HOTKEYS, HttpRequestID.CTB.HOTKEYS.getUrl(), params, HttpRequest.POST, false);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topBtnBack://后退
				// Removes only this fragment; nothing is put on the back stack.
				getFragmentManager().beginTransaction().remove(this).commit();
				break;
			default:
				break;
		}
	}
	
}
