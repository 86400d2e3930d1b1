/*
 * Lists ResponsibleModel clauses, showing each clause's name and content and reusing views through
 * a ViewHolder tag. These are the same two fields LvehicleResponsibleDetailActivity shows for a
 * single clause.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.ResponsibleModel;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 违章责任条款列表
 */
public class LvehicleResponsibleAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<ResponsibleModel> data;

	public LvehicleResponsibleAdapter(Context context, List<ResponsibleModel> data) {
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
			// The row is inflated once, and its two text views are cached in the holder.
			convertView = inflater.inflate(R.layout.lvehicleresponsible_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvResponsibleName);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvResponsibleContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(data.get(position).getName());
		holder.tvContent.setText(data.get(position).getContent());
		return convertView;
	}

	/**
	 * Holds the name and content views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tvName, tvContent;
	}
}
