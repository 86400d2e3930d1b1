/*
 * Shows PoiInfo results as name and address rows over a list kept as given. This lets
 * VehiclePoiSearchActivity clear and refill that list and then just call notifyDataSetChanged.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 地点搜索结果：名称和地址
 */
public class RouteSearchAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> poiItems;

	public RouteSearchAdapter(Context context, List<PoiInfo> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		return poiItems.size();
	}

	/**
	 * The return type is narrowed to PoiInfo, which an override may do, so callers get items
	 * without a cast.
	 */
	@Override
	public PoiInfo getItem(int position) {
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no ViewHolder, so both text views are looked up on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.comm_search_result_item, null);
		}
		PoiInfo poi = poiItems.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(poi.getName());
		((TextView) convertView.findViewById(R.id.address)).setText(poi.getAddress());
		return convertView;
	}
}
