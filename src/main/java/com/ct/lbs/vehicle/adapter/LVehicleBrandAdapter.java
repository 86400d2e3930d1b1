/*
 * Renders a brand list in which a row with an empty brand id is a grey section header and every
 * other row shows a logo next to the brand name. Logos are loaded through Universal Image Loader
 * from Global.PIC_SERVER_URL followed by the brand's relative url. The constructor configures and
 * initialises the shared ImageLoader singleton and builds display options with memory and disc
 * caching off. getView builds a fresh RelativeLayout in code on each call and ignores convertView,
 * and getItemId turns the brand id into a long.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.vehicle.model.LvehicleBrandModel;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class LVehicleBrandAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<LvehicleBrandModel> data;
	/**
	 * Overwritten on each getView call; it holds the row bound most recently.
	 */
	LvehicleBrandModel showdata;
	Context context;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LVehicleBrandAdapter(Context context, List<LvehicleBrandModel> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// init acts on the process-wide ImageLoader instance, the same one the imageLoader field
		// points to.
		ImageLoader.getInstance().init(config);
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
		// Returns the position itself, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		long id = 0;
		// Header rows have an empty brand id and get id 0; every other brand id must be a decimal
		// number, since Long.parseLong throws NumberFormatException otherwise, and "123" gives id
		// 123.
		if ("".equals(data.get(position).getBrandid())) {
			id = 0;
		} else {
			id = Long.parseLong(data.get(position).getBrandid());
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		showdata = data.get(position);
		RelativeLayout rl = new RelativeLayout(context);
		final TextView tv = new TextView(context);		
		
		tv.setText(showdata.getBrandname().toString());
		tv.setMaxLines(1);
		tv.setTextColor(Color.BLACK);
		// TruncateAt.valueOf("END") gives TruncateAt.END, so a long name stays on one line and
		// ends with an ellipsis.
		tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv.setTextSize(15);
		
		if ("".equals(showdata.getBrandid())) { // section header row
			// Headers get only a 20 px left padding and a light grey background, with no image.
			tv.setPadding(20, 0, 0, 0);			
			rl.setBackgroundColor(Color.rgb(0xD3, 0xD3, 0xD3));
			rl.addView(tv);
			
		}else {			

			final ImageView iv = new ImageView(context);
			// Sizes are raw pixels: the logo box is 100 by 80 with a 20 px left margin, so it ends
			// at 120, and the name's 140 px left padding starts the text just past it.
			RelativeLayout.LayoutParams imageparam = new RelativeLayout.LayoutParams(100, 80);
			imageparam.addRule(RelativeLayout.CENTER_VERTICAL);
			imageparam.setMargins(20, 10, 0, 10);			
			// A null url leaves the ImageView empty; because every row is built anew, no earlier
			// image carries over.
			if (showdata.getBrandurl() != null) {
				imageLoader.displayImage(Global.PIC_SERVER_URL+data.get(position).getBrandurl(), iv, options);			
			}
			rl.addView(iv, imageparam);			

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(360, 80);
			param.addRule(RelativeLayout.ALIGN_LEFT);
			tv.setPadding(140, 20, 0, 10);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			rl.addView(tv, param);
		}
		
		return rl;
	}
}
