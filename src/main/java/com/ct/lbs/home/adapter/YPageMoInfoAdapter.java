/*
 * Binds extra branch records of a shop to rows holding an address line and up to two phone
 * numbers. The address is joined with the part of the remark after its first "|". The contact
 * field is split on commas, and the second phone view is shown only when a second number exists.
 * Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.ct.lbs.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ct.lbs.home.model.MShopVo;
import com.ct.vehicle.R;

import java.util.List;

public class YPageMoInfoAdapter extends BaseAdapter {
	private List<MShopVo> rankList;
	private Context context;

	public YPageMoInfoAdapter(Context context, List<MShopVo> rankList) {
		super();
		this.context = context;
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return rankList != null ? rankList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (rankList != null) {
			return rankList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.home_ypage_more_list_item, null);
			vh.addr = (TextView) convertView.findViewById(R.id.home_ypage_detail_MoreInfoShopAddress);
			vh.mShopPhone1 = (TextView) convertView.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone1);
			vh.mShopPhone2 = (TextView) convertView.findViewById(R.id.home_ypage_detail_MoreInfoShopPhone2);
			convertView.setTag(vh);
		}

		// Skips binding when there is no data, so get(position) is never called on a null list.
		if (rankList != null && rankList.size() > 0) {
			MShopVo model = rankList.get(position);
			// Keeps what follows the first "|": "A|B|C" gives "B|C". With no "|", indexOf returns
			// -1, so the +1 gives 0 and the whole remark is kept.
			String remarkstr = model.getC_remark().substring(model.getC_remark().indexOf("|")+1);
			vh.addr.setText("地址 :  " + model.getAddress()+" - "+remarkstr);
			String phoneStr = model.getContact_infos();
			// The second phone is cleared and hidden on every bind, because a recycled row may
			// still show a number from an earlier record.
			vh.mShopPhone2.setText("");
			vh.mShopPhone2.setVisibility(View.GONE);
			if(phoneStr != null && phoneStr.contains(",")){
				// split drops trailing empty strings, so "123," yields one element and takes the
				// single-phone branch. "123,456" yields two and shows both views.
				String[] phones = phoneStr.split(",");
				if(phones.length ==1){
					vh.mShopPhone1.setText(phones[0]);
				}
				if(phones.length >=2){
					vh.mShopPhone1.setText(phones[0]);
					vh.mShopPhone2.setText(phones[1]);
					vh.mShopPhone2.setVisibility(View.VISIBLE);
				}
			}else{
				// A value without a comma, including null, goes straight into the first phone
				// view.
				vh.mShopPhone1.setText(phoneStr);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView addr;
		TextView mShopPhone1;
		TextView mShopPhone2;
		
	}
}
