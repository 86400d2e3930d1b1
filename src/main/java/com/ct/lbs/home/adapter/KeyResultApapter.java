/*
 * Shows shop search results as rows with a name and a contact number. Tapping a row's phone icon
 * opens the dialer with the first number in that shop's contact field. Rows are recycled through a
 * ViewHolder kept in the view's tag. setList replaces the backing list.
 */
package com.ct.lbs.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.home.model.ShopRSVo;
import com.ct.vehicle.R;

import java.util.List;

public class KeyResultApapter extends BaseAdapter{
	private Activity context;
	private List<ShopRSVo> rankList;
 	
	public KeyResultApapter(Activity context, List<ShopRSVo> rankList){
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
	 * The caller still has to call notifyDataSetChanged for the new list to appear.
	 */
	public void setList(List<ShopRSVo> rankList){
		this.rankList = rankList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its holder in its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView != null){
			vh = (ViewHolder) convertView.getTag();
		}else{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.home_key_query_a_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.tvNameItem);
			vh.phone = (TextView) convertView.findViewById(R.id.tvPhoneItem);
			vh.ivImgPhone = (ImageView) convertView.findViewById(R.id.ivImgPhone);
			convertView.setTag(vh);
		}
		if(rankList!=null&&rankList.size()>0 ){
			ShopRSVo model = (ShopRSVo) rankList.get(position);
			String name = model.getShop_name();
			String phone = model.getContactnum();
			vh.name.setText(name);
			vh.phone.setText(phone);
			// The listener is replaced on every bind, so a recycled icon always dials the shop at
			// the row's current position.
			vh.ivImgPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read again at click time, so after setList the click uses the
					// current list. Leading and trailing spaces are trimmed, and only the part
					// before the first comma is dialled; for example, "123,456" dials 123.
					String str = rankList.get(position).getContactnum().toString();
					String[] split = str.trim().split(",");
					Intent intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"+split[0]));
					// NEW_TASK lets the dialer start as its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView name;
		TextView phone;
		ImageView ivImgPhone;
	}
}
