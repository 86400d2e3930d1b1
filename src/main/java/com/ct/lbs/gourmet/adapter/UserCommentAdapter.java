/*
 * List adapter for user comments that binds a name, a time, the content and an avatar to recycled
 * rows held by a ViewHolder. The constructor sets up the global image loader and its options.
 * getView inflates and tags a row once, then rebinds every field from the comment at that
 * position.
 */
package com.ct.lbs.gourmet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.gourmet.model.ShopCommentListVo;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

/**
 * 用户点评列表：头像、用户名、时间、内容。列表为 null 时没有行。
 */
public class UserCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ShopCommentListVo> data;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public UserCommentAdapter(Context context, List<ShopCommentListVo> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Passes the global ImageLoader a LIFO queue, one in-memory size per image, and MD5-named
		// disc files.
		ImageLoader.getInstance().init(config);
		// Images are cached in memory and on disc, and are decoded as RGB_565 at 2 bytes per
		// pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null.
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_comment_item, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_user_comment_item_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_user_comment_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_user_comment_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_user_comment_item_content);
			// The tag carries the holder, so reused rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCommentListVo vo = data.get(position);
		holder.name.setText(vo.getUsername());
		holder.time.setText(vo.getPubdate());
		holder.content.setText(vo.getContent());
		String img = vo.getUserimage();
		// The path is appended to the host untrimmed. A null or blank path clears the photo, so a
		// reused row does not show the previous user's avatar.
		if (img != null && img.trim().length() > 0) {
			imageLoader.displayImage("http://media.example" + img, holder.photo, options);
		} else {
			holder.photo.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, created once per inflated layout.
	 */
	private class ViewHolder {
		ImageView photo;
		TextView name;
		TextView time;
		TextView content;
	}
}
