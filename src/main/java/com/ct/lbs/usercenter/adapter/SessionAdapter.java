/*
 * Turns a list of chat messages into rows: a message whose author id equals the current user's id
 * uses the right-hand layout, and all others use the left-hand one. Each row shows a rounded
 * avatar loaded through ImageLoader, the sender's name in bold and the message text rendered as
 * HTML. In that HTML, imageGetter_resource turns expression codes into inline drawables. The
 * partner's nickname, avatar path and uid come in through the constructor. The avatar path "lbs"
 * marks the assistant chat, which uses a bundled head image, a fixed name and no profile link.
 */
package com.ct.lbs.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.define.BusiPoiType;
import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.UserOtherMainActivity;
import com.ct.lbs.usercenter.model.SessionModel;
import com.ct.lbs.usercenter.util.SetRoundBitmap;
import com.ct.vehicle.R;
import com.funlib.log.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class SessionAdapter extends BaseAdapter {
	Context context;
	private static final int ITEMCOUNT = 2;// 消息类型的总数
	private List<SessionModel> coll;// 消息对象数组
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String nickname;// 对方的昵称
	private String imgurl;// 对方头像的url
	private String uid;
	LBSApplication lbsApplication;
	private Activity activity;
	/**
	 * Edge length in pixels for inline expression images; it stays -1 until the constructor reads
	 * the chat_expression_wh dimension.
	 */
	int expression_wh = -1;
	DisplayImageOptions options;

	public SessionAdapter(Context context, List<SessionModel> coll,
			String userName, String imgurl, String uid, Activity activity) {
		this.coll = coll;
		this.nickname = userName;
		this.uid = uid;
		this.imgurl = imgurl;
		this.context = context;
		this.activity = activity;
		lbsApplication = LBSApplication.getInstance();
		mInflater = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.expression_wh =(int)(this.context.getResources()
				.getDimension(R.dimen.chat_expression_wh));
	}

	private String msgConvert(String content) {
		// Matches each code in its HTML-encoded form because getView encodes the content before
		// calling this. Each match becomes an img tag whose src is the drawable id, which
		// imageGetter_resource parses back.
		for(int i=0;i<BusiPoiType.expressionList.size();i++)
			content=content.replace(TextUtils.htmlEncode(BusiPoiType.expressionList.get(i).code), "<img src=\"" + BusiPoiType.expressionList.get(i).drableId + "\" />");
		Log.v("_____________","2content = "+content);
		return content;
	}
	
	/**
	 * Example: "a\nb" becomes "a<br/>b". It runs on text that is already encoded, so the
	 * ampersands it inserts are not escaped again.
	 */
	public static String replaceSpaceToCode(String str){
		return str.replace(" ", "&nbsp;").replace("\n", "<br/>");
	}
	
	/**
	 * Html.fromHtml calls this for each img tag, so source must be a resource id in decimal form,
	 * as msgConvert writes it.
	 */
	final Html.ImageGetter imageGetter_resource = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);// 取出资源ID.
			Drawable drawable = context.getResources().getDrawable(rId);// 获取drawable实例.
			drawable.setBounds(0, 0, expression_wh, expression_wh);// 这里设置图片的大小,需要在layout->dimens.xml设置chat_expression_wh
			return drawable;
		}
	};
	
	@Override
	public int getCount() {
		if (coll == null || coll.size() == 0) {
			return 0;
		} else {
			return coll.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 0 for messages from others and 1 for the user's own, both below the count of 2 that
	 * getViewTypeCount reports, as ListView requires.
	 */
	public int getItemViewType(int position) {
		SessionModel entity = coll.get(position);
		if (!entity.getAuth_id().equals(lbsApplication.getUserid())) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so each row's
			// layout always matches its author.
			SessionModel entity = coll.get(position);
			boolean isComMsg = entity.getAuth_id().equals(lbsApplication.getUserid());
			if (!isComMsg) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.isComMsg = isComMsg;
			viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		String url = imgurl;
		
		// Own messages show the current user's photo. Other messages use the bundled assistant
		// head for "lbs" or the partner's path on the picture server, and every branch rounds the
		// loaded bitmap.
		if(isComMsg){
			imageLoader.displayImage(
					Global.PIC_SERVER_URL+lbsApplication.getUserphoto(),
					viewHolder.imageView, options, new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							viewHolder.imageView.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
						}
					});
		}else{
			if(url.equals("lbs")){
				imageLoader.displayImage( "drawable://" + R.drawable.lesou_zhushou_head, viewHolder.imageView, options, new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						viewHolder.imageView.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
					}
				});
			}else{
				imageLoader.displayImage(Global.PIC_SERVER_URL+url,viewHolder.imageView, options, new SimpleImageLoadingListener() {
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						viewHolder.imageView.setImageBitmap(SetRoundBitmap.round(loadedImage, 140));
					}
				});
			}
		}
		
		String chatterName = lbsApplication.getNickName();
		// Only a real partner's avatar opens their profile; the assistant's avatar does not, and
		// the user's own rows keep the user's nickname.
		if(!isComMsg && !imgurl.equals("lbs")){
			chatterName = nickname;
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,UserOtherMainActivity.class);
					intent.putExtra("uid", uid);
					// handed on to the chat that the profile opens
					intent.putExtra("name", nickname);
					intent.putExtra("imgurl", imgurl);
					activity.startActivity(intent);
				}
			});
		}else if(imgurl.equals("lbs") && !entity.getAuth_id().equals(lbsApplication.getUserid())){
			chatterName = "小助手";
		}
		
		// Order matters here. The raw text is HTML-encoded first so it cannot inject markup. Next,
		// spaces and newlines become &nbsp; and <br/> so Html.fromHtml keeps them. Only then are
		// expression codes replaced with img tags, which an earlier encoding pass would escape.
		// For example, "a b" becomes "a&nbsp;b".
		String msgcontnent = msgConvert(replaceSpaceToCode(TextUtils.htmlEncode(entity.getContent())));
		// The name is encoded too so it cannot add markup, and String.valueOf turns a null name
		// into the text null. The row reads as the bold name, a colon, then the message, with img
		// tags resolved through imageGetter_resource.
		viewHolder.tvContent.setText(Html.fromHtml("<b>"+TextUtils.htmlEncode(String.valueOf(chatterName))+"</b>:<font>"+msgcontnent+"</font>", imageGetter_resource,null));
		viewHolder.tvTime.setText(entity.getPub_date());
		return convertView;
	}

	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	static class ViewHolder {
		public ImageView imageView;
		public TextView tvContent;
		public TextView tvTime;
		public boolean isComMsg = true;
	}

}
