/*
 * Binds AddressesInfoModel entries to user_main_address rows, each showing the address name. The
 * list is kept as given, so changes to it appear after notifyDataSetChanged.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.usercenter.model.AddressesInfoModel;
import com.ct.vehicle.R;

import java.util.ArrayList;

/**
 * 常用地址列表。每行带一个隐藏的 menuLayout（delete_address），由宿主 Activity 在点击时显示并处理删除。
 */
public class AddressAdapter extends BaseAdapter {

	private final Activity context;
	private final ArrayList<AddressesInfoModel> data;

	public AddressAdapter(Activity context, ArrayList<AddressesInfoModel> data) {
		this.context = context;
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
		if (convertView == null) {
			// Inflating with a null parent ignores the root's layout_* attributes. Recycled rows
			// only have their text rewritten, with no ViewHolder lookup cache.
			convertView = context.getLayoutInflater().inflate(R.layout.user_main_address, null);
		}
		((TextView) convertView.findViewById(R.id.address)).setText(data.get(position).getAddressname());
		return convertView;
	}
}
