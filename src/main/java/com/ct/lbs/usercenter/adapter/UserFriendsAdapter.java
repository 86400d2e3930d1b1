/*
 * Lists friends with a letter header. A row shows its pinyin value when it is first in the list or
 * differs from the row before. The list therefore needs to be grouped by pinyin to get one header
 * per letter. Rows keep their views in a ViewHolder stored as the view's tag. Avatars load
 * asynchronously over a default picture and are swapped for a rounded copy when loading completes.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.model.Friend;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

/**
 * 我的好友列表, 每组拼音首字母的第一项上显示字母
 */
public class UserFriendsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Friend> data;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public UserFriendsAdapter(Context context, List<Friend> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.userfriendlist_item, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.ivUserPhoto = (ImageView) convertView.findViewById(R.id.ivUserPhoto);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Friend friend = data.get(position);
		String letter = friend.getPinyin();
		// Example with pinyin A, A, B: headers appear at 0 and 2 and are hidden at 1. A null
		// pinyin always shows the header, with empty text.
		if (position == 0 || letter == null || !letter.equals(data.get(position - 1).getPinyin())) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letter);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvUserName.setText(friend.getObj_name());
		// Cancels any load still pending for this recycled ImageView, so a previous friend's
		// avatar cannot land on this row.
		imageLoader.cancelDisplayTask(holder.ivUserPhoto);
		// The placeholder stays when obj_pic is null or empty, because no load is started then.
		holder.ivUserPhoto.setImageResource(R.drawable.user_photo);
		if (friend.getObj_pic() != null && friend.getObj_pic().length() != 0) {
			imageLoader.displayImage(Global.PIC_SERVER_URL + friend.getObj_pic(), holder.ivUserPhoto, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							holder.ivUserPhoto.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
						}
					});
		}
		return convertView;
	}

	/**
	 * Holds a row's three views, so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		TextView tvLetter, tvUserName;
		ImageView ivUserPhoto;
	}
}
