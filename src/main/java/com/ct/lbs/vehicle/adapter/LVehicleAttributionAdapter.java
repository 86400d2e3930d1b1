/*
 * Shows a list of place-name rows, each a HashMap with "full_name" and "part_name" entries, and
 * marks in red the rows whose part_name equals the attribute passed to the constructor. getView
 * inflates lvehicle_attribution_item once per recycled view and saves the two TextViews and their
 * original colors in a ViewHolder. It then writes the text and gives the row either red or the
 * saved colors.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.vehicle.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <p>ClassName:LVehicleAttributionAdapter</p>
 * <p>Description: 车辆归属地适配器</p>
 */
public class LVehicleAttributionAdapter extends BaseAdapter{
	private static final String TAG = "LVehicleAttributionAdapter";
	
	private final LayoutInflater inflater;
	private final Context context;
	private String attribute;
	/**
	 * Each map must hold non-null "full_name" and "part_name" values, since getView calls toString
	 * on both and a missing key throws NullPointerException.
	 */
	private final ArrayList<HashMap<String, Object>> data;
	
	public LVehicleAttributionAdapter(Context context, ArrayList<HashMap<String, Object>> data, String attribute){
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		this.attribute = attribute;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// rows from the data list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lvehicle_attribution_item, null);
			holder.tvFullName = (TextView) convertView.findViewById(R.id.tvFullName);
			holder.tvPartName = (TextView) convertView.findViewById(R.id.tvPartName);
			// The colors are read right after inflation, before any row is tinted, so the layout
			// defaults are saved for restoring when a red row is reused for a row that does not
			// match.
			holder.fullNameColors = holder.tvFullName.getTextColors();
			holder.partNameColors = holder.tvPartName.getTextColors();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The full name is wrapped in parentheses: a full_name of X shows as "(X)".
		holder.tvFullName.setText("(" + data.get(position).get("full_name").toString() + ")");
		holder.tvPartName.setText(data.get(position).get("part_name").toString());
		// A row turns red when part_name equals attribute. A null or empty attribute highlights
		// nothing. Other rows get back the layout's original colors.
		if(!TextUtils.isEmpty(attribute)&&attribute.equals(data.get(position).get("part_name"))){
			// Reached only when the stored part_name is a String with the same characters, because
			// String.equals is false for any other type.
			holder.tvFullName.setTextColor(Color.RED);
			holder.tvPartName.setTextColor(Color.RED);
		} else {
			holder.tvFullName.setTextColor(holder.fullNameColors);
			holder.tvPartName.setTextColor(holder.partNameColors);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvPartName, tvFullName;
		ColorStateList fullNameColors, partNameColors;
	}

}
