/*
 * Drives the grid of local photos picked for upload. Cell 0 is always the add button, and every
 * later cell shows data at position minus one, decoded from its file path. setData only swaps the
 * list, so the grid refreshes after notifyDataSetChanged.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.lbs.usercenter.util.ImageUtil;
import com.ct.vehicle.R;

import java.util.List;

/**
 * 待上传照片的格子: 第一格是添加照片, 其后是本地照片
 */
public class DiaryPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> data;

	public DiaryPhotoAdapter(Context context, List<String> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// One extra cell for the add button: 3 paths give 4 cells, and a null list gives 1 cell
		// holding only the button.
		return data != null ? data.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a path, because cell 0 has no path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_diary_image_gridview, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivgridviewphoto);
		if (position == 0) {
			iv.setImageResource(R.drawable.plus);
		} else {
			// The offset skips the add cell: position 2 shows data.get(1). The bitmap is made
			// through ImageUtil.setMyImage with 100 and 100 each time the cell is bound; this
			// adapter keeps no cache.
			iv.setImageBitmap(ImageUtil.setMyImage(data.get(position - 1), 100, 100));
		}
		return convertView;
	}
}
