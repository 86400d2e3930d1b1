/*
 * Grid adapter that shows one image per relative path by adding a fixed media host in front and
 * loading through the shared Universal Image Loader. The constructor configures the global loader
 * and the display options. getView reuses a cell when given one and fills only its image.
 */
package com.ct.lbs.gourmet.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 点评所带图片的网格，每格一张图（图片为相对路径）
 */
public class CommentGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> picList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public CommentGridViewAdapter(Activity context, List<String> picList) {
		this.picList = picList;
		inflater = LayoutInflater.from(context);
		// The LIFO queue loads the most recently requested cells first, and the memory cache keeps
		// one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list shows as zero cells.
		return picList != null ? picList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theme_store_comment_griditem, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imaggriditem);
		String pic = picList.get(position);
		// A blank or null path clears the image, so a reused cell does not keep an earlier
		// picture. A path such as " /a.jpg" is trimmed before the host is added.
		if (pic != null && pic.trim().length() > 0) {
			imageLoader.displayImage("http://media.example" + pic.trim(), iv, options);
		} else {
			iv.setImageDrawable(null);
		}
		return convertView;
	}
}
