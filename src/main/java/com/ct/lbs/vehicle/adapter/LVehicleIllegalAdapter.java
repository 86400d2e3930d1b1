/*
 * Binds IllegalModel records to rows of time, place, description, points deducted and fine. Each
 * row's views are recycled through a ViewHolder stored as the view's tag.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.IllegalModel;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 违章记录列表（未处理、已处理共用）
 */
public class LVehicleIllegalAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<IllegalModel> data;

	public LVehicleIllegalAdapter(Context context, List<IllegalModel> data) {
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
			convertView = inflater.inflate(R.layout.lvehicleillegal_item, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvIllegalData);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvDp = (TextView) convertView.findViewById(R.id.tvIllegalDps);
			holder.tvFines = (TextView) convertView.findViewById(R.id.tvIllegalFines);
			// The tag lets a recycled row skip the five findViewById lookups. The cast below
			// relies on every row coming from this adapter.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IllegalModel model = data.get(position);
		holder.tvTime.setText(model.getIlltime());
		holder.tvAddress.setText(model.getIlladdress());
		holder.tvContent.setText(model.getIlltitle());
		// Example: 3 points and a fine of 200 show as "扣3分" and "罚款200元". A getter returning null
		// shows as "扣null分".
		holder.tvDp.setText("扣" + model.getIllDp() + "分");
		holder.tvFines.setText("罚款" + model.getFines() + "元");
		return convertView;
	}

	/**
	 * Caches the five text views for one row.
	 */
	private class ViewHolder {
		TextView tvTime, tvAddress, tvContent, tvDp, tvFines;
	}
}
