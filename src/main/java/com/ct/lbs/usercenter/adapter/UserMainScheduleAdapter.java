/*
 * Lists trip records, each row showing its collect_date above a name and picture in one of two
 * layouts: obj_type "202" uses the first and any other type the second. Only the first row shows
 * the number_1 marker and only the last shows number_2. Pictures load through the ImageLoader
 * singleton, configured here the same way as in the push-feed adapter, with "_001" inserted before
 * each .jpg or .png extension.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.model.UserSchedule;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * LBS首页出行记录适配器
 */
public class UserMainScheduleAdapter extends BaseAdapter {
	private List<UserSchedule> UserScheduleList;
	private LayoutInflater inflater;
	private Context context;
	//图片缓存处理器
	private ImageLoader imageLoader = ImageLoader.getInstance();
	//图片缓存option描述
    DisplayImageOptions options;
	
	public UserMainScheduleAdapter(Context context,
			List<UserSchedule> UserScheduleList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.UserScheduleList = UserScheduleList;
		// Reconfigures the process-wide ImageLoader singleton with the same settings the push-feed
		// adapter uses.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)//设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
					.build();
		// Reassigns the same singleton already set in the field initializer.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return UserScheduleList != null ? UserScheduleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_main_schedule_item,
					null);
			holder.rlStyleOne = (RelativeLayout) convertView
					.findViewById(R.id.rlStyleOne);
			holder.rlStyleTwo = (RelativeLayout) convertView
					.findViewById(R.id.rlStyleTwo);
			holder.iv_1 = (ImageView) convertView
					.findViewById(R.id.iv_trip_one_image);
			holder.tv_1 = (TextView) convertView
					.findViewById(R.id.tv_trip_one_text);
			holder.iv_2 = (ImageView) convertView
					.findViewById(R.id.iv_trip_two_image);
			holder.tv_2 = (TextView) convertView
					.findViewById(R.id.tv_trip_two_text);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_trip_item_time);
			holder.number_1 = (TextView) convertView
					.findViewById(R.id.tv_number_1);
			holder.number_2 = (TextView) convertView
					.findViewById(R.id.tv_number_2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserSchedule userSchedule = UserScheduleList.get(i);
		// Appending "" turns collect_date into text whatever its type.
		holder.tv_time.setText(userSchedule.getCollect_date() + "");
		// Both markers are hidden first so a recycled row loses the markers of its old position;
		// INVISIBLE keeps their space in the layout. A one-item list shows both, since position 0
		// is also the last.
		holder.number_1.setVisibility(View.INVISIBLE);
		holder.number_2.setVisibility(View.INVISIBLE);
		
		if(i == 0){
			holder.number_1.setVisibility(View.VISIBLE);
		}
		if(i == UserScheduleList.size()-1){
			holder.number_2.setVisibility(View.VISIBLE);
		}

		
		// equals is called on getObj_type, so it must not be null; any other value, empty
		// included, goes to the second layout.
		if ((userSchedule.getObj_type()).equals("202")) {
			holder.rlStyleOne.setVisibility(View.VISIBLE);
			holder.rlStyleTwo.setVisibility(View.GONE);
			holder.tv_1.setText(userSchedule.getObj_name());
			// replace changes every occurrence, so "a.jpg" becomes "a_001.jpg" and "b.png" becomes
			// "b_001.png"; a name with neither extension is fetched as is, and getPic_url must not
			// be null.
			String img = userSchedule.getPic_url().replace(".jpg", "_001.jpg").replace(".png", "_001.png");
			imageLoader.displayImage(Global.PIC_SERVER_URL+img, holder.iv_1, options);
		} else {
			holder.rlStyleOne.setVisibility(View.GONE);
			holder.rlStyleTwo.setVisibility(View.VISIBLE);
			holder.tv_2.setText(userSchedule.getObj_name());
			String img = userSchedule.getPic_url().replace(".jpg", "_001.jpg").replace(".png", "_001.png");
			imageLoader.displayImage(Global.PIC_SERVER_URL+img, holder.iv_2, options);
		}

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rlStyleOne, rlStyleTwo;
		TextView tv_time, tv_1, tv_2, number_1, number_2;
		ImageView iv_1, iv_2;
	}
}
