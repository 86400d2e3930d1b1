/*
 * Binds LVehicleIllegalYiChuLiListVO records to rows of title, time, address and one combined
 * fine-and-points line. The backing list can be replaced through setData.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.LVehicleIllegalYiChuLiListVO;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 已处理违章列表
 */
public class LVehicleIllegalYiChuLiAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<LVehicleIllegalYiChuLiListVO> data;

	public LVehicleIllegalYiChuLiAdapter(Context context, List<LVehicleIllegalYiChuLiListVO> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void setData(List<LVehicleIllegalYiChuLiListVO> data) {
		// Only the reference is swapped, so the list view shows the new rows after
		// notifyDataSetChanged. A null list makes getCount throw.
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
			convertView = inflater.inflate(R.layout.lvhecle_illegal_detial_list_item, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_weizhang_name);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txt_weizhang_date);
			holder.txtAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.txtKoufen = (TextView) convertView.findViewById(R.id.txt_weizhang_koufen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LVehicleIllegalYiChuLiListVO vo = data.get(position);
		holder.txtName.setText(vo.getIlltitle());
		holder.txtDate.setText(vo.getIlltime());
		holder.txtAddress.setText(vo.getIlladdress());
		// Example: a fine of 100 and 6 points give "罚100元   扣6分", with three spaces between the
		// two parts.
		holder.txtKoufen.setText("罚" + vo.getIllfines() + "元   扣" + vo.getIlldp() + "分");
		return convertView;
	}

	/**
	 * Caches the four text views so recycled rows skip lookups.
	 */
	private class ViewHolder {
		TextView txtName, txtDate, txtAddress, txtKoufen;
	}
}
