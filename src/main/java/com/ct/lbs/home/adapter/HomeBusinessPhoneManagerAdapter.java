/*
 * Shows a merchant's phone entries as rows, each with an editable number and description plus
 * change and delete buttons. A button click copies the row's values into the adapter fields btel,
 * btintr and btid, then a request method builds a parameter map from those fields and the hosting
 * activity's session values and sends it. The shared requestListener reads the reply's retcode,
 * shows a toast and, on success or on a parse failure, asks the activity to reload everything
 * through requestAllData. The constructor also initialises the global ImageLoader singleton.
 */
package com.ct.lbs.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.home.HomeBusinessPhoneManagerActivity;
import com.ct.lbs.home.model.HomeBusinessPhoneManagerVO;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 商户主页 电话管理
 */
public class HomeBusinessPhoneManagerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HomeBusinessPhoneManagerVO> listdata;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();// 实例获取
	
	private HomeBusinessPhoneManagerActivity activity;
	/**
	 * Together with btintr and btid, set by the click handler right before the matching request
	 * method reads it, so each request carries the values of the most recent click.
	 */
	private String btel;
	private String btintr;
	private String btid;
	
	DisplayImageOptions options;

	public HomeBusinessPhoneManagerAdapter(Context context,
			List<HomeBusinessPhoneManagerVO> listdata) {
		this.context = context;
		// The context must be a HomeBusinessPhoneManagerActivity; any other context makes this
		// cast throw a ClassCastException before the adapter is usable.
		activity =  ((HomeBusinessPhoneManagerActivity)context);
		this.listdata = listdata;
		this.inflater = LayoutInflater.from(context);
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// avoid out of memory
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// 配置图片属性
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 缓存到内存
				.cacheOnDisc(true) // 缓存到sd卡
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0, so the list shows no rows rather than failing.
		return (listdata != null && listdata.size() > 0) ? listdata.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise a position outside the list makes get
		// throw.
		return (listdata != null && listdata.size() > 0) ? listdata.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused: each call inflates a new row and refills both fields from
		// the value object, so text typed into a row is replaced by the stored values whenever
		// that row is rebuilt.
		HomeBusinessPhoneManagerVO vo = listdata.get(position);
		ViewHold viewhold = new ViewHold();
		View view = inflater.inflate(R.layout.home_business_phonemanager_list_item,
				null);
		viewhold.phoneTxt = (EditText) view
				.findViewById(R.id.home_business_phonemanager_list_item_phoneTxt);
		viewhold.miaoshuTxt = (EditText) view
				.findViewById(R.id.home_business_phonemanager_list_item_miaoshuTxt);
		viewhold.changeBtn = (Button) view
				.findViewById(R.id.home_business_phonemanager_list_item_changeBtn);
		viewhold.deleteBtn = (Button) view
				.findViewById(R.id.home_business_phonemanager_list_item_deleteBtn);
		view.setTag(viewhold);
		viewhold.phoneTxt.setText(vo.getBtel());
		viewhold.miaoshuTxt.setText(vo.getBtintr());
		// One listener serves both buttons of a row; onClick tells them apart by view id and uses
		// the captured position and the row's own text fields.
		MyBtnOnClickListener listener = new MyBtnOnClickListener(position, viewhold.phoneTxt,viewhold.miaoshuTxt);
		viewhold.changeBtn.setOnClickListener(listener);
		viewhold.deleteBtn.setOnClickListener(listener);
		return view;
		
	}

	private class ViewHold {
		EditText phoneTxt, miaoshuTxt;
		Button changeBtn, deleteBtn;
	}
	
	private class MyBtnOnClickListener implements View.OnClickListener {
		int position;
		TextView phoneTxt,miaoshuTxt;

		public MyBtnOnClickListener(int position, TextView phoneTxt,TextView miaoshuTxt) {
			super();
			this.position = position;
			this.phoneTxt = phoneTxt;
			this.miaoshuTxt = miaoshuTxt;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_business_phonemanager_list_item_changeBtn:
				// Appending an empty string turns the field's CharSequence into a String for the
				// parameter map.
				btel = phoneTxt.getText() + "";
				btintr = miaoshuTxt.getText() + "";
				// The entry id is read from the list at click time, so the position must still
				// match the same entry in listdata.
				btid = listdata.get(position).getBtid();
				requestChangeData(position);
				break;
				
			case R.id.home_business_phonemanager_list_item_deleteBtn:
				btid = listdata.get(position).getBtid();
				requestDeleteData(position);
				break;

			default:
				break;
			}

		}
	}
	
	private void requestChangeData(int position) {
		// The session values mobileid, hashcode, bid and apptype are read from the activity's
		// fields each time a request is built.
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", activity.mobileid);
		Param.put("hashcode", activity.hashcode);
		Param.put("bid", activity.bid);
		Param.put("apptype", activity.apptype);
		Param.put("btel", btel);
		Param.put("btintr", btintr);
		Param.put("btid", btid);
		// The same request id goes in as the request's identity and as the key for building its
		// URL; requestStatusChanged later switches on that identity to pick the success message.
		new Requester((HomeBusinessPhoneManagerActivity) context).request(
				requestListener,
				HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_CHANGE,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_CHANGE),
				Param);
	}
	
	private void requestDeleteData(int position) {
		Map<String, String> Param = new HashMap<String, String>();
		Param.put("mobileid", activity.mobileid);
		Param.put("hashcode", activity.hashcode);
		Param.put("bid", activity.bid);
		Param.put("apptype", activity.apptype);
		// Delete sends only the entry id with the session values, without btel or btintr.
		Param.put("btid", btid);
		new Requester((HomeBusinessPhoneManagerActivity) context).request(
				requestListener,
				HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_DELETE,
				Utily.getWholeUrl(HttpRequestID.V1.HOME_BUSINESS_NUMBERMANAGER_DELETE),
				Param);
	}
	
	RequestListener requestListener =new RequestListener() {
		
		@Override
		public void requestStatusChanged(int fromType, HttpRequestID requestID,
				String str) {
			if (requestID instanceof HttpRequestID.V1) {
				// Only a fromType of 1 is handled; replies with any other value are ignored
				// without a toast or a reload.
				if (fromType == 1) {
					try {
						JSONObject object = JsonFriend.parseJSONObject(str);
						String resultcode = object.getString("retcode");

						// Only retcode "0" counts as success; "3" and every other code show the
						// same failure toast, and neither triggers a reload.
						if ("3".equals(resultcode)) {

							// A duration of 1 is Toast.LENGTH_LONG; the success toasts below use
							// 0, Toast.LENGTH_SHORT.
							Toast.makeText(activity,
									"额,加载失败。。", 1)
									.show();
						}
						// 成功
						else if ("0".equals(resultcode)) {
							object.getString("retmsg");
							switch (((HttpRequestID.V1) requestID)) {
							
							case HOME_BUSINESS_NUMBERMANAGER_CHANGE:
								Toast.makeText(activity,
										"修改成功！", 0)
										.show();
								// After a successful change the activity requests the full list
								// again instead of the adapter editing listdata itself.
								activity.requestAllData();
								break;

							case HOME_BUSINESS_NUMBERMANAGER_DELETE:
								Toast.makeText(activity,
										"删除成功！", 0)
										.show();
								// Deletion is handled the same way: the row disappears only once
								// the activity's reload brings back the new data.
								activity.requestAllData();
								break;

							default:
								break;
							}
						} else {
							Toast.makeText(activity,
									"额,加载失败。。", 1)
									.show();
						}

					} catch (Exception e) {
						// A response that fails to parse prints the trace, shows the failure
						// message and reloads the list so it reflects the server state.
						e.printStackTrace();
						Toast.makeText(activity,
								"额,加载失败。。", 1)
								.show();
						activity.requestAllData();
					}
				}
			}
			
		}
	};

}
