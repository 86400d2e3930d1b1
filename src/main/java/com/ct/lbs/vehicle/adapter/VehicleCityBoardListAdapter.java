/*
 * Binds a list of city board traffic reports to rows that show the road, a remark, a traffic-type
 * icon and an hour:minute post time. The constructor stores the list and an inflater, and it
 * initialises the shared ImageLoader singleton with a LIFO task queue and MD5 disc file names. It
 * also builds display options that cache in memory and on disc and decode as RGB_565. getView
 * inflates a new row on each call and fills it from the VO. It gives each row its own
 * expand/collapse listener holding that row's arrow and remark views, so the toggle state lives in
 * that listener.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.lbs.vehicle.model.VehicleCityBoardListVO;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.List;

public class VehicleCityBoardListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<VehicleCityBoardListVO> listdata;
	
	private MyOnClickListener listener;
	
	private Context context;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public VehicleCityBoardListAdapter(Context context,List<VehicleCityBoardListVO> listdata){
		this.context = context;
		this.listdata = listdata;
		inflater = LayoutInflater.from(context);
		
		// The configuration goes to the process-wide singleton, which is the same instance held in
		// the imageLoader field.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
		
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so the list shows no rows.
		return (listdata != null && listdata.size() > 0) ? listdata.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range for List.get.
		return (listdata != null && listdata.size() > 0) ? listdata.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VehicleCityBoardListVO vo = listdata.get(position);
		ViewHold viewhold = new ViewHold();
		// convertView is replaced by a freshly inflated layout every time, so each row starts from
		// the layout's defaults and no field left by an earlier row needs resetting.
		convertView = inflater.inflate(R.layout.vehicle_cityboard_list_item, null);
		viewhold.posttimeTxt = (TextView)convertView.findViewById(R.id.vehicle_cityboard_list_item_posttimeTxt);
		viewhold.posttimeIv = (ImageView)convertView.findViewById(R.id.vehicle_cityboard_list_item_posttimeIv);
		viewhold.traffictypeIv = (ImageView)convertView.findViewById(R.id.vehicle_cityboard_list_item_traffictypeIv);
		viewhold.roadTxt = (TextView)convertView.findViewById(R.id.vehicle_cityboard_list_item_roadTxt);
		viewhold.remarkTxt = (TextView)convertView.findViewById(R.id.vehicle_cityboard_list_item_remarkTxt);
		viewhold.moreIv = (ImageView)convertView.findViewById(R.id.vehicle_cityboard_list_item_moreIv);
		viewhold.layContent = (LinearLayout)convertView.findViewById(R.id.vehicle_cityboard_list_item_layContent);
		convertView.setTag(viewhold);
		
		viewhold.roadTxt.setText(vo.getRoad());
		viewhold.remarkTxt.setText(vo.getRemark());
		setTraffictypeView(vo.getTraffictype(),viewhold.traffictypeIv);

		// posttime is "date time"; only hours and minutes are shown
		String posttimet = vo.getPosttime();
		// Expects a space before the time and colons inside it: "D 08:30:15" gives t1[1]
		// "08:30:15", then t2 ["08","30","15"], then "08:30"; a value with no space or no colon
		// makes the array index throw ArrayIndexOutOfBoundsException.
		String[] t1 = posttimet.split(" ");
		String[] t2 = t1[1].split(":");
		String posttime = t2[0] + ":" + t2[1];
		viewhold.posttimeTxt.setText(posttime);
		// Only the last row hides its post-time icon; INVISIBLE keeps the icon's space in the
		// layout, and other rows keep the visibility set in the freshly inflated layout.
		if(position == listdata.size()-1){
			viewhold.posttimeIv.setVisibility(View.INVISIBLE);
		}
		
		// Each call creates a new listener bound to this row's views; the field ends up holding
		// the one made by the most recent getView.
		listener = new MyOnClickListener(viewhold.moreIv,viewhold.remarkTxt);
		viewhold.layContent.setOnClickListener(listener);
		return convertView;
	}
	
	private class ViewHold{
		TextView posttimeTxt;
		ImageView posttimeIv;
		ImageView traffictypeIv;
		LinearLayout layContent;
		ImageView moreIv;
		TextView roadTxt;
		TextView remarkTxt;
	}

	/**
	 * Parses type as an int and sets the icon for codes 1 to 4; any other number leaves the
	 * ImageView as inflated, and a null or non-numeric string throws NumberFormatException.
	 */
	public void setTraffictypeView(String type,ImageView iv){
		switch (Integer.parseInt(type)){
		case 1:
			iv.setImageResource(R.drawable.vehicle_cityboard_yongdu);
			break;
		case 2:
			iv.setImageResource(R.drawable.vehicle_cityboard_jiaojing);
			break;
		case 3:
			iv.setImageResource(R.drawable.vehicle_cityboard_shigu);
			break;
		case 4:
			iv.setImageResource(R.drawable.vehicle_cityboard_shigong);
			break;
		}
	}
	
	/**
	 * isShowMore starts true, so the first click decodes the bottom arrow and allows up to 10
	 * remark lines, and the next click restores the right arrow and 2 lines, alternating after
	 * that; the bitmap is decoded from resources on every click.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		ImageView moreIv;
		TextView remarkTxt;
		boolean isShowMore = true;
		public MyOnClickListener(ImageView moreIv,TextView remarkTxt){
			this.moreIv = moreIv;
			this.remarkTxt = remarkTxt;
		}
		@Override
		public void onClick(View v) {
			if(isShowMore){
				moreIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.vehicle_cityboard_bottomarrow ));
				remarkTxt.setMaxLines(10);
				isShowMore = false;
			}else{
				moreIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.vehicle_cityboard_rightarrow ));
				remarkTxt.setMaxLines(2);
				isShowMore = true;
			}
		}
	}
}
