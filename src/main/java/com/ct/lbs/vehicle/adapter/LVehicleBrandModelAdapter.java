/*
 * Renders a brand's models in a list where entries of object type "2" are grey section headers and
 * the others show a picture next to the model name. Pictures are fetched through Universal Image
 * Loader from Global.PIC_SERVER_URL followed by the entry's relative path. The constructor
 * initialises the shared ImageLoader singleton and sets display options with memory and disc
 * caching off. getView builds the whole row in code on every call, ignores convertView, and places
 * the text with fixed pixel sizes.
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
import com.ct.lbs.vehicle.model.LvehicleBrandDetailModel;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class LVehicleBrandModelAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<LvehicleBrandDetailModel> data;
	/**
	 * Overwritten on each getView call; it holds the row bound most recently.
	 */
	LvehicleBrandDetailModel showdata;
	Context context;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LVehicleBrandModelAdapter(Context context, List<LvehicleBrandDetailModel> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialises the same process-wide ImageLoader singleton that the imageLoader field
		// refers to.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		long id = 0;
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		showdata = data.get(position);
		RelativeLayout rl = new RelativeLayout(context);
		final TextView tv = new TextView(context);		
		
		// getObjname must not return null, because toString is called on it.
		tv.setText(showdata.getObjname().toString());
		tv.setMaxLines(1);
		tv.setTextColor(Color.BLACK);
		tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv.setTextSize(15);
		
		if ("2".equals(showdata.getObjtype())) { // section header row
			// A header row gets only a 20 px left padding and a light grey background, with no
			// picture.
			tv.setPadding(20, 0, 0, 0);			
			rl.setBackgroundColor(Color.rgb(0xD3, 0xD3, 0xD3));
			rl.addView(tv);
			
		}else {			

			final ImageView iv = new ImageView(context);
			// Pixel sizes match the brand list except that the name area is 480 wide, against 360
			// there; the 140 px text padding clears the 20 px margin plus the 100 px picture.
			RelativeLayout.LayoutParams imageparam = new RelativeLayout.LayoutParams(100, 80);
			imageparam.addRule(RelativeLayout.CENTER_VERTICAL);
			imageparam.setMargins(20, 10, 0, 10);			
			// A null picture path leaves the ImageView empty, and the row is new, so nothing stale
			// shows.
			if (showdata.getObjpic() != null) {
				imageLoader.displayImage(Global.PIC_SERVER_URL+data.get(position).getObjpic(), iv, options);			
			}
			rl.addView(iv, imageparam);			

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(480, 80);
			param.addRule(RelativeLayout.ALIGN_LEFT);
			tv.setPadding(140, 20, 0, 10);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			rl.addView(tv, param);
		}
		
		return rl;
	}
}
