/*
 * Renders a feed of push messages grouped by day, giving each a read or unread label and one of
 * three row layouts. A row shows a date header only when its day differs from the row above. The
 * layout and content come from the first case that matches, in this order: a shop list, an illegal
 * list, a traffic list, objtype "99", an order list, objtype "98". Order rows also build a display
 * number from pubdate and the order id. Shop, order and "98" rows fetch a picture through the
 * ImageLoader singleton that the constructor configures, and pubdate is read as a date, a space,
 * then a time.
 */
package com.ct.lbs.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.model.PushModel;
import com.ct.lbs.usercenter.model.PushNewsModel;
import com.ct.lbs.usercenter.model.PushOrderModel;
import com.ct.lbs.usercenter.model.PushShopModel;
import com.ct.vehicle.R;
import com.funlib.utily.DateTimeUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 乐搜圈的Adpter
 */
public class UserLbsAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getView reads it on every call, so changes to it show only after
	 * notifyDataSetChanged.
	 */
	private List<PushModel> data;
	private LayoutInflater inflater;
	private Context context;
	// 图片缓存处理器
	private ImageLoader imageLoader;
	// 图片缓存option描述
	DisplayImageOptions options;

	public UserLbsAdapter(Context context, List<PushModel> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;

		// Configures the process-wide ImageLoader singleton with lower thread priority, one cached
		// size per image, disk files named by MD5 and newest requests served first, so rows just
		// scrolled into view get their pictures before older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.user_lbs_item, null);
			holder.rlStyleThree = (RelativeLayout) convertView.findViewById(R.id.rlStyleThree);
			holder.rlStyleTwo = (RelativeLayout) convertView.findViewById(R.id.rlStyleTwo);
			holder.rlStyleOne = (LinearLayout) convertView.findViewById(R.id.rlStyleOne);
			holder.rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
			holder.tv_trip_item_time = (TextView) convertView.findViewById(R.id.tv_trip_item_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName); // 标题
			holder.tvNameTwo = (TextView) convertView.findViewById(R.id.tvNameTwo);
			holder.tvTimeTwo = (TextView) convertView.findViewById(R.id.tvTimeTwo);
			holder.tvContentTwo = (TextView) convertView.findViewById(R.id.tvContentTwo);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.tv_number_1 = (TextView) convertView.findViewById(R.id.tv_number_1);
			holder.tv_number_2 = (TextView) convertView.findViewById(R.id.tv_number_2);
			// Same id as tv_trip_item_time, so both fields refer to the one date header text view.
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_trip_item_time);
			holder.iv_order_shop = (ImageView) convertView.findViewById(R.id.iv_order_detail_shop);
			holder.tv_order_detail_top = (TextView) convertView.findViewById(R.id.tv_order_detail_top);
			holder.tv_order_detail_name = (TextView) convertView.findViewById(R.id.tv_order_detail_name);
			holder.tv_order_address = (TextView) convertView.findViewById(R.id.tv_order_detail_address);
			holder.tv_order_detail_phone = (TextView) convertView.findViewById(R.id.tv_order_detail_phone);
			holder.tv_order_counts = (TextView) convertView.findViewById(R.id.tv_order_detail_counts);
			holder.tv_order_detail_ting = (TextView) convertView.findViewById(R.id.tv_order_detail_ting);
			holder.tv_order_detail_number = (TextView) convertView.findViewById(R.id.tv_order_detail_numbers);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The day is pubdate up to its first space, so pubdate must contain a space or substring
		// throws. The first row always shows the header; a later row shows it only when its day
		// text differs from the previous row's. Example: two rows whose pubdates share the text
		// before the space get one header, above the first of them.
		if (position == 0) {
			
			holder.rlTitle.setVisibility(View.VISIBLE);
			holder.tv_trip_item_time.setText(data.get(position).getPubdate().substring(0, data.get(position).getPubdate().indexOf(" ")));
			
		} else {
			String date = data.get(position).getPubdate().substring(0, data.get(position).getPubdate().indexOf(" ")).trim().toString();
			String date_next = data.get(position - 1).getPubdate().substring(0, data.get(position - 1).getPubdate().indexOf(" "));
			
			if(date.equals(date_next)){
				// Both branches set visibility because a recycled row keeps whatever its previous
				// binding left.
				holder.rlTitle.setVisibility(View.GONE);
			} else {
				holder.rlTitle.setVisibility(View.VISIBLE);
				holder.tv_trip_item_time.setText(data.get(position).getPubdate().substring(0, data.get(position).getPubdate().indexOf(" ")));
			}
		
		}
		
		// Only status "1" counts as read; any other value, null included, shows unread.
		if ("1".equals(data.get(position).getStatus())) {
			holder.tvState.setText("已读");
		} else {
			holder.tvState.setText("未读");
		}
		
		// The first matching branch wins, so a message carrying both a shop and an order shows as
		// a shop row, and every list tested before the match must not be null. Each branch sets
		// all three style containers because a recycled row may still show another style.
		if(data.get(position).getShop().size() != 0) { // 推送商家
			
			holder.rlStyleOne.setVisibility(View.GONE);
			holder.rlStyleTwo.setVisibility(View.VISIBLE);
			holder.rlStyleThree.setVisibility(View.GONE);
			holder.tvNameTwo.setText(data.get(position).getShop().get(0).getShopname());
			holder.tvNameTwo.setVisibility(View.VISIBLE);
			// The time text is everything after the first space of pubdate, e.g. "09:10" from a
			// pubdate ending in " 09:10".
			holder.tvTimeTwo.setText(data.get(position).getPubdate()
					.substring(data.get(position).getPubdate().indexOf(" ")+1, data.get(position).getPubdate().length()));
			// Two ideographic spaces (U+3000) indent the message like a paragraph; the link line
			// below it is indented by four.
			holder.tvContentTwo.setText("\u3000\u3000" + data.get(position).getInfo()
					+ "\n\u3000\u3000\u3000\u3000点击查看详情>>");
			// Only the first shop's name and picture are used; the picture path is appended to the
			// picture server's base URL.
			imageLoader.displayImage(Global.PIC_SERVER_URL+data.get(position).getShop().get(0).getShoppic(), holder.ivImage, options);
		
		} else if(data.get(position).getIllegal().size() != 0) { // 违章信息
			
			// Illegal and traffic rows share the style-one layout and the same helper label; only
			// the branch test differs.
			holder.rlStyleOne.setVisibility(View.VISIBLE);
			holder.rlStyleTwo.setVisibility(View.GONE);
			holder.rlStyleThree.setVisibility(View.GONE);
			holder.tvName.setText("乐搜小助手");
			holder.tvContent.setText("\u3000\u3000" + data.get(position).getInfo()
					+ "\n\u3000\u3000\u3000\u3000点击查看详情>>");
			holder.tvTime.setText(data.get(position).getPubdate()
					.substring(data.get(position).getPubdate().indexOf(" ")+1, data.get(position).getPubdate().length()));
		
		} else if (data.get(position).getTraffic().size() != 0) { // 交通类信息
			
			holder.rlStyleOne.setVisibility(View.VISIBLE);
			holder.rlStyleTwo.setVisibility(View.GONE);
			holder.rlStyleThree.setVisibility(View.GONE);
			holder.tvName.setText("乐搜小助手");
			holder.tvContent.setText("\u3000\u3000" + data.get(position).getInfo()
					+ "\n\u3000\u3000\u3000\u3000点击查看详情>>");
			holder.tvTime.setText(data.get(position).getPubdate()
					.substring(data.get(position).getPubdate().indexOf(" ")+1, data.get(position).getPubdate().length()));
		
		} else if("99".equals(data.get(position).getObjtype())) { // 新闻
			
			holder.rlStyleOne.setVisibility(View.VISIBLE);
			holder.rlStyleTwo.setVisibility(View.GONE);
			holder.rlStyleThree.setVisibility(View.GONE);
			holder.tvName.setText("乐搜新闻");
			holder.tvContent.setText("\u3000\u3000" + data.get(position).getInfo()
					+ "\n\u3000\u3000\u3000\u3000点击查看详情>>");
			holder.tvTime.setText(data.get(position).getPubdate()
					.substring(data.get(position).getPubdate().indexOf(" ")+1, data.get(position).getPubdate().length()));
		
		} else if(data.get(position).getOrder().size() != 0){ // 订单推送类
			
			holder.rlStyleOne.setVisibility(View.GONE);
			holder.rlStyleTwo.setVisibility(View.GONE);
			holder.rlStyleThree.setVisibility(View.VISIBLE);
			// tv_order_time is the date header view (see tv_order_time), so it is written only
			// while the header is hidden and the day text stays.
			if (holder.rlTitle.getVisibility() != View.VISIBLE) {
				holder.tv_order_time.setText(""+data.get(position).getOrder().get(0).getOrdertime());
			}
  			holder.tv_order_detail_top.setText(data.get(position).getOrder().get(0).getShopname());
  			holder.tv_order_detail_name.setText("订餐人:"+data.get(position).getOrder().get(0).getCustname());
  		
  			holder.tv_order_detail_phone.setText("电话:"+data.get(position).getOrder().get(0).getCustmobile());
  			// The count and table lines appear only for a non-empty value other than "0";
  			// otherwise they are hidden so a recycled row's old text does not show through.
  			String pepeloNum = data.get(position).getOrder().get(0).getCustmember();
  			if(pepeloNum != null && pepeloNum.length() > 0 && !pepeloNum.equals("0")){
  				holder.tv_order_counts.setText("人数:"+data.get(position).getOrder().get(0).getCustmember()+"人");
  				holder.tv_order_counts.setVisibility(View.VISIBLE);
  			}else{
  				holder.tv_order_counts.setVisibility(View.GONE);
  			}
  			String deskNum = data.get(position).getOrder().get(0).getTables();
  			if(deskNum != null && deskNum.length() > 0 && !deskNum.equals("0")){
  				holder.tv_order_detail_ting.setText("桌数:"+data.get(position).getOrder().get(0).getTables()+"桌");
  				holder.tv_order_detail_ting.setVisibility(View.VISIBLE);
  			}else{
  				holder.tv_order_detail_ting.setVisibility(View.GONE);
  			}
  			
  			String address = data.get(position).getOrder().get(0).getCustaddress();
  			// The address line appears for any non-empty value, "0" included; a null or empty
  			// address hides it.
  			if(address != null && address.length() > 0){
  				holder.tv_order_address.setText("地址:"+data.get(position).getOrder().get(0).getCustaddress());
  				holder.tv_order_address.setVisibility(View.VISIBLE);
  			}else{
  				holder.tv_order_address.setVisibility(View.GONE);
  			}
  			String orderCode = data.get(position).getOrder().get(0).getOrderid();
  			String month;
  			String day;
  			// 订单号左侧补零至6位
  			if(orderCode != null && orderCode.length() > 0){
  				// Example: id "42" becomes "000042"; ids of six or more characters stay as they
  				// are, and a null id ends up as the text null in the number.
  				while(orderCode.length()<6){
  					orderCode = "0"+orderCode;
  				}
  			}
  			
  			// Calendar.MONTH is zero-based. Month and day are padded to two digits and come from
  			// the day the order's notice was sent (pubdate). Example: month 3, day 7 and id "42"
  			// give "CS" + year + "0307000042".
  			Calendar placed = DateTimeUtils.getCurrentDateTime();
  			// parse reads the leading yyyy-MM-dd and ignores the time after it; if it fails, the
  			// Calendar returned by DateTimeUtils.getCurrentDateTime is used unchanged.
  			try {
  				placed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(data.get(position).getPubdate()));
  			} catch (ParseException e) {
  				e.printStackTrace();
  			}
  			month = String.valueOf((placed.get(Calendar.MONTH))+1);
  			if(month.length()<2){
  				month = "0"+month;
  			}
  			
  			day = String.valueOf(placed.get(Calendar.DATE));
  			if(day.length()<2){
  				day = "0"+day;
  			}
  			
  			orderCode = "CS"+placed.get(Calendar.YEAR)+month+day+orderCode;
  			
  			holder.tv_order_detail_number.setText("单号:"+orderCode);
  			// replace changes every ".jpg" in the path to "_002.jpg", e.g. "a.jpg" to "a_002.jpg";
  			// a path without ".jpg" is requested as given.
  			String newUrl = data.get(position).getOrder().get(0).getShoppic().replace(".jpg", "_002.jpg");
  			imageLoader.displayImage(Global.PIC_SERVER_URL+newUrl, holder.iv_order_shop, options);
   		
		} else if("98".equals(data.get(position).getObjtype())) {
			
			holder.rlStyleOne.setVisibility(View.GONE);
			holder.rlStyleTwo.setVisibility(View.VISIBLE);
			holder.rlStyleThree.setVisibility(View.GONE);
			// The title is written but hidden, so this style-two row shows only time, text and
			// picture, all taken from the first push entry.
			holder.tvNameTwo.setText(data.get(position).getPush().get(0).getPushtitle());
			holder.tvNameTwo.setVisibility(View.GONE);
			holder.tvTimeTwo.setText(data.get(position).getPubdate()
					.substring(data.get(position).getPubdate().indexOf(" ")+1, data.get(position).getPubdate().length()));
			holder.tvContentTwo.setText("\u3000\u3000" + data.get(position).getInfo()
					+ "\n\u3000\u3000\u3000\u3000点击查看详情>>");
			imageLoader.displayImage(Global.PIC_SERVER_URL+data.get(position).getPush().get(0).getPushpic(), holder.ivImage, options);
		}
		// A message that matches no branch keeps the style visibilities the view already had: as
		// inflated for a new row, or from its last binding when recycled.
		return convertView;
	}



	private class ViewHolder {
		LinearLayout rlStyleOne;
		RelativeLayout rlStyleTwo,rlStyleThree,rlTitle;
		TextView tv_trip_item_time, tvState, tvContent, tvTime, tvName,tvNameTwo,tvTimeTwo,tvContentTwo,tv_number_1,tv_number_2;
		ImageView ivImage,iv_order_shop;
		TextView tv_order_time,tv_order_detail_top,tv_order_detail_name,tv_order_detail_phone,tv_order_address,
			tv_order_detail_ting,tv_order_detail_number,tv_order_counts;
	}
	
	
}
