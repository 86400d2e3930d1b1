/*
 * Backs the small photo grid in a diary list item. getView reuses or inflates a
 * diaryitemphotogridview cell and has the singleton ImageLoader fetch the picture-server URL built
 * from the relative path. Bitmaps are cached in memory and on disc in RGB_565. getCount treats a
 * null list as empty.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.lbs.global.Global;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 日志列表项里的小图, urls为服务器上的相对地址
 */
public class DiaryItemPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> urls;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The options are built once per adapter and shared by every cell, so all thumbnails use the
	 * same cache and bitmap settings.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public DiaryItemPhotoAdapter(Context context, List<String> urls) {
		this.inflater = LayoutInflater.from(context);
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives back the stored relative path; the server prefix is added only when displaying.
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing convertView is inflated; a reused one is bound again below.
			convertView = inflater.inflate(R.layout.diaryitemphotogridview, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.ivgridviewphoto);
		// The full address is plain concatenation, e.g. prefix plus "x/1.jpg".
		imageLoader.displayImage(Global.PIC_SERVER_URL + urls.get(position), iv, options);
		return convertView;
	}
}
