/*
 * Lists road names in the given order and, for each one, how many VehicleMainPointVO entries
 * roadMap holds under that name. roadNames drives the count and order, while roadMap is only
 * looked up.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.VehicleMainPointVO;
import com.ct.vehicle.R;

import java.util.HashMap;
import java.util.List;

/**
 * 路况分析：每行一条道路，显示路名和该路的路段数
 */
public class LukuangFenxiAdapter extends BaseAdapter {

	private Context context;
	private List<String> roadNames;
	private HashMap<String, List<VehicleMainPointVO>> roadMap;

	public LukuangFenxiAdapter(Context context, List<String> roadNames, HashMap<String, List<VehicleMainPointVO>> roadMap) {
		this.context = context;
		this.roadNames = roadNames;
		this.roadMap = roadMap;
	}

	@Override
	public int getCount() {
		return roadNames.size();
	}

	@Override
	public Object getItem(int position) {
		return roadNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no ViewHolder, so both text views are found again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.location_lukuangfenxi_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView info = (TextView) convertView.findViewById(R.id.tvInfo);
		String road = roadNames.get(position);
		name.setText(road);
		List<VehicleMainPointVO> roads = roadMap.get(road);
		// Example: a road with 3 entries shows "3个路段". A name missing from roadMap shows "0个路段"
		// instead of failing.
		info.setText((roads == null ? 0 : roads.size()) + "个路段");
		return convertView;
	}
}
