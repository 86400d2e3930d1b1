/*
 * Binds a list of shop records to rows that show the shop's name, address and contact number, plus
 * three status icons. Each icon is gray when its flag is "0" and colored otherwise. Rows are
 * recycled through a ViewHolder kept in each row view's tag.
 */
package com.ct.lbs.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.home.model.ShopRSVo;
import com.ct.vehicle.R;

import java.util.List;

public class MoreInfoApapter extends BaseAdapter {

	private List<ShopRSVo> rankList;
	private Activity context;

	public MoreInfoApapter(Activity context, List<ShopRSVo> rankList) {
		super();
		this.context = context;
		this.rankList = rankList;
	}

	@Override
	public int getCount() {
		// A null list behaves as empty, so the list shows no rows instead of failing.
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
		// A recycled row already carries its holder in its tag; only a fresh inflate has to look
		// up the six child views.
		ViewHolder vh = null;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			// Inflating with a null parent gives no layout params from the list. The views are
			// then stored on the row so later reuse skips findViewById.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ypage_list_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.tvShopName);
			vh.addr = (TextView) convertView.findViewById(R.id.tvShopAddr);
			vh.phone = (TextView) convertView.findViewById(R.id.tvShopPhone);

			vh.isYPageUser = (ImageView) convertView.findViewById(R.id.tvIsYPageUser);
			vh.isKeyUser = (ImageView) convertView.findViewById(R.id.tvIsKeyUser);
			vh.isMsgUser = (ImageView) convertView.findViewById(R.id.tvIsMsgUser);
			convertView.setTag(vh);
		}
		// Guards the bind step so a null list never reaches get(position).
		if (rankList != null && rankList.size() > 0) {
			ShopRSVo model = rankList.get(position);
			vh.name.setText(model.getShop_name());
			vh.addr.setText("地址:" + model.getAddress());
			vh.phone.setText(model.getContactnum());

			// The flags are trimmed so padded values such as " 0" still count as "0".
			String isYpage = model.getIs_yellow_user().trim();
			String isKey = model.getIs_key_user().trim();
			String isMsg = model.getIs_smsg_user().trim();

			// 黄页用户
			if ("0".equals(isYpage)) { // 非黄页用户
				vh.isYPageUser.setImageResource(R.drawable.home_ypage_ypage_gray);
			} else { // 黄页用户
				vh.isYPageUser.setImageResource(R.drawable.home_ypage_ypage);
			}

			// 享存话费户
			if ("0".equals(isKey)) { // 非享存话费户
				vh.isKeyUser.setImageResource(R.drawable.home_ypage_sms_gray);
			} else { // 享存话费户
				vh.isKeyUser.setImageResource(R.drawable.home_ypage_sms);
			}

			if ("0".equals(isMsg)) { // 非短信黄页户
				vh.isMsgUser.setImageResource(R.drawable.home_ypage_serch_gray);
			} else { // 短信黄页户
				vh.isMsgUser.setImageResource(R.drawable.home_ypage_serch);
			}

		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView addr;
		TextView phone;// 手机号
		ImageView isYPageUser;
		ImageView isKeyUser;
		ImageView isMsgUser;
	}

}
