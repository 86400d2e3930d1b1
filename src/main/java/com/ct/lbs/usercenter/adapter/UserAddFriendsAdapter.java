/*
 * Lists recommended users with avatar, name, remark and a toggle icon. A tap on the icon calls the
 * static UserAddFriendsActivity instance, asking it to add or delete that user according to the
 * row's current ismarked value. Avatars load through the shared ImageLoader, which the constructor
 * configures before any row is bound.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.UserAddFriendsActivity;
import com.ct.lbs.usercenter.model.RecomdedFriend;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class UserAddFriendsAdapter extends BaseAdapter {

	private List<RecomdedFriend> data;
	private LayoutInflater inflater;
	/**
	 * Taken when the field is initialised, before the constructor's init call. getInstance returns
	 * the same object, so that object is configured by the time getView uses it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;

	DisplayImageOptions options;

	public UserAddFriendsAdapter(Context context, List<RecomdedFriend> data) {

		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;

		// 实例化imageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		// Avatars are cached on disc only, not in memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the numeric userid; a userid that is not a decimal long makes parseLong
		// throw NumberFormatException.
		return Long.parseLong(data.get(position).getUserid());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.useraddfriendlist_item,
					null);

			holder.ivUserPhoto = (ImageView) convertView
					.findViewById(R.id.ivUserPhoto);
			holder.tvUserRemark = (TextView) convertView
					.findViewById(R.id.tvUserRemark);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tvUserName);
			holder.ivIsMarked = (ImageView) convertView
					.findViewById(R.id.ivIsMarked);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty userimage falls back to the default user_photo picture.
		if (data.get(position).getUserimage() != null
				&& data.get(position).getUserimage().length() != 0) {
			final ViewHolder holder1 = holder;
			imageLoader.displayImage(Global.PIC_SERVER_URL
					+ data.get(position).getUserimage(), holder.ivUserPhoto,
					options, new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder1.ivUserPhoto
									.setImageBitmap(SetRoundBitmap.round(
											loadedImage, 140));
						}
					});
		} else {
			// Cancels any load still pending for this recycled ImageView, so an avatar meant for
			// the row's earlier user cannot arrive after the default is set.
			imageLoader.cancelDisplayTask(holder.ivUserPhoto);
			holder.ivUserPhoto.setImageResource(R.drawable.user_photo);
		}

		// ismarked "0" selects friend_guanzhu_df, and any other value, null included, selects
		// friend_guanzhu_oc. The tap handler below uses the same test to choose between add and
		// delete.
		if ("0".equals(data.get(position).getIsmarked())) {

			holder.ivIsMarked
					.setBackgroundResource(R.drawable.friend_guanzhu_df);
		} else {
			holder.ivIsMarked
					.setBackgroundResource(R.drawable.friend_guanzhu_oc);
		}
		holder.ivIsMarked.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads data at tap time through the captured position, so it acts on the list as
				// it is then, not as it was at bind.
				if ("0".equals(data.get(position).getIsmarked())) {
					UserAddFriendsActivity.UserAddFriendsActivity_this
							.requestAddData(data.get(position).getUserid());
				} else {
					UserAddFriendsActivity.UserAddFriendsActivity_this
							.requestDeleteData(data.get(position).getUserid());
				}

			}
		});
		holder.tvUserRemark.setText(data.get(position).getUserremark());
		holder.tvUserName.setText(data.get(position).getUsername());

		return convertView;
	}

	private class ViewHolder {
		ImageView ivUserPhoto, ivIsMarked;
		TextView tvUserName, tvUserRemark;
	}
}
