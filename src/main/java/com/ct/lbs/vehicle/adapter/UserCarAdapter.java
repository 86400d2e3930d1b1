/*
 * Lists the user's registered cars. Each row shows the plate code, violation count, days until
 * inspection and a car image, with detail, edit and delete actions. getView tags each action view
 * with its CarInfoModel, so the shared onClick can tell which car was tapped. Detail and edit open
 * other screens; delete sends a server request whose reply, handled by mListener, removes the
 * matching car and refreshes the list. A long press reveals the row's rltMenu, and the host can
 * ask isSelect whether that menu is showing and hide it with cancel.
 */
package com.ct.lbs.vehicle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.usercenter.model.CarInfoModel;
import com.ct.lbs.vehicle.LVehicleNewMineDetailActivity;
import com.ct.lbs.vehicle.LVehicleNewUpdateActivity;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCarAdapter extends BaseAdapter implements View.OnLongClickListener,
		View.OnClickListener {

	private final Activity context;
	private List<CarInfoModel> addressItems = null;
	private final LayoutInflater mInflater;
	private final ImageLoader imgLoader;
	DisplayImageOptions options;
	/**
	 * Holds the menu from the last long press. It is null until the first long press, and only
	 * that one view is tracked.
	 */
	private View selectCar;

	public UserCarAdapter(Activity context, List<CarInfoModel> poiItems) {
		this.context = context;
		addressItems = poiItems;
		mInflater = LayoutInflater.from(context);
		// The image loader and the display options come from the app-wide image cache manager
		// instead of being configured here.
		imgLoader = SystemManager.getInstance(context).imgCacheMgr
				.getImageLoader();
		options = SystemManager.getInstance(context).imgCacheMgr
				.getOptions(1);
	}

	@Override
	public int getCount() {
		return addressItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model; the car is recovered through view
		// tags instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is inflated anew and convertView is ignored, so each call yields fresh views
		// with their own holder.
		final ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.user_car_item, null);
		holder.iv_car = (ImageView) convertView.findViewById(R.id.iv_car);
		holder.car_num = (TextView) convertView.findViewById(R.id.car_numb);
		holder.koufen = (TextView) convertView.findViewById(R.id.koufen);
		holder.fakuan = (TextView) convertView.findViewById(R.id.fakuan);
		holder.nianjiandays = (TextView) convertView
				.findViewById(R.id.nianjiandays);
		holder.txtIllegalCount = (TextView) convertView
				.findViewById(R.id.txtIllegalCount);
		holder.txtDetail = (TextView) convertView.findViewById(R.id.txtDetail);
		holder.txtEdit = (TextView) convertView.findViewById(R.id.txtEdit);
		holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
		convertView.setTag(holder);
		if (addressItems != null && addressItems.size() > 0) {
			holder.car_num.setText(addressItems.get(position).getCarcode());
			holder.txtIllegalCount.setText(addressItems.get(position)
					.getIllegals());
			holder.nianjiandays
					.setText(addressItems.get(position).getCheckdays());
			String imgUrl = addressItems.get(position).getCarimg();
			// A non-empty carimg is appended to the API host as a path. A null or empty one shows
			// the bundled add-car placeholder instead.
			if (imgUrl != null && !imgUrl.equals("")) {
				String url = "http://api.host.example" + imgUrl;

				imgLoader.displayImage(url, holder.iv_car, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								holder.iv_car.setImageBitmap(loadedImage);
							}
						});
			} else {
				InputStream is = context.getResources().openRawResource(
						R.drawable.new_lvehicle_add_car_df);
				Bitmap mBitmap;
				try {
					mBitmap = BitmapFactory.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				holder.iv_car.setImageBitmap(mBitmap);
			}
		}

		// The same model object is set on each action view. onClick reads it back, and indexOf
		// finds it in the list by equals.
		holder.txtDetail.setTag(addressItems.get(position));
		holder.txtDetail.setOnClickListener(this);
		holder.txtDelete.setTag(addressItems.get(position));
		holder.txtDelete.setOnClickListener(this);
		holder.txtEdit.setTag(addressItems.get(position));
		holder.txtEdit.setOnClickListener(this);
		holder.car_num.setTag(addressItems.get(position));
		// The long-press listener sits on the whole row, which is why onLongClick searches v for
		// rltMenu.
		convertView.setOnLongClickListener(this);
		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {

		selectCar = v.findViewById(R.id.rltMenu);
		selectCar.setVisibility(View.VISIBLE);
		// Returning false leaves the long click unconsumed.
		return false;
	}

	private class ViewHolder {
		ImageView iv_car;
		TextView car_num, koufen, fakuan, nianjiandays, txtIllegalCount;
		TextView txtDetail, txtEdit, txtDelete;
	}

	/**
	 * Runs when the delete request finishes. Only an HTTP 200 reply with retcode "0" changes the
	 * list; any other reply is ignored.
	 */
	private final HttpListner mListener = new HttpListner() {

		@Override
		public void handle(final int code, final Object data,
				final HttpRequestID id, Map<String, String> params) {
			if (200 == code) {
				JSONObject jsonObj = JsonFriend.parseJSONObject((String) data);
				if (jsonObj != null) {
					String retcode = jsonObj.getString("retcode");
					// 0 成功
					if ("0".equals(retcode)) {
						// Finds the car by the carid in the request params. The break right after
						// remove stops the for-each before its iterator advances over the changed
						// list, which would otherwise throw ConcurrentModificationException.
						for (CarInfoModel model : addressItems) {
							if (model.getCarid().equals(params.get("carid"))) {
								addressItems.remove(model);
								break;
							}
						}
						// The list refreshes even when no car matched.
						notifyDataSetChanged();
					}

				}
			}

		}
	};

	/**
	 * Builds the delete request from the session hash, app type 11, the value from getImsi and the
	 * car id. The reply arrives at mListener.
	 */
	private void delCarInfo(String carid) {
		HashMap<String, String> params = new HashMap<String, String>();
		LBSApplication application = LBSApplication.getInstance();
		params.put("hashcode",
				application.getHashcode());
		params.put("apptype",
				"11");
		params.put("mobileid",
				application.getImsi());
		params.put("carid", carid);
		HttpTask task = new HttpTask(mListener,
				HttpRequestID.GET.USER_DEL_CAR_INFO, params);
		HttpExecutor.request(task);
	}

	/**
	 * True only when a long press has set selectCar and that menu is currently shown on screen.
	 */
	public boolean isSelect() {
		boolean flag = false;
		if (selectCar != null) {
			if (selectCar.isShown())
				flag = true;
		}

		return flag;
	}

	/**
	 * Hides the menu from the last long press. selectCar is null before any long press, so callers
	 * check isSelect first.
	 */
	public void cancel() {
		selectCar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		CarInfoModel model = (CarInfoModel) v.getTag();
		// The index is -1 if the tagged car is no longer in the list.
		int position = addressItems.indexOf(model);
		switch (v.getId()) {
		case R.id.txtDetail:

			Intent detailIntent = new Intent(v.getContext(),
					LVehicleNewMineDetailActivity.class);
			detailIntent.putExtra("carId", model.getCarid());
			detailIntent.putExtra("checkDate", model.getCheckdays());
			v.getContext().startActivity(detailIntent);

			break;
		case R.id.txtEdit:

			Intent editIntent = new Intent();

			// Passes the list index as carorder along with the car's fields. The result comes back
			// to the hosting Activity under request code 200.
			editIntent.putExtra("carorder", position);

			editIntent.putExtra("carcode", model.getCarcode());
			editIntent.putExtra("framecode", model.getCarenginecode());
			editIntent.putExtra("carid", model.getCarid());
			editIntent.putExtra("cartypename", model.getCartypename());
			editIntent.putExtra("cartype", model.getCartype());
			editIntent.putExtra("regdate", model.getRegdate());

			editIntent.putExtra("brandlogo", model.getCarimg());

			editIntent.setClass(v.getContext(), LVehicleNewUpdateActivity.class);
			context.startActivityForResult(editIntent, 200);

			break;
		case R.id.txtDelete:

			// This only sends the request; the row disappears once mListener sees a success reply.
			delCarInfo(model.getCarid());

			break;
		default:
			break;
		}

	}

}
