/*
 * Shows shop user comments, one row per ShopNotes entry. Each row has a rounded avatar loaded from
 * a remote path, the commenter's nickname, the date part of the publish time, the comment text and
 * a star rating derived from a numeric score. Rows are recycled through a ViewHolder kept in the
 * view's tag. The constructor also configures the shared image loader before any row asks for a
 * picture.
 */
package com.ct.lbs.gourmet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ct.lbs.gourmet.model.shopdetail.ShopNotes;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class ShopUserCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<ShopNotes> data;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public ShopUserCommentAdapter(Context context, List<ShopNotes> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Sets up the global ImageLoader with the same configuration as the gallery adapters.
		ImageLoader.getInstance().init(config);
		// Unlike the gallery adapters, this adapter also caches avatars in memory as well as on
		// disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		// data must not be null, or this throws.
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position rather than the ShopNotes entry. getItemId below always returns 0.
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Runs only for a brand-new row. The found views are cached in the holder so recycled
			// rows skip findViewById.
			convertView = inflater.inflate(R.layout.shop_user_comment_item, null);
			holder.userName = (TextView) convertView.findViewById(R.id.tvUserCommentName);
			holder.userContent = (TextView) convertView.findViewById(R.id.tvUserCommentContent);
			holder.userDate = (TextView) convertView.findViewById(R.id.tvUserCommentData);
			holder.userPic = (ImageView) convertView.findViewById(R.id.ivUserCommentImage);
			holder.userCommentPic = (ImageView) convertView.findViewById(R.id.ivUserCommentPhoto);
			holder.userScore = (RatingBar) convertView.findViewById(R.id.rbUserCommentStar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 加载缩略图
		 */
		
		String imgNickUrl = data.get(position).getUserimage();
		String imgUrl = data.get(position).getCommentsimage();
		
		String name = data.get(position).getC_nick_name();
		if (imgNickUrl != null && imgNickUrl.length() > 0) {
			// The avatar path from the entry is appended to a fixed host.
			String url = "http://api.images.example" + imgNickUrl;
			// The load callback swaps the displayed bitmap for a rounded copy made by
			// SetRoundBitmap.round.
			ViewHolder holder1 = holder;
			imageLoader.displayImage(url, holder.userPic, options, new SimpleImageLoadingListener() {
				@Override 
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder1.userPic.setImageBitmap(SetRoundBitmap.round(loadedImage,140f));
				}
			});
		} else {
			// Clearing the avatar stops a recycled row from still showing the previous commenter's
			// picture.
			holder.userPic.setImageDrawable(null);		}
		// The comment photo view is hidden on every row.
		holder.userCommentPic.setVisibility(View.GONE);
		
		holder.userName.setText(name);
		
		// Only the text before the first space is kept, e.g. "A B" shows "A". A date with no space
		// shows nothing.
		if(data.get(position).getC_pub_date()!=null&&data.get(position).getC_pub_date().contains(" ")){
			holder.userDate.setText(data.get(position).getC_pub_date().split(" ")[0]);
		} else {
			holder.userDate.setText("");
		}
		// The comment text is set as given, so a null entry shows an empty view.
		holder.userContent.setText(data.get(position).getC_content());
		
		holder.userName.setText(name);

		if (data.get(position).getNotescore() != null
				&& data.get(position).getNotescore().length() > 0) {
			// The score must be an integer string, or parseInt throws NumberFormatException.
			// Dividing by 20 maps 100 to 5.0 stars and 70 to 3.5. An empty score shows
			// no stars.
			int num = Integer.parseInt(data.get(position).getNotescore());
				float score = (float) num / 20;
				holder.userScore.setRating(score);
		} else {
			holder.userScore.setRating(0);
		}

		return convertView;
	}

	/**
	 * Caches one row's subviews. It is created once per inflated row and attached as its tag.
	 */
	private class ViewHolder {
		TextView userName;
		TextView userDate;
		TextView userContent;
		ImageView userPic;
		ImageView userCommentPic;
		RatingBar userScore;

	}

}
