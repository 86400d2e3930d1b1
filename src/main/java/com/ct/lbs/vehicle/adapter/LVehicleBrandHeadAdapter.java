/*
 * Shows brands as a name plus a logo that Universal Image Loader fetches from
 * Global.PIC_SERVER_URL joined with each brand's url. The constructor configures the global
 * ImageLoader singleton. getView reuses rows through a ViewHolder tag, and getItemId returns the
 * parsed brand id, so item click listeners receive it as the id.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.vehicle.model.LvehicleBrandModel;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 热门品牌（品牌列表头部的网格），getItemId 返回品牌 id
 */
public class LVehicleBrandHeadAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<LvehicleBrandModel> data;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LVehicleBrandHeadAdapter(Context context, List<LvehicleBrandModel> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		// Lowers the loader thread priority, keeps one in-memory size per image, names disk cache
		// files by MD5, and processes tasks LIFO so the latest requested rows load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// The library applies only the first init. Later adapters build a config that is ignored
		// once the singleton is already initialized.
		ImageLoader.getInstance().init(config);
		// Images are cached neither in memory nor on disk, so each display fetches again. RGB_565
		// uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Brand ids must be numeric strings, e.g. "12" gives 12. A null or non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(data.get(position).getBrandid());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lvehicle_brand_item, null);
			holder = new ViewHolder();
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivLvehilceBrandPhoto);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvLvehilceBrandName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LvehicleBrandModel model = data.get(position);
		holder.tvName.setText(model.getBrandname());
		if (model.getBrandurl() != null) {
			imageLoader.displayImage(Global.PIC_SERVER_URL + model.getBrandurl(), holder.ivPhoto, options);
		} else {
			imageLoader.cancelDisplayTask(holder.ivPhoto);
			holder.ivPhoto.setImageDrawable(null);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
	}
}
