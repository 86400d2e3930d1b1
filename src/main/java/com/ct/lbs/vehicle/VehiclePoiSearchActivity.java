/*
 * Searches places by keyword within LBSApplication.city while the user types, and lists the
 * results. Each text change starts a new asynchronous PoiSearch, and its callback refills the
 * poiItems list shared with the adapter. Picking a row returns it as a JSON string, using
 * searchType itself as the result code so the caller can tell start from end.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.adapter.RouteSearchAdapter;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择路线的起点或终点：按关键字搜索地点，选中后以 searchType（1 起点，2 终点）为结果码返回，
 * poiItem 为 {address, name, point:{latitude, longitude}}
 */
public class VehiclePoiSearchActivity extends Activity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {

	private int searchType;
	private List<PoiInfo> poiItems = new ArrayList<PoiInfo>();
	private RouteSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_poi_search);
		// Defaults to 1 (start) when absent. Any value other than 1 gets the end-point hint.
		searchType = getIntent().getIntExtra("searchType", 1);
		findViewById(R.id.back).setOnClickListener(this);
		EditText etInput = (EditText) findViewById(R.id.etInput);
		etInput.setHint(searchType == 1 ? "输入起点" : "输入终点");
		etInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Clearing the field starts no search, so the previous results stay listed.
				if (!TextUtils.isEmpty(s.toString())) {
					PoiSearch.Query query = new PoiSearch.Query(s.toString(), "", LBSApplication.city);
					PoiSearch poiSearch = new PoiSearch(VehiclePoiSearchActivity.this, query);
					poiSearch.setOnPoiSearchListener(VehiclePoiSearchActivity.this);
					poiSearch.searchPOIAsyn();
				}
			}
		});
		ListView lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		adapter = new RouteSearchAdapter(this, poiItems);
		lvSearchResult.setAdapter(adapter);
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes poiItems directly, the same list object the adapter draws.
				PoiInfo poi = poiItems.get(position);
				JSONObject point = new JSONObject();
				point.put("latitude", poi.getPoint().getLatitude());
				point.put("longitude", poi.getPoint().getLongitude());
				JSONObject item = new JSONObject();
				item.put("address", poi.getAddress());
				item.put("name", poi.getName());
				item.put("point", point);
				Intent data = new Intent();
				data.putExtra("poiItem", item.toJSONString());
				// Example: opened with searchType 2, the caller gets result code 2 and a "poiItem"
				// string like {"address":…,"name":…,"point":{"latitude":…,"longitude":…}}.
				setResult(searchType, data);
				finish();
			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The list is cleared before the result is checked. A nonzero rCode or null pois therefore
		// leaves an empty list rather than stale rows.
		poiItems.clear();
		if (rCode == 0 && result != null && result.getPois() != null) {
			for (PoiItem item : result.getPois()) {
				poiItems.add(new PoiInfo(item.getLatLonPoint(), item.getTitle(), item.getSnippet(), null));
			}
		}
		// The adapter holds this same list object, so a notify is enough to redraw. Assigning a
		// new list to poiItems would leave the adapter on the old one.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
