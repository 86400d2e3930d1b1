/*
 * Builds a one-row car dashboard: the car's traffic-violation records with photos, a summary of
 * fines and points already handled, and shortcut buttons that open service screens. The
 * constructor configures and initializes the shared ImageLoader singleton. setWzInfo supplies the
 * violation list, which getView reads only when it first inflates the row, adding one child view
 * per record to lay_weizhang. mTags holds the row tags and sets getCount, and remove and insert
 * edit it and then refresh the list. One shared clickListener maps each button id to the screen it
 * opens.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.lbs.vehicle.LVehicleIllegalDeatilActivity;
import com.ct.lbs.vehicle.LVehicleIllegalYiChuLiActivity;
import com.ct.lbs.vehicle.LvehicleInsuranceActivity;
import com.ct.lbs.vehicle.VehicleXiCheHelperActivity;
import com.ct.lbs.vehicle.model.NewMineCarDetailModel;
import com.ct.lbs.vehicle.model.NewMineCarIllegalsModel;
import com.ct.vehicle.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Base URL for violation photos; each record's number and a fixed "&t=644" suffix are appended
	 * to it in getView.
	 */
	private String WzPicUrl = "http://203.0.113.10/lbsjk/getwfxxzp_xh.php?xh=";
	/**
	 * FORECAST is the only initial entry in mTags, so the adapter starts with exactly one row.
	 */
	private static final int FORECAST = 0;
	private List<NewMineCarIllegalsModel> names;
	/**
	 * Display options set in the constructor: memory and disk caching, with RGB_565 decoding.
	 */
	DisplayImageOptions options;
	private LayoutInflater mLayoutInflater;
	private List<Integer> mTags;
	private Context context;
	private NewMineCarDetailModel carDetailModel;
	private String carId = "";
	private String bgpic = "";
	private String carno = "";

	public WeatherAdapter(Context context,
			NewMineCarDetailModel carDetailModel, String carId, String bgpic,
			String carno) {
		this.carDetailModel = carDetailModel;
		this.context = context;
		this.carId = carId;
		this.bgpic = bgpic;
		this.carno = carno;
		mTags = new ArrayList<Integer>();
		mTags.add(FORECAST);
		mLayoutInflater = LayoutInflater.from(context);

		// The loader runs below normal thread priority, keeps one size per image in memory and
		// names disk files by the MD5 of the URI. LIFO order loads the most recent requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 同一图片在内存中只缓存一种尺寸
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5
																		// 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 内存缓存
				.cacheOnDisc(true)
				// 外存卡缓存
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mTags.size();
	}

	@Override
	public Integer getItem(int position) {
		// Returns the position itself, not the tag stored in mTags.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be called before the row is first inflated, because record views are built only when
	 * convertView is null; later calls do not change a row that already exists.
	 */
	public void setWzInfo(List<NewMineCarIllegalsModel> names) {
		this.names = names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Record children are added only here, so a recycled row keeps the records it was built
		// with.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.forecast, null,
					false);
			holder.lay_weizhang = (LinearLayout) convertView
					.findViewById(R.id.lay_weizhang);
			holder.txtWzDate = (TextView) convertView
					.findViewById(R.id.txt_weizhang_date);
			holder.txtWzInfo = (TextView) convertView
					.findViewById(R.id.txt_weizhang_info);
			holder.txtBaoyang = (TextView) convertView
					.findViewById(R.id.text_baoyang);
			holder.txtCheguan = (TextView) convertView
					.findViewById(R.id.text_cheguan);
			holder.txtChexian = (TextView) convertView
					.findViewById(R.id.text_chexian);
			holder.txtJiaojing = (TextView) convertView
					.findViewById(R.id.text_jiaojing);
			holder.txtJiayou = (TextView) convertView
					.findViewById(R.id.text_jiayou);
			holder.txtJiuyuan = (TextView) convertView
					.findViewById(R.id.text_jiuyuan);
			holder.txtKuaipei = (TextView) convertView
					.findViewById(R.id.text_peichang);
			holder.txtXiche = (TextView) convertView
					.findViewById(R.id.text_xiche);
			holder.imgWzMore = (ImageView) convertView
					.findViewById(R.id.txt_weizhang_more);
			holder.imgWzShuaxin = (ImageView) convertView
					.findViewById(R.id.txt_weizhang_shuaxin);
			if (names != null && names.size() > 0) {
				for (int i = 0; i < names.size(); i++) {
					// Inflating against parent with attachToRoot false gives the record view
					// layout params without attaching it yet.
					View view = mLayoutInflater.inflate(
							R.layout.model_list_item, parent, false);
					TextView txtName = (TextView) view
							.findViewById(R.id.txt_weizhang_name);
					TextView txtDate = (TextView) view
							.findViewById(R.id.txt_weizhang_date);
					TextView txtKoufen = (TextView) view
							.findViewById(R.id.txt_weizhang_koufen);
					ImageView imgWz = (ImageView) view
							.findViewById(R.id.img_weizhang_pic);
					txtName.setText(names.get(i).getIlltitle());
					String date = names.get(i).getIlltime();
					// The time is cut at its last colon, so "10:20:30" shows as "10:20"; a null
					// time or one without a colon leaves the layout's text.
					if (date != null && date.contains(":")) {
						txtDate.setText(date.subSequence(0,
								date.lastIndexOf(":")));
					}
					imageLoader.displayImage(WzPicUrl
							+ names.get(i).getIllno() + "&t=644", imgWz,
							options, null);
					// Shown as "罚<fines>元   扣<points>分", using the record's fines and deducted
					// points.
					txtKoufen.setText("罚" + names.get(i).getIllfines()
							+ "元   扣" + names.get(i).getIlldp() + "分");
					// A final copy of i lets each anonymous listener open its own record.
					final int pos = i;
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									LVehicleIllegalDeatilActivity.class);
							// The record is passed to the detail screen under the key "vo", cast
							// to Serializable.
							intent.putExtra("vo", (Serializable) names.get(pos));
							Log.i("test", "传递到违章详情页的vo = "
									+ names.get(pos));
							context.startActivity(intent);
						}
					});
					holder.lay_weizhang.addView(view);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These lines run for both new and recycled rows, so the summary text and button listeners
		// are set on every call.
		holder.txtWzDate.setText("");
		holder.txtWzInfo.setText("已处理违章扣分" + carDetailModel.getOldilldps()
				+ "分罚款" + carDetailModel.getOldillfines() + "元");
		holder.imgWzMore.setOnClickListener(clickListener);
		holder.imgWzShuaxin.setOnClickListener(clickListener);
		holder.txtBaoyang.setOnClickListener(clickListener);
		holder.txtCheguan.setOnClickListener(clickListener);
		holder.txtChexian.setOnClickListener(clickListener);
		holder.txtJiaojing.setOnClickListener(clickListener);
		holder.txtJiayou.setOnClickListener(clickListener);
		holder.txtJiuyuan.setOnClickListener(clickListener);
		holder.txtKuaipei.setOnClickListener(clickListener);
		holder.txtXiche.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * The Integer parameter selects List.remove(Object), which removes by value, not by index; an
	 * empty list is skipped.
	 */
	public void remove(Integer item) {
		if (mTags != null && mTags.size() > 0) {
			mTags.remove(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Inserts at index to; an index outside 0..size throws IndexOutOfBoundsException.
	 */
	public void insert(Integer item, int to) {
		if (mTags != null) {
			mTags.add(to, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * View中使用到的组件
	 * 
	 */
	static class ViewHolder {

		LinearLayout lay_weizhang;
		TextView txtName;
		TextView txtWzDate;
		TextView txtWzInfo;
		TextView txtJiayou;
		TextView txtXiche;
		TextView txtKuaipei;
		TextView txtCheguan;
		TextView txtJiaojing;
		TextView txtChexian;
		TextView txtJiuyuan;
		TextView txtBaoyang;
		ImageView imgWzMore;
		ImageView imgWzShuaxin;
	}

	/**
	 * One listener serves every dashboard button and chooses the target screen by the clicked
	 * view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts as an empty Intent; cases that should open nothing set it to null, so the
			// check at the end skips startActivity.
			Intent it = new Intent();
			switch (v.getId()) {
			case R.id.txt_weizhang_info:
				it = null;
				break;
			// The handled-violations screen receives the car id, car number and background picture
			// given to the constructor.
			case R.id.txt_weizhang_more:
				it.setClass(context, LVehicleIllegalYiChuLiActivity.class);
				it.putExtra("carId", carId);
				it.putExtra("carno", carno);
				it.putExtra("bgpic", bgpic);
				break;
			case R.id.txt_weizhang_shuaxin:
				it = null;
				break;
			// Most service shortcuts open the same VehicleXiCheHelperActivity and differ only in
			// the "type" string extra.
			case R.id.text_jiayou:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1102");
				break;
			case R.id.text_xiche:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1103");
				break;
			case R.id.text_peichang:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1107");
				break;
			case R.id.text_cheguan:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1106");
				break;
			case R.id.text_jiaojing:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1109");
				break;
			// Insurance opens its own screen with no extras.
			case R.id.text_chexian:
				it.setClass(context, LvehicleInsuranceActivity.class);
				break;
			case R.id.text_jiuyuan:
				it.setClass(context, VehicleXiCheHelperActivity.class);
				it.putExtra("type", "1104");
				break;
			case R.id.text_baoyang:
				it = null;
				break;
			}
			if (it != null)
				context.startActivity(it);
		}
	};

}
