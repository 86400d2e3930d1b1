/*
 * Lists place search results for the home and company screen, showing each PoiInfo's name and
 * address in a recycled row.
 */
package com.ct.lbs.vehicle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.VehicleSetHomeCompanyActivity;
import com.ct.lbs.vehicle.model.PoiInfo;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 设置家和公司时的地点搜索结果：名称和地址
 */
public class VehiclePoiListAdapter extends BaseAdapter {

	/**
	 * Used only as the context for inflating rows.
	 */
	private VehicleSetHomeCompanyActivity context;
	private List<PoiInfo> poiItems;

	public VehiclePoiListAdapter(VehicleSetHomeCompanyActivity context, List<PoiInfo> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		return poiItems.size();
	}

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
		// Inflates a row only when the list offers none to reuse; both text views are set on every
		// call, so a reused row does not keep the previous item's text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_home_company_poi_item, null);
		}
		PoiInfo poi = poiItems.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(poi.getName());
		((TextView) convertView.findViewById(R.id.address)).setText(poi.getAddress());
		return convertView;
	}
}
