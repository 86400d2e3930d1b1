/*
 * List adapter that shows one row per UserOrder: the shop name and picture, the customer, phone,
 * head count, tables, order id and order time. The constructor configures the shared ImageLoader
 * singleton, and getView uses it to load each shop picture from Global.PIC_SERVER_URL in its
 * "_002" file variant. The first and last rows also show extra marker views. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.ct.lbs.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.model.UserOrder;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class UserMainOrderAdapter extends BaseAdapter {
	private List<UserOrder> userOrders;
	private Context context;

	private LayoutInflater inflater;


	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public UserMainOrderAdapter(Context activity,
			 List<UserOrder> userOrders) {
		inflater = LayoutInflater.from(activity);
		this.context = activity;
		this.userOrders = userOrders;
		// LIFO task order loads the most recently requested rows first, which while scrolling are
		// the ones on screen. Loader threads run two steps below normal priority, only one size
		// per image is kept in memory, and disc files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				activity).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null order list gives an empty list view rather than an error.
		return userOrders != null ? userOrders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself, not the UserOrder; callers that need the order must
		// index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; the looked-up children are
		// stored in the tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_main_order_item, null);
			holder.tv_number_1 = (TextView) convertView.findViewById(R.id.tv_number_1);
			holder.tv_number_2 = (TextView) convertView.findViewById(R.id.tv_number_2);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_trip_item_time);
			holder.iv_order_shop = (ImageView) convertView.findViewById(R.id.iv_order_detail_shop);
			holder.tv_order_detail_top = (TextView) convertView.findViewById(R.id.tv_order_detail_top);
			holder.tv_order_detail_name = (TextView) convertView.findViewById(R.id.tv_order_detail_name);
			holder.tv_order_detail_phone = (TextView) convertView.findViewById(R.id.tv_order_detail_phone);
			holder.tv_order_counts = (TextView) convertView.findViewById(R.id.tv_order_detail_counts);
			holder.tv_order_detail_ting = (TextView) convertView.findViewById(R.id.tv_order_detail_ting);
			holder.tv_order_detail_number = (TextView) convertView.findViewById(R.id.tv_order_detail_numbers);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserOrder userOrder = userOrders.get(position);
		// Both markers are reset on every bind because a recycled row may still show one from an
		// earlier position. INVISIBLE keeps their space, so rows stay the same height.
		holder.tv_number_1.setVisibility(View.INVISIBLE);
		holder.tv_number_2.setVisibility(View.INVISIBLE);
		// Position 0 shows the top marker and the last position shows the bottom one. A list with
		// a single order shows both on its only row.
		if(position == 0){
			holder.tv_number_1.setVisibility(View.VISIBLE);
		}
		if(position == userOrders.size()-1){
			holder.tv_number_2.setVisibility(View.VISIBLE);
		}
		holder.tv_order_time.setText(userOrder.getOrdertime()+"");
		holder.tv_order_detail_top.setText(userOrder.getShopname());
		holder.tv_order_detail_name.setText("订餐人:" + userOrder.getCustname());
		holder.tv_order_detail_phone.setText("电话:" + userOrder.getCustmobile());
		holder.tv_order_counts.setText("人数:" + userOrder.getCustmember());
		holder.tv_order_detail_ting.setText("预定桌数:"+userOrder.getTables());
		holder.tv_order_detail_number.setText("单号:" + userOrder.getOrderid() );
		// 图片加载
		String newUrl = userOrder.getShoppic()
				.replace(".jpg", "_002.jpg").replace(".png", "_002.png");
		imageLoader.displayImage(
				Global.PIC_SERVER_URL
						+ newUrl, holder.iv_order_shop, options);
		
		Log.d("AAAAA", Global.PIC_SERVER_URL
						+ newUrl);
		return convertView;
	}

	/**
	 * Holds the row's child views so getView can rebind a recycled row without calling
	 * findViewById again.
	 */
	private class ViewHolder {
		ImageView iv_order_shop;
		TextView tv_order_detail_top;
		TextView tv_order_detail_name;
		TextView tv_order_detail_phone;
		TextView tv_order_counts;
		TextView tv_order_detail_ting;
		TextView tv_order_detail_number;
		TextView tv_order_time;
		TextView tv_number_1;
		TextView tv_number_2;
	}
}
