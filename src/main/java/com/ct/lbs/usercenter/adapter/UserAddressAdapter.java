/*
 * Shows delivery addresses in a list, pairing each address with the signed-in user's phone number
 * and nickname, and lets a row's delete button remove that address on the server. The click posts
 * the address id, mobileid and hashcode from a background thread. It then switches back to the
 * Activity's UI thread to read retcode, show a toast and, on success, drop the entry from the
 * shared list and redraw. The Context passed in must be an Activity, because the callback casts it
 * to one to reach runOnUiThread.
 */
package com.ct.lbs.usercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.Global;
import com.ct.lbs.usercenter.UserAddressActivity;
import com.ct.lbs.usercenter.model.WaiMaiAddressModel;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.json.JsonFriend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址适配器
 */
public class UserAddressAdapter extends BaseAdapter {
	private Context context;
	private List<WaiMaiAddressModel> data;
	private LayoutInflater inflater;
	private UserAddressAdapter userAddressAdapter;

	public UserAddressAdapter(Context context,List<WaiMaiAddressModel> data) {
		this.inflater = LayoutInflater.from(context);
		userAddressAdapter = this;
		// The list is kept by reference, so a successful delete also shortens the caller's list.
		this.data = data;
		this.context=context;
		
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
		final ViewHolder holder;	
		// A row is inflated and its four views looked up only once; the ViewHolder stored in the
		// tag lets recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.useraddresslist_item, null);
			holder.gourmet_addess_addess=(TextView) convertView.findViewById(R.id.gourmet_addess_addess);
			holder.gourmet_addess_num=(TextView) convertView.findViewById(R.id.gourmet_addess_num);
			holder.gourmet_addess_name=(TextView) convertView.findViewById(R.id.gourmet_addess_name);
			holder.gourmet_delete_addess=(TextView) convertView.findViewById(R.id.gourmet_delete_addess);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Phone and nickname come from the application object, so they are the same on every row;
		// only the address text varies.
		holder.gourmet_addess_num.setText(UserAddressActivity.application.getPhoneNumber());
		holder.gourmet_addess_name.setText(UserAddressActivity.application.getNickName());
		// The five parts are joined with no separator, in the order getC_provice, getC_city,
		// getC_county, getC_road, getC_village; a null part shows as the text null.
		holder.gourmet_addess_addess.setText(data.get(position).getC_provice()+data.get(position).getC_city()+data.get(position).getC_county()+data.get(position).getC_road()+data.get(position).getC_village());
		
		// A listener is set on every bind and replaces the one left from the row's previous
		// position, so the captured position is always the one now shown.
		holder.gourmet_delete_addess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Map<String, String> HeartParam = new HashMap<String, String>();
				HeartParam.put("mobileid", UserAddressActivity.application.getImsi());
				HeartParam.put("hashcode", UserAddressActivity.application.getHashcode());
				HeartParam.put("addressid", data.get(position).getId());
				// The row's entry, since other rows may be deleted while this request runs.
				final WaiMaiAddressModel item = data.get(position);

				// The request runs off the UI thread; its answer is handled back on it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpRequest request = new HttpRequest(context);
						ReturnData returndata = request.doPostRequest(Global.SERVER_URL+"AD_1_1_6.ashx", HeartParam);
						final String result = returndata.content;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Null content is reported as a network error; otherwise the
								// reply's retcode decides between the success and failure toasts.
								if (result != null) {
									JSONObject json = JsonFriend.parseJSONObject(result);
									String retcode = json.getString("retcode");
									if("0".endsWith(retcode)){
										Toast.makeText(context, "删除成功！",
												Toast.LENGTH_SHORT).show();
										data.remove(item);
										// Runs after the removal and on the UI thread, so the list
										// re-reads getCount and its rows from the shortened data.
										userAddressAdapter.notifyDataSetChanged();
									}else{
										Toast.makeText(context, "删除失败！",
												Toast.LENGTH_SHORT).show();
									}

								}else{
									Toast.makeText(context, "网络出现错误！请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}).start();
			
			}

			
		});
        
		return convertView;
	}
	private class ViewHolder {
		TextView gourmet_addess_addess,gourmet_addess_num,gourmet_delete_addess,gourmet_addess_name;
	}
	
}
