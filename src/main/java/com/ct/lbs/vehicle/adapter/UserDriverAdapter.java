/*
 * Shows the user's driver licences, each row with the holder's name and the number of days until
 * the next yearly anniversary of the issue date. Tapping a licence's delete icon deletes it.
 * getView tags each delete icon with its position, and onClick turns that position into a delete
 * request. On a success reply, mListner removes the licence with the matching did and refreshes
 * the list; on retcode 1 it shows the server's message. Rows are recycled through a ViewHolder
 * kept as the view tag.
 */
package com.ct.lbs.vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.usercenter.model.DriverInfoModel;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDriverAdapter extends BaseAdapter implements View.OnClickListener {
	private List<DriverInfoModel> addressItems = null;
	private final LayoutInflater mInflater;
	private final Context context;

	public UserDriverAdapter(Context context, List<DriverInfoModel> poiItems) {
		this.context = context;
		addressItems = poiItems;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return addressItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled convertView already
		// carries its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.user_driverlicence_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DriverInfoModel driverInfoModel = addressItems.get(position);
		holder.name.setText(driverInfoModel.getUname());

		Calendar calendar = Calendar.getInstance();
		// The part of the issue date before any space must be year/month/day. The month is made
		// 0-based for Calendar, and the day is also lowered by one.
		int expiryDateMonth = Integer.valueOf(
				driverInfoModel.getIssuedate().split(" ")[0].split("/")[1])
				.intValue() - 1;
		int expiryDateDay = Integer.valueOf(
				driverInfoModel.getIssuedate().split(" ")[0].split("/")[2])
				.intValue() - 1;
		long now = System.currentTimeMillis();
		calendar.setTimeInMillis(now);
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DATE);
		// Picks the next occurrence: this year if the month/day is still ahead, otherwise next
		// year, and an equal day counts as passed. For example, month field 05 and day 20 give
		// month 4 and day 19; with today in April (month 3), the target lands this year.
		if (expiryDateMonth > curMonth
				|| (expiryDateMonth == curMonth && expiryDateDay > curDay))
			calendar.set(Calendar.YEAR, curYear);
		else
			calendar.set(Calendar.YEAR, curYear + 1);
		// A day field of 01 becomes 0, which lenient Calendar rolls to the last day of the
		// previous month.
		calendar.set(Calendar.MONTH, expiryDateMonth);
		calendar.set(Calendar.DATE, expiryDateDay);
		// Converts milliseconds to days with integer division, which drops any remainder. Because
		// calendar kept the current time of day, a target nine calendar days ahead usually yields
		// 9.
		int useTime = (int) ((calendar.getTimeInMillis() - now) / 1000 / 60 / 60 / 24);
		holder.date.setText("距离下一次消分日期还有" + useTime + "天");
		// The position tag is read back in onClick and refers to the list as it was when the row
		// was bound.
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(this);
		return convertView;
	}

	private class ViewHolder {

		TextView name;
		TextView date;
		ImageView delete;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		DriverInfoModel driverInfoModel = addressItems.get(position);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hashcode", LBSApplication
				.getInstance().getHashcode());
		params.put("mobileid", LBSApplication
				.getInstance().getImsi());
		params.put("apptype",
				"11");
		params.put("did",
				driverInfoModel.getDid());
		HttpTask task = new HttpTask(mListner,
				HttpRequestID.GET.USER_DEL_DRIVE_LIENCE, params);
		HttpExecutor.request(task);
	}

	/**
	 * Acts only on HTTP 200 replies to the delete-licence request. Retcode 0 removes the licence
	 * whose did matches the request params; retcode 1 toasts retmsg when it is non-empty.
	 */
	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int code, Object data, HttpRequestID id,
				Map<String, String> params) {
			if (code == 200 && id.equals(HttpRequestID.GET.USER_DEL_DRIVE_LIENCE)) {
				JSONObject jsonObj = JsonFriend.parseJSONObject((String) data);
				if (jsonObj != null) {
					String retCode = jsonObj.getString("retcode");
					if ("0".equals(retCode)) {
						for (DriverInfoModel model : addressItems) {
							if (model.getDid().equals(
									params.get("did"))) {
								// Breaking right after remove keeps the for-each iterator from
								// advancing over the changed list.
								addressItems.remove(model);
								break;
							}
						}
						notifyDataSetChanged();

					} else if ("1"
							.equals(retCode)) {
						String retMsg = jsonObj.getString("retmsg");
						if (!TextUtils.isEmpty(retMsg))
							Toast.makeText(context, retMsg, Toast.LENGTH_SHORT)
									.show();
					}

				}

			}

		}
	};

}
