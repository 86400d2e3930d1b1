/*
 * Shows search results with a shop name, phone number and address on each row. Rows are recycled
 * through a ViewHolder kept in the view's tag. setList swaps the data source.
 */
package com.ct.lbs.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.home.model.BShopVo;
import com.ct.vehicle.R;

import java.util.List;

public class MainKeyResultAdapter extends BaseAdapter{

	private Activity context;
	private List<BShopVo> rankList;
	
	public MainKeyResultAdapter(Activity context, List<BShopVo> rankList){
		this.context = context;
		this.rankList = rankList;
	}
	
	@Override
	public int getCount() {
		return rankList != null ? rankList.size() : 0;
	}

	@Override
	public Object getItem(int postion) {
		return rankList != null ? rankList.get(postion) : null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}
	
	/**
	 * The new list shows only after the caller calls notifyDataSetChanged.
	 */
	public void setList(List<BShopVo> rankList){
		this.rankList = rankList;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Reusing convertView skips inflation and the view lookups, and the holder comes back from
		// the tag.
		if (convertView != null){
			vh = (ViewHolder) convertView.getTag();
		}else{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.lbs_main_search_list_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.txtsearchname);
			vh.phone = (TextView) convertView.findViewById(R.id.txtsearchphone);
			vh.address = (TextView) convertView.findViewById(R.id.txtsearchaddress);
			convertView.setTag(vh);
		}
		// With a null or empty list, getCount is 0, so this guard only matters if getView is
		// called directly.
		if(rankList!=null&&rankList.size()>0 ){
			BShopVo model = (BShopVo) rankList.get(position);
			String shopname = model.getShopname();
			String address = model.getAddress();
			String phonenum = model.getPhonenum();
			vh.name.setText(shopname);
			vh.phone.setText(phonenum);
			vh.address.setText(address);
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView name;
		TextView phone;
		TextView address;
	}
}
