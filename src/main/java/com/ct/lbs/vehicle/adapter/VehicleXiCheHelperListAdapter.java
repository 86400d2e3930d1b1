/*
 * Shows car service locations with name, address, phone, a 1-based index and the straight-line
 * distance from a fixed origin. The origin arrives as latitude and longitude strings at
 * construction. getView parses it and the item's coordinates on every call, asks
 * AMapUtils.calculateLineDistance for meters, and formats the result as meters below 1000 or as
 * kilometers otherwise.
 */
package com.ct.lbs.vehicle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ct.lbs.vehicle.model.CarServiceModel;
import com.ct.vehicle.R;

import java.util.ArrayList;

public class VehicleXiCheHelperListAdapter extends BaseAdapter {

	/**
	 * The origin is kept as strings and parsed with Double.parseDouble for each row, so a null or
	 * non-numeric value throws when rows are drawn.
	 */
	private final String lat;
	private final String lng;
	private final ArrayList<CarServiceModel> data;

	public VehicleXiCheHelperListAdapter(ArrayList<CarServiceModel> data,
			String lat, String lng) {
		this.data = data;
		this.lat = lat;
		this.lng = lng;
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
		// Ids are positions only, not stable identifiers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a new row are made on every call; the holder is tagged onto the view
		// but not read back in this adapter.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.vehicle_xiche_helper_list_item, null);

		holder.name = (TextView) view.findViewById(R.id.name);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.distance = (TextView) view.findViewById(R.id.distance);
		holder.id = (TextView) view.findViewById(R.id.park);
		holder.tel = (TextView) view.findViewById(R.id.tel);
		view.setTag(holder);
		CarServiceModel info = data.get(position);
		// An empty name or address leaves the layout's default text, while an empty phone hides
		// the phone view entirely.
		if (!TextUtils.isEmpty(info.getSName())) {
			holder.name.setText(info.getSName());
		}
		if (!TextUtils.isEmpty(info.getSAddress())) {
			holder.address.setText(info.getSAddress());
		}
		if (!TextUtils.isEmpty(info.getSTel())) {
			holder.tel.setText("电话:" + info.getSTel());
		} else {
			holder.tel.setVisibility(View.GONE);
		}
		
		// Both points are parsed from strings here, so a malformed item coordinate throws inside
		// getView.
		LatLng startLatlng = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		LatLng endLatlng = new LatLng(Double.parseDouble(info.getSLat()),
				Double.parseDouble(info.getCLng()));
		float distanceStartEnd = AMapUtils.calculateLineDistance(startLatlng,
				endLatlng);
		// Meters are truncated to int before the test: 999.7 becomes 999, and 999/1000 = 0, so
		// "999m" is shown; 2345.6 becomes 2345, which is not below 1, so 2345/1000.0 gives
		// "2.345公里".
		if ((int) distanceStartEnd / 1000 < 1) {
			holder.distance.setText(new StringBuilder(String.valueOf(String
					.valueOf((int) distanceStartEnd))).append("m").toString());
		} else {
			holder.distance.setText(new StringBuilder(String.valueOf(String
					.valueOf((double) ((int) distanceStartEnd) / 1000)))
					.append("公里").toString());
		}
		// The index text is 1-based, so the first row shows "1".
		holder.id.setText(String.valueOf(position + 1));

		return view;
	}

	private static class ViewHolder {
		TextView name;
		TextView address;
		TextView distance;
		TextView id;
		TextView tel;
	}
}
