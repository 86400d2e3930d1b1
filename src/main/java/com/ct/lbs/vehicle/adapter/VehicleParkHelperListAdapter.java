/*
 * Feeds a ListView with parking lots from a caller-owned list, building each row from the list
 * item layout: name and address when non-empty, distance with an "m" suffix, a price or the free
 * label, and a one-based row number.
 */
package com.ct.lbs.vehicle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.ParkInfo;
import com.ct.vehicle.R;

import java.util.ArrayList;

/**
 * 停车助手的停车场列表。每行带一个隐藏的 menuLayout（detail、qunar），由宿主 Activity 在点击时显示。
 */
public class VehicleParkHelperListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the caller must call notifyDataSetChanged after changing
	 * the list.
	 */
	private final ArrayList<ParkInfo> data;

	public VehicleParkHelperListAdapter(ArrayList<ParkInfo> data) {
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
		// The row position doubles as the id, so an id stays stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row; convertView is not consulted.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.vehicle_park_helper_list_item, null);

		holder.name = (TextView) view.findViewById(R.id.name);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.distance = (TextView) view.findViewById(R.id.distance);
		holder.id = (TextView) view.findViewById(R.id.park);
		holder.price = (TextView) view.findViewById(R.id.price);
		view.setTag(holder);
		ParkInfo info = data.get(position);
		// An empty or null name or address leaves the layout's default text in place.
		if (!TextUtils.isEmpty(info.getPname())) {
			holder.name.setText(info.getPname());
		}
		if (!TextUtils.isEmpty(info.getPaddress())) {
			holder.address.setText(info.getPaddress());
		}
		holder.distance.setText(info.getPdistance() + "m");
		// 免费停车场显示"免费"，收费的显示价格
		if ("1".equals(info.getPtype())) {
			holder.price.setText("免费");
		} else {
			holder.price.setText(info.getPprice());
		}
		// The number shown is position plus one, so the first row reads 1.
		holder.id.setText(String.valueOf(position + 1));

		return view;
	}

	/**
	 * Row view references, kept as the row's tag.
	 */
	private static class ViewHolder {
		TextView name;
		TextView address;
		TextView distance;
		TextView id;
		TextView price;
	}
}
