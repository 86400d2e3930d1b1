/*
 * Supplies a fixed grid of eighteen industry categories, each an icon paired with a label. Icons
 * and labels sit in two parallel arrays indexed by position. Cells are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.ct.lbs.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.vehicle.R;

public class YPageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Must stay in the same order and length as texts: position i shows images[i] beside texts[i],
	 * and getCount reads this array's length.
	 */
	private Integer[] images = { R.drawable.home_party_default, R.drawable.home_build_default,
			R.drawable.home_icon_network_default, R.drawable.home_electron_default,
			R.drawable.home_people_default, R.drawable.home_hos_icon_default,
			R.drawable.home_edu_icon_default, R.drawable.home_chem_default,
			R.drawable.home_machine_default,
			R.drawable.home_xxyl, 
			R.drawable.home_jrjg, 
			R.drawable.home_jtwl,
			R.drawable.home_gghz,
			R.drawable.home_xwcb, 
			R.drawable.home_yjyl, 
			R.drawable.home_fzxm,
			R.drawable.home_gylp, 
			R.drawable.home_nlmy 
			};

	/**
	 * The labels matching images by index, one for each of the eighteen icons.
	 */
	private String[] texts = { "党政机关", "建筑建材", "通信网络", "电子电气", "公众事业", "医疗", "教育", "化工化学", "机械设备", "休闲娱乐", "金融机构", "交通物流",
			"广告会展", "新闻出版", "冶金冶炼", "服装鞋帽", "工艺礼品", "农林牧渔" };

	public YPageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Taken from images, so adding an icon without a label would overrun texts in getView.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Gives the category label, not the icon, so click handlers can read the chosen category's
		// text.
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_ypage_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.text = (TextView) convertView.findViewById(R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is set as the background, not the image source, so it is scaled to fill the
		// ImageView's bounds.
		holder.image.setBackgroundResource(images[position]);
		holder.text.setText(texts[position]);

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView text;
	}

}
