/*
 * Supplies a fixed grid of six life-service entries, each with an icon and a label. images and
 * texts are parallel arrays matched by index. getView recycles cells through a ViewHolder stored
 * in the tag.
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

public class LifeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The icons must stay in the same order as the labels in texts, because index i pairs
	 * images[i] with texts[i].
	 */
	private Integer[] images = { R.drawable.home_movehouse_icon_default,
			R.drawable.home_unlock_default, R.drawable.home_home_icon_default,
			R.drawable.home_flower_default,
			R.drawable.home_car_service_icon_default,
			R.drawable.home_repair_default 
			,}; 
	
	private String[] texts = { "搬家", "开锁", "家政", "鲜花", "汽车服务", "家电维修" };
	
	public LifeAdapter(Context context
			) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The count comes from images, so texts needs at least as many entries, or getView throws
		// for the extra positions.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The item for a position is its label string, not the icon.
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null){
			vh = new ViewHolder();
			view = inflater
				.inflate(R.layout.home_life_item, null);
			vh.image = (ImageView) view.findViewById(R.id.ItemImage);
			vh.text = (TextView) view.findViewById(R.id.ItemText);
			view.setTag(vh);
		}else{
			vh = (ViewHolder) view.getTag();
		}
		// The icon is set as the background rather than the image source, so it scales to the
		// view's size.
		vh.image.setBackgroundResource(images[position]);
		vh.text.setText(texts[position]);
		return view;
	}
	
	static class ViewHolder{
		ImageView image;
		TextView text;
	}

}
