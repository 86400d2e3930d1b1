/*
 * Supplies a fixed three-cell menu of traffic report types: jam, police and accident. Each cell is
 * an icon over a label, and cells are recycled through a wrapper kept as the view tag.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.vehicle.R;

public class VehicleBLAdapter extends BaseAdapter {
	/**
	 * images and texts are parallel arrays, so position i uses both. getCount follows images, so
	 * texts needs at least as many entries.
	 */
	private Integer[] images = { R.drawable.rank_jam,
			R.drawable.rank_drunk, R.drawable.rank_traffic };
	// 图片下文字
	private String[] texts = { "堵车", "警察", "事故" };
	private Context context;// 上下文对象

	public VehicleBLAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return images.length;
	}
	
	@Override
	public Object getItem(int item) {
		return item;
	}
	
	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ItemWrapper wrapper;
		if (view == null) {
			wrapper = new ItemWrapper();
			// 获得控件所在的布局
			view = LayoutInflater.from(context).inflate(
					R.layout.vehicle_map_broke_pop_item, null);
			//从布局中获得控件
			wrapper.imageView = (ImageView) view
					.findViewById(R.id.ItemImage);
			wrapper.textView = (TextView) view
					.findViewById(R.id.ItemText);
			view.setTag(wrapper);
		} else {
			wrapper = (ItemWrapper) view.getTag();
		}
		// The icon is set as the view's background rather than as its image source.
		wrapper.imageView.setBackgroundResource(images[position]);
		wrapper.textView.setText(texts[position]);
		return view;
	}
}
