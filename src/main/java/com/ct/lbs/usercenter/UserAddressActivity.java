/*
 * Shows the user's saved addresses in a list and lets the user open the add-address screen.
 * onCreate stores the application, builds the list with a clickable footer and requests the
 * address list. requestListener turns the server reply into a new UserAddressAdapter. onRestart
 * repeats the request, so the list is filled again when the user comes back, for example after
 * adding an address. Both the footer row and its tvAddAddress text start UserAddAddressActivity
 * with address_type "0".
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.adapter.UserAddressAdapter;
import com.ct.lbs.usercenter.model.WaiMaiAddressModel;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 类描述：用户地址管理Activity
 */
public class UserAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate before setView runs; requestData reads the hashcode and IMSI from it, so it
	 * must be assigned before the first request.
	 */
	public static LBSApplication application;

	private ListView lvUserAddress;// 地址列表
	private TextView tvAddAddress;// 增加地址按钮
	private UserAddressAdapter userAddressAdapter;// 地址列表适配器
	private ImageView ivBack;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();

		setContentView(R.layout.useraddresslist);
		// setView already sends the first request, so that request goes out before initStrictMode
		// installs its policies.
		setView();

		initStrictMode();
	}

	/**
	 * 视图定义
	 */
	private void setView() {
		// Inflated with no parent and added as a list footer, so the add row sits below the last
		// address and is still shown when the adapter has no items.
		View view = LayoutInflater.from(this).inflate(R.layout.list_add_item,
				null);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						UserAddAddressActivity.class);
				intent.putExtra("address_type", "0");
				startActivity(intent);
			}
		});
		tvAddAddress = (TextView) view.findViewById(R.id.tvAddAddress);

		// A click on the text itself goes to onClick rather than to the footer listener above, but
		// both paths open the same screen with the same extra.
		tvAddAddress.setOnClickListener(this);

		lvUserAddress = (ListView) findViewById(R.id.lvUserAddress);
		lvUserAddress.setOnItemClickListener(this);
		lvUserAddress.addFooterView(view);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		requestData();
	}

	private void requestData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		// addresstype "0" matches the address_type extra passed to the add screen.
		VerificetionParam.put("addresstype", "0");

		Requester request = new Requester(this);
		request.request(requestListener, HttpRequestID.V1.GETUSERADDRESS,
				Utily.getWholeUrl(HttpRequestID.V1.GETUSERADDRESS),
				VerificetionParam, 0, false);
	}

	/*
	 * 网络请求中转
	 */
	RequestListener requestListener = new RequestListener() {
		// Only status 1 is parsed; any other status leaves the current adapter in place.
		public void requestStatusChanged(int status, HttpRequestID httpRequestID, String result) {
			if (httpRequestID instanceof HttpRequestID.V1) {

				switch (status) {
				case 1:
					try {
						JSONObject json = JsonFriend.parseJSONObject(result);
						json.getString("retmsg");
						String retcode = json.getString("retcode");

						switch ((HttpRequestID.V1) httpRequestID) {

						case GETUSERADDRESS:
							// On retcode "0" the addresses array inside retdata is parsed into
							// WaiMaiAddressModel items; any other code installs an adapter built
							// with a null list. If parsing throws, the catch below leaves the old
							// adapter in place. Each reply replaces the adapter instead of
							// updating the existing one.
							if ("0".equals(retcode)) {
								JSONObject retdata = json
										.getJSONObject("retdata");
								JsonFriend<WaiMaiAddressModel> AddressJF = new JsonFriend<WaiMaiAddressModel>(
										WaiMaiAddressModel.class);
								List<WaiMaiAddressModel> AddressList = AddressJF
										.parseArray(retdata
												.getString("addresses"));
								userAddressAdapter = new UserAddressAdapter(
										UserAddressActivity.this, AddressList);
								// 增加适配器
								lvUserAddress.setAdapter(userAddressAdapter);
							} else {
								userAddressAdapter = new UserAddressAdapter(
										UserAddressActivity.this, null);
								// 增加适配器
								lvUserAddress.setAdapter(userAddressAdapter);
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				default:
					break;
				}
			}
		}
	};

	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.ivBack:
			// ivBack closes this screen and returns to the previous one.
			finish();
			break;
		case R.id.tvAddAddress:
			intent.setClass(getApplicationContext(), UserAddAddressActivity.class);
			intent.putExtra("address_type", "0");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on return lets an address added on UserAddAddressActivity appear without
		// rebuilding the screen.
		requestData();
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	/**
	 * Runs on each onCreate of this screen, after the first request has already been sent.
	 */
	private void initStrictMode(){
		//监管线程中的访问操作  
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()//检测磁盘读取操作  
                .detectDiskWrites()//检测磁盘写入操作  
                .detectNetwork()//检测网络请求  
                .penaltyLog() //这条语句表示，通过日志检查结果  
                .build());  
  
        // These policies apply to the main thread and the whole process, not just this screen.
        // A leaked SQLite object is only logged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects() //检测未关闭的SQLite对象  
                .penaltyLog() //同理  
                .build());
	}

}
