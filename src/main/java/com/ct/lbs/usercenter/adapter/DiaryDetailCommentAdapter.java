/*
 * Binds a list of diary comments to rows showing the author name, the content, the publish time
 * and a round avatar. The constructor sets up the shared image loader singleton and the display
 * options. getView then uses both for every avatar. Each getView call fills one row from the
 * comment at that position and starts an asynchronous avatar load, whose completion callback swaps
 * in a rounded bitmap.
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
import com.ct.lbs.usercenter.model.UserDiaryComment;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class DiaryDetailCommentAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	Context context;

	// 定义布局填充器对象
	private LayoutInflater inflater;
	private List<UserDiaryComment> data;

	public DiaryDetailCommentAdapter(Context context,
			List<UserDiaryComment> data) {
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;

		// The memory cache keeps one decoded size per image URI. Disk-cache files are named by the
		// MD5 hash of the URI. LIFO order loads the most recently requested avatars first, which
		// favours rows just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// RGB_565 stores each pixel in two bytes instead of four, so avatars take half the memory
		// but lose transparency.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// There is one row per comment and no header row.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	DisplayImageOptions options;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and builds a new holder, so the passed convertView is
		// replaced rather than reused.
		ViewHolder holder = new ViewHolder();
		final View view = inflater
				.inflate(R.layout.user_diary_comment_listitem, null);

		holder.iv_photo = (ImageView) view
				.findViewById(R.id.iv_user_comment_item_photo);
		holder.tv_name = (TextView) view
				.findViewById(R.id.tv_user_comment_item_name);
		holder.tv_content = (TextView) view
				.findViewById(R.id.tv_user_comment_item_content);
		holder.tv_time = (TextView) view
				.findViewById(R.id.tv_user_comment_item_time);
		convertView = view;

		view.setTag(holder);
		UserDiaryComment data_position = data.get(position);

		// Concatenating "" turns a null field into the text "null" before it reaches setText.
		holder.tv_time.setText(data_position.getPubdate() + "");
		holder.tv_name.setText(data_position.getUname() + "");
		holder.tv_content.setText(data_position.getContent() + "");
		holder.iv_photo.setTag(data.get(position).getUimage());
		// The avatar URL is the picture server base plus the comment's image path. On completion
		// the loaded bitmap is replaced by a rounded copy.
		imageLoader.displayImage((Global.PIC_SERVER_URL + data_position
				.getUimage()), holder.iv_photo, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// 头像裁成圆形显示
						holder.iv_photo.setImageBitmap(SetRoundBitmap.round(bitmap,140));
					}
				});

		return convertView;

	}

	/**
	 * Holds the four views of one comment row and is stored as that row's tag.
	 */
	private class ViewHolder {
		ImageView iv_photo;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
	}

}
