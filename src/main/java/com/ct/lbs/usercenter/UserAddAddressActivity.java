/*
 * Lets the user enter an address and submit it to the server. The intent extra address_type picks
 * the title, and for "0" the fields are prefilled from a cached location JSON string. onCreate
 * reads the extra and the cached string before setView wires the views and does the prefill. On
 * save, requestData sends every field plus hashcode and IMSI as form parameters. requestListener
 * then shows the server's result and closes the screen on success.
 */
package com.ct.lbs.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.vehicle.model.GaoDeAddress;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增地址界面 --》个人中心
 * 分为家庭、单位和送餐
 */
public class UserAddAddressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private SharedPreferences mPrefs;
	private LBSApplication application;
	private GaoDeAddress mAddress;
	/**
	 * Defaults to "" so the emptiness check in setView also works when the preference key is
	 * absent.
	 */
	private String objAddress = "";
	private ImageView newpeple_cancel;
	private Button newpeple_save;
	private TextView tvAddressType;
	/**
	 * Holds "2" (home), "1" (work) or "0" (delivery); any other value, including null, leaves the
	 * title unchanged and skips the prefill.
	 */
	private String address_type;
	private EditText etAddressName;
	private EditText etProbice;
	private EditText etCity;
	private EditText etCounty;
	private EditText etRoad;
	private EditText etVillage;
	private EditText etAddress_dess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		//家庭为2 单位为1 送餐为0
		address_type = this.getIntent().getStringExtra("address_type");
		// The layout must be set before setView, since findViewById only finds views after
		// setContentView.
		setContentView(R.layout.useraddaddress);
		mPrefs = getSharedPreferences("LocationService", MODE_PRIVATE);
		// Read before setView runs, because only the delivery branch there consumes it.
		objAddress = mPrefs.getString("gaodeAddress", "");
		setView();
	}
	private void setView(){
		tvAddressType = (TextView) findViewById(R.id.tvAddressType);
		etAddressName = (EditText) findViewById(R.id.etAddressName);
		etProbice = (EditText) findViewById(R.id.etProbice);
		etCity = (EditText) findViewById(R.id.etCity);
		etCounty = (EditText) findViewById(R.id.etCounty);
		etRoad = (EditText) findViewById(R.id.etRoad);
		etVillage = (EditText) findViewById(R.id.etVillage);
		etAddress_dess = (EditText) findViewById(R.id.etAddress_dess);
		newpeple_save = (Button) findViewById(R.id.newpeple_save);
		newpeple_save.setOnClickListener(this);
		newpeple_cancel = (ImageView) findViewById(R.id.newpeple_cancel);
		newpeple_cancel.setOnClickListener(this);
		if("2".equals(address_type)){
			tvAddressType.setText("添加家庭地址");
		}else if("1".equals(address_type)){
			tvAddressType.setText("添加单位地址");
		}else if("0".equals(address_type)){
			tvAddressType.setText("添加送餐地址");
			// Nothing is parsed when no location was cached, so the fields start blank.
			if (!objAddress.equals("")) {
				JsonFriend<GaoDeAddress> gdJs = new JsonFriend<GaoDeAddress>(GaoDeAddress.class);
				GaoDeAddress gdAddress = gdJs.parseObject(objAddress);
				// If parsing yields null, the fields stay empty rather than failing.
				if (gdAddress!=null) {
					etProbice.setText(gdAddress.getProvince());
					etCity.setText(gdAddress.getCityname());
					etCounty.setText(gdAddress.getDistinct());
					etRoad.setText(gdAddress.getStreet());
					// The cached building goes into the description field; the name and village
					// are left for the user to type.
					etAddress_dess.setText(gdAddress.getBuilding());
				}
			}
		}
	}
	private void requestData(){
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("addresstype", address_type);
		VerificetionParam.put("addressname", etAddressName.getText().toString());
		VerificetionParam.put("provice", etProbice.getText().toString());
		VerificetionParam.put("city", etCity.getText().toString());
		VerificetionParam.put("county", etCounty.getText().toString());
		VerificetionParam.put("road", etRoad.getText().toString());
		VerificetionParam.put("village", etVillage.getText().toString());
		VerificetionParam.put("address_dess", etAddress_dess.getText().toString());
		// The same request id builds the URL and is handed back in requestStatusChanged, where it
		// selects the ADDUSERADDRESS branch.
		new Requester(this).request(requestListener, HttpRequestID.V1.ADDUSERADDRESS,
				Utily.getWholeUrl(HttpRequestID.V1.ADDUSERADDRESS), VerificetionParam, 0,
				false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpeple_cancel:
			finish();
			break;
		case R.id.newpeple_save:
			// Only the name is required; the other fields may be sent as empty strings.
			if(etAddressName.getText().toString().length() != 0){
				requestData();
			}else Toast.makeText(getApplicationContext(), "您输入的地址命名不能为空！", Toast.LENGTH_SHORT).show();
			
			break;
		default:
			break;
		}
	}
	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID requestId,
				String responseString) {
			// Only statusCode 1 with a V1 id is handled; any other status produces no message at
			// all.
			if ((requestId instanceof HttpRequestID.V1) && statusCode == 1) {
				try {
					JSONObject json = JsonFriend.parseJSONObject(responseString);
					String retmsg = json.getString("retmsg");
					String retcode = json.getString("retcode");
					HttpRequestID.V1 v1 = (HttpRequestID.V1) requestId;
					switch (v1) {
						case ADDUSERADDRESS:
							// retcode "0" shows success and closes the screen; any other code
							// shows the server's retmsg and keeps the form open for another try.
							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(), 
										"添加地址成功！", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT)
								.show();
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
					// A malformed response or a missing key is only logged, so the user sees no
					// feedback.
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
