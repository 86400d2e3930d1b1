/*
 * Shows the user's registered cars, one row per NewMineCarModel, with plate, penalty points,
 * fines, violations, an inspection value, the last query time and the brand logo, and handles each
 * row's edit, detail and delete actions. getView binds recycled rows through a ViewHolder and tags
 * each action view with its model, so onClick can get back the model and its index in the list.
 * Edit starts LVehicleNewUpdateActivity for a result with request code 200, and detail starts
 * LVehicleNewMineDetailActivity. Delete sends a USER_DEL_CAR_INFO request whose listener removes
 * the matching car and refreshes the list once the server answers with retcode "0".
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.vehicle.LVehicleNewMineDetailActivity;
import com.ct.lbs.vehicle.LVehicleNewUpdateActivity;
import com.ct.lbs.vehicle.model.NewMineCarModel;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>ClassName: LVehicleNewMineCarsAdapter</p>
 *
 * <p>
 * Description:新的我的车辆信息适配器
 * </p>
 */
public class LVehicleNewMineCarsAdapter extends BaseAdapter implements View.OnClickListener {
	private final LayoutInflater inflater;
	/**
	 * Stored by reference and changed in place by the delete listener, so the caller's list loses
	 * the deleted car too.
	 */
	private final List<NewMineCarModel> data;
	/**
	 * Typed as Activity because the edit action calls startActivityForResult on it, so the edit
	 * result returns to this Activity.
	 */
	Activity context;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LVehicleNewMineCarsAdapter(Activity context, List<NewMineCarModel> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialises the shared ImageLoader singleton that the imageLoader field also points to.
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position and getItemId returns 0, so onClick finds models through
		// view tags, not through these methods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lvehicle_new_mine_item, null);
			holder.tvCarNo = (TextView) convertView.findViewById(R.id.tvCarNo);
			// The bold typeface is set once at inflation and stays with the view when it is
			// recycled.
			holder.tvCarNo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.tvDps = (TextView) convertView.findViewById(R.id.tvDps);
			holder.tvFines = (TextView) convertView.findViewById(R.id.tvFines);
			holder.tvIllegals = (TextView) convertView.findViewById(R.id.tvIllegals);
			holder.tvCheckdate = (TextView) convertView.findViewById(R.id.tvCheckdate);
			holder.tvCheckdate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			holder.tvLastTime = (TextView) convertView.findViewById(R.id.tvLastTime);
			holder.ivCarLogo = (ImageView) convertView.findViewById(R.id.ivCarLogo);
			holder.layCheckdate = (LinearLayout) convertView.findViewById(R.id.layCheckdate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvCarNo.setText(data.get(position).getCarno());
		// Points and fines go inside fixed text: dps 6 shows "扣分 共6分" and fines 200 shows "罚款
		// 共200元".
		holder.tvDps.setText("扣分 共"+data.get(position).getDps()+"分");
		holder.tvFines.setText("罚款 共"+ data.get(position).getFines()+"元");
		holder.tvIllegals.setText(data.get(position).getIllegals());
		holder.tvCheckdate.setText(data.get(position).getCheckdate());
		// The check date is parsed as an integer to pick the badge: above 180 gives inspection_0,
		// 61 to 180 gives inspection_1, and 60 or less gives inspection_2, so "90" gets
		// inspection_1. A null value keeps the recycled view's previous background, and text that
		// is not a number throws NumberFormatException.
		if(data.get(position).getCheckdate()!=null){
			if(Integer.parseInt(data.get(position).getCheckdate())>180){
				holder.layCheckdate.setBackgroundResource(R.drawable.new_lvehicle_inspection_0);
			}else if(Integer.parseInt(data.get(position).getCheckdate())>60){
				holder.layCheckdate.setBackgroundResource(R.drawable.new_lvehicle_inspection_1);
			}else{
				holder.layCheckdate.setBackgroundResource(R.drawable.new_lvehicle_inspection_2);
			}
		}
		// A null or empty last sync time shows fixed "no last query time" text in place of a
		// timestamp.
		if(!TextUtils.isEmpty(data.get(position).getLastsynctime())){
			holder.tvLastTime.setText("上次查询时间: "+data.get(position).getLastsynctime());
		}else{
			holder.tvLastTime.setText("没有上次查询时间！");
		}
		
		// A null logo clears the recycled image view.
		if (data.get(position).getBrandlogo() != null) {
			imageLoader.displayImage(Global.PIC_SERVER_URL + data.get(position).getBrandlogo(), holder.ivCarLogo, options);
		} else {
			imageLoader.cancelDisplayTask(holder.ivCarLogo);
			holder.ivCarLogo.setImageDrawable(null);
		}
		
		// The action views are looked up on every bind and re-tagged with the current model, so a
		// recycled row never acts on the car it showed before.
		View txtEdit = convertView.findViewById(R.id.txtEdit);
		txtEdit.setOnClickListener(this);
		txtEdit.setTag(data.get(position));
		
		View txtDelete = convertView.findViewById(R.id.txtDelete);
		txtDelete.setOnClickListener(this);
		txtDelete.setTag(data.get(position));
		
		View txtDetail = convertView.findViewById(R.id.txtDetail);
		txtDetail.setOnClickListener(this);
		txtDetail.setTag(data.get(position));
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvCarNo,tvDps,tvFines,tvIllegals,tvCheckdate,tvLastTime;
		ImageView ivCarLogo;
		LinearLayout layCheckdate;
	}
	
	/**
	 * Runs when the delete request finishes and reads the car id back from the params it sent, so
	 * the car removed is the one that was asked for even if the list changed in the meantime. The
	 * car is removed only on HTTP 200 with retcode "0"; any other answer leaves the list as it is.
	 */
	private final HttpListner mListener = new HttpListner() {

		@Override
		public void handle(int responseCode, Object responseData,
				HttpRequestID mRequestID, Map<String, String> requestParams) {
			if (200 == responseCode) {
				JSONObject json = JsonFriend.parseJSONObject((String) responseData);
				if (json != null) {
					String retcode = json.getString("retcode");
					if ("0".equals(retcode)) {
						// Breaking right after remove stops the for-each loop before its iterator
						// moves on over the changed list; only the first car with that id goes,
						// and getCaiid must not be null for each car checked.
						for (NewMineCarModel model :data) {
							if (model.getCaiid().equals(requestParams.get("carid"))) {
								data.remove(model);
								break;
							}
						}
						// Called after any retcode "0", even when no car matched.
						notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		NewMineCarModel model = (NewMineCarModel)v.getTag();
		// indexOf returns -1 if the tagged model is no longer in the list; that index is passed on
		// as carorder for edit.
		int position = data.indexOf(model);
		switch (v.getId()) {
		case R.id.txtEdit:
			Intent intent = new Intent();
			intent.putExtra("carorder", position);
			intent.putExtra("carcode", model.getCarno());
			intent.putExtra("framecode", model.getCarframe());
			intent.putExtra("carid", model.getCaiid());
			intent.putExtra("cartypename", model.getCartypename());
			intent.putExtra("cartype", model.getCartype());
			intent.putExtra("brandlogo", model.getBrandlogo());
			intent.putExtra("regdate", model.getRegdate());
			intent.setClass(v.getContext(), LVehicleNewUpdateActivity.class);
			// Request code 200 lets the host Activity tell this edit screen's result apart in its
			// result callback.
			context.startActivityForResult(intent, 200);
			break;
			
		case R.id.txtDetail:
			Intent detail = new Intent(v.getContext(),LVehicleNewMineDetailActivity.class);
			detail.putExtra("carId", model.getCaiid());
			detail.putExtra("checkDate",model.getCheckdate());
			// Detail is started from the clicked view's context and expects no result.
			v.getContext().startActivity(detail);
			break;
			
		case R.id.txtDelete:
			delCarInfo(model.getCaiid());
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the delete request from the app's session values: the hashcode, the IMSI as mobileid,
	 * a fixed apptype "11" and the car id, which mListener later reads back to find the row to
	 * remove.
	 */
	private void delCarInfo(String carid) {
		HashMap<String, String> params = new HashMap<String, String>();
		LBSApplication app = LBSApplication.getInstance();
		params.put("hashcode", app.getHashcode());
		params.put("apptype", "11");
		params.put("mobileid", app.getImsi());
		params.put("carid", carid);
		
		HttpTask task = new HttpTask(mListener, HttpRequestID.GET.USER_DEL_CAR_INFO, params);
		// The request finishes later through mListener, and the list stays unchanged until then,
		// so tapping delete twice sends two requests.
		HttpExecutor.request(task);
	}
}
