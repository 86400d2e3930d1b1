/*
 * Adapter that shows each Expression in its list as one image cell, reusing recycled views, so a
 * grid can display one page of the expression panel.
 */
package com.ct.lbs.usercenter.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.vehicle.R;

import java.util.List;

/**
 * 表情面板一页的格子
 */
public class ExpressionImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Expression> list;

	public ExpressionImageAdapter(Context context, List<Expression> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate only when the grid offers no recycled view. A reused view still gets its
			// image reset below, so it never shows a stale one.
			convertView = inflater.inflate(R.layout.expression_list_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		Expression e = list.get(position);
		// A negative id marks the delete key and shows the chat_del icon. Any other value is used
		// directly as a drawable resource id.
		iv.setImageResource(e.drableId < 0 ? R.drawable.chat_del : e.drableId);
		return convertView;
	}
}
