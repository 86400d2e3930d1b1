/*
 * Shows LvehicleMineMapListModel entries as rows of name, address and distance, reusing row views
 * through a ViewHolder tag.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.LvehicleMineMapListModel;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 附近加油站列表
 */
public class LVehicleStationAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<LvehicleMineMapListModel> data;

	public LVehicleStationAdapter(Context context, List<LvehicleMineMapListModel> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Uses the lvehiclestation_item layout, which LVehicleWashcarAdapter also uses, so a
			// layout edit changes both lists.
			convertView = inflater.inflate(R.layout.lvehiclestation_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
			convertView.setTag(holder);
		} else {
			// The tag was set to a ViewHolder when this row was first inflated, which makes the
			// cast valid.
			holder = (ViewHolder) convertView.getTag();
		}
		LvehicleMineMapListModel model = data.get(position);
		holder.tvName.setText(model.getName());
		holder.tvAddress.setText(model.getAddress());
		// The distance is shown exactly as the model supplies it, with no unit or rounding added
		// here.
		holder.tvDistance.setText(model.getDistance());
		return convertView;
	}

	/**
	 * Caches the three text views for one row.
	 */
	private class ViewHolder {
		TextView tvName, tvAddress, tvDistance;
	}
}
