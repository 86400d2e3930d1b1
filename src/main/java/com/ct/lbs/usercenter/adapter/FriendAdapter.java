/*
 * Backs a grid of friend cells: up to ten friends from the list, then two fixed cells. The
 * second-to-last fixed cell shows the default photo with a fixed label, and the last shows the
 * assistant icon with the app-wide count badge. getCount decides how many cells exist, and getView
 * picks each cell's kind by comparing its position with that count, so the two must change
 * together. Friend photos load asynchronously through the shared ImageLoader, which the
 * constructor configures, and are rounded once loaded.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.UserMainActivity;
import com.ct.lbs.usercenter.model.UserFriend;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class FriendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UserFriend> data;
	Context context;
	
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
	 * pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder() 
	.cacheInMemory(true).cacheOnDisc (true).bitmapConfig(Bitmap.Config .RGB_565).build();
	ImageLoader imageLoader;

	public FriendAdapter(Context context,List<UserFriend> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	      // Each construction calls init on the process-wide ImageLoader singleton with this
	      // configuration, then keeps a reference to it for getView.
	      ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
	    // Initialize ImageLoader with configuration.
	    ImageLoader.getInstance().init(config);
	    imageLoader=ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// Two fixed cells always follow the friends, and at most ten friends are counted: 0
		// friends give 2 cells, 3 give 5, and 15 give 12.
		if (data == null|| data.size() == 0) {
			return 2;
		} else if(data.size() >= 10){
			return 12;
		}else{
			return data.size() + 2;
		}
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_main_friend_griditem,null);
			holder.btn_count = (TextView) convertView.findViewById(R.id.btn_friend_item_count);
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_friend_item_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_friend_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		// With 3 friends, getCount is 5, so position 3 matches here, position 4 matches the next
		// branch, and only positions 0 to 2 reach data.get. With no friends, positions 0 and 1 are
		// the two fixed cells, so the list is never read.
		if (getCount() == position + 2) {
			// Visibility is set in every branch because a recycled cell may still show the badge
			// from whatever it displayed before.
			holder.btn_count.setVisibility(View.INVISIBLE);
			holder.iv_photo.setImageResource(R.drawable.user_default_photo);
			holder.tv_name.setText("添加好友");
		} 
		else if (getCount() == position + 1) {
			 // The badge shows only when the shared count is present and parses to a number above
			 // zero.
			 if(UserMainActivity.lbsApplication.lbsCount != null&&Integer.parseInt(UserMainActivity.lbsApplication.lbsCount)>0){
				holder.btn_count.setVisibility(View.VISIBLE);
				holder.btn_count.setText(UserMainActivity.lbsApplication.lbsCount);
			}else{
				holder.btn_count.setVisibility(View.INVISIBLE);
         }
			holder.iv_photo.setImageBitmap(SetRoundBitmap.round(BitmapFactory.decodeResource(context.getResources(), R.drawable.leso_icon), 190));
			holder.tv_name.setText("乐搜小助手");
		} else {
			UserFriend friend =  data.get(position);
			if(friend.getNewmessages()!=null&& !friend.getNewmessages().equals("")){
				if(Integer.parseInt(friend.getNewmessages())>0){
					holder.btn_count.setVisibility(View.VISIBLE);
                   holder.btn_count.setText(friend.getNewmessages());
				}else{
					holder.btn_count.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.btn_count.setVisibility(View.INVISIBLE);
			}
			final ViewHolder finalHolder = holder;
			String url = Global.PIC_SERVER_URL+friend.getFriendpic();
			if(friend.getFriendpic() != null && !friend.getFriendpic().equals("")){
				imageLoader.displayImage(url,
						holder.iv_photo, options, new SimpleImageLoadingListener() {
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								// Replaces the bitmap the loader just set with a rounded copy.
								finalHolder.iv_photo.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
							}
						});
			}else{
				// Cancelling first stops a load still pending for this recycled ImageView from
				// replacing the default photo later.
				imageLoader.cancelDisplayTask(holder.iv_photo);
				holder.iv_photo.setImageResource(R.drawable.user_default_photo);
			}
			holder.tv_name.setText(friend.getUnickname()+"");
		}
		return convertView;
	}
	private class ViewHolder {
		TextView tv_name;
		TextView btn_count;
		ImageView iv_photo;
	}
}
