/*
 * Shows messages with text, date and a sender line. A row counts as a person's message only when
 * auth_type is "101" and auth_id is not "0". Such rows show the author's name and an avatar loaded
 * from the picture server and rounded on completion. Every other row shows a fixed assistant name
 * and drawable. Rows reuse views through a ViewHolder tag.
 */
package com.ct.lbs.usercenter.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.model.MessageModel;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

/**
 * 消息列表: 私信(auth_type 101)显示发信人, 其余为乐搜小助手
 */
public class UserMessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MessageModel> data;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Only the Activity's inflater is kept; the adapter does not store the Activity.
	 */
	public UserMessageAdapter(Activity activity, List<MessageModel> data) {
		this.inflater = LayoutInflater.from(activity);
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
			convertView = inflater.inflate(R.layout.usermessage_item, null);
			holder.ivMsgImg = (ImageView) convertView.findViewById(R.id.ivMsgImg);
			holder.tvIsMsgUser = (TextView) convertView.findViewById(R.id.tvIsMsgUser);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageModel message = data.get(position);
		holder.tvMsg.setText(message.getContent());
		// pub_date is shown exactly as received, with no formatting here.
		holder.tvTime.setText(message.getPub_date());
		// Both string literals are compared first, so null fields fall to the assistant branch.
		// Example: type "101" with id "0" shows as the assistant, and type "101" with id "25"
		// shows as a person.
		if ("101".equals(message.getAuth_type()) && !"0".equals(message.getAuth_id())) {
			holder.tvIsMsgUser.setText(message.getAuth_name());
			// Cancelling before resetting keeps an older avatar load for this reused view from
			// overwriting the row.
			imageLoader.cancelDisplayTask(holder.ivMsgImg);
			holder.ivMsgImg.setImageResource(R.drawable.user_photo);
			// With a null or empty auth_pic, the default user picture set just above remains.
			if (message.getAuth_pic() != null && message.getAuth_pic().length() != 0) {
				imageLoader.displayImage(Global.PIC_SERVER_URL + message.getAuth_pic(), holder.ivMsgImg, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								holder.ivMsgImg.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
							}
						});
			}
		} else {
			holder.tvIsMsgUser.setText("乐搜小助手");
			// Also needed in this branch: a pending avatar load left from the view's earlier use
			// would otherwise replace the assistant icon.
			imageLoader.cancelDisplayTask(holder.ivMsgImg);
			holder.ivMsgImg.setImageResource(R.drawable.lesou_zhushou_head);
		}
		return convertView;
	}

	/**
	 * Caches the row's four views so they are looked up only once per inflated row.
	 */
	private class ViewHolder {
		ImageView ivMsgImg;
		TextView tvIsMsgUser, tvMsg, tvTime;
	}
}
