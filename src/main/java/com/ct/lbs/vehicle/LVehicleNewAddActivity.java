/*
 * Collects a new car's model, purchase date, plate and frame number and posts them to the
 * add-vehicle service. The model screen writes its choice into the shared application object,
 * which onCreate clears first and onRestart reads back. The plate prefix is sent to the
 * attribution screen and returned under request code 11. On success the comma-separated plate and
 * frame lists in the application grow by this car, the first car id becomes the default, and both
 * lists and the new id go back to the caller.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增车辆：与 LVehicleNewUpdateActivity 同一布局，提交 ADDVEHICLE，成功后把车牌号和车架号加到应用的列表末尾
 */
public class LVehicleNewAddActivity extends Activity implements View.OnClickListener {
	private LinearLayout layBack;
	private LinearLayout layAddCarAttribution;
	private LinearLayout layShopingTime;
	private TextView tvCheckCar;
	private TextView tvShopingTime;
	private TextView tvSubmit;
	private TextView tvAddCarAttribution;
	private ImageView ivCarLogo;
	private LBSApplication application;
	private EditText etFramCode, etCarCode;
	String carcode;
	String framecode;
	DisplayImageOptions options;
	/**
	 * Id passed to showDialog; onCreateDialog builds the date picker only for this id.
	 */
	private final int DATE_DIALOG = 1;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Built in setView. It turns off memory and disk caching, so the model photo is fetched again
	 * on each display.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_new_add);
			break;
		default:
			break;
		}
		// 车型由选车页写入应用，先清掉上一次的选择
		application.setVehicle_id(null);
		// The photo is cleared together with the id, so no earlier model's picture carries over.
		application.setVehicle_photo(null);
		setView();
	}

	private void setView() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

		layAddCarAttribution = (LinearLayout) findViewById(R.id.layAddCarAttribution);
		layAddCarAttribution.setOnClickListener(this);
		tvCheckCar = (TextView) findViewById(R.id.tvCheckCar);// 选车
		tvCheckCar.setOnClickListener(this);
		ivCarLogo = (ImageView) findViewById(R.id.ivCarLogo);
		layShopingTime = (LinearLayout) findViewById(R.id.layShopingTime);
		layShopingTime.setOnClickListener(this);
		tvShopingTime = (TextView) findViewById(R.id.tvShopingTime);// 购买时间
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		layBack = (LinearLayout) findViewById(R.id.layBack);
		layBack.setOnClickListener(this);
		tvAddCarAttribution = (TextView) findViewById(R.id.tvAddCarAttribution);
		etCarCode = (EditText) findViewById(R.id.etCarCode);
		etFramCode = (EditText) findViewById(R.id.etFramCode);
	}

	private void requestData() {
		// The plate is the attribution prefix plus the typed number in upper case: "湘A" and
		// "b1234" give "湘AB1234". Both values are kept in fields for the response handler to
		// append.
		carcode = tvAddCarAttribution.getText().toString()
				+ etCarCode.getText().toString().toUpperCase();
		framecode = etFramCode.getText().toString();
		Map<String, String> param = new HashMap<String, String>();
		// 11 + "" turns the number into the string "11".
		param.put("apptype", 11 + "");
		param.put("hashcode", application.getHashcode());
		param.put("mobileid", application.getImsi());
		param.put("nickname", application.getNickName());
		param.put("cartype", application.getVehicle_id());
		// The label reads, for example, "购车年月:Y/3/5", and substring(5) sends "Y/3/5".
		String date = tvShopingTime.getText().toString();
		// 去掉 "购车年月:" 五个字
		param.put("regdate", date.substring(5, date.length()));
		param.put("carcode", carcode);
		param.put("framecode", framecode);
		// The reply arrives in requestListener.
		new Requester(this).request(requestListener,
				HttpRequestID.V1.ADDVEHICLE,
				HttpRequestID.V1.ADDVEHICLE.getUrl(), param, 1, false);
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID tag,
				String response) {
			// Any V1 id with status 1 is handled; ADDVEHICLE is the only request this screen
			// sends.
			if (tag instanceof HttpRequestID.V1 && statusCode == 1) {
				try {
					JSONObject json = JsonFriend.parseJSONObject(response);
					// Read before the code check so it can be shown when retcode is not "0".
					String retmsg = json.getString("retmsg");
					if ("0".equals(json.getString("retcode"))) {
						String carid = json.getJSONObject("retdata").getString("carid");
						// 车牌号、车架号按车辆顺序用逗号连接
						String plateNo = application.getPlateNo();
						String vehicleIdCode = application.getVehicleIdCode();
						// Both lists are rebuilt together: "湘A1" plus "湘B2" gives "湘A1,湘B2", and
						// the frame codes grow the same way.
						if (plateNo == null || plateNo.length() == 0) {
							plateNo = carcode;
							vehicleIdCode = framecode;
						} else {
							plateNo += "," + carcode;
							vehicleIdCode += "," + framecode;
						}
						application.setPlateNo(plateNo);
						application.setVehicleIdCode(vehicleIdCode);
						String oldCarid = application.getCarid();
						// Only a missing, empty or "0" current id is replaced, so the first car
						// added stays the default.
						if (oldCarid == null || oldCarid.equals("") || oldCarid.equals("0")) {
							application.setCarid(carid);
						}
						// Returns the full updated lists and the new id, so the caller can refresh
						// without reading the application object.
						Intent intent = new Intent();
						intent.putExtra("plateNo", plateNo);
						intent.putExtra("vehicleIdCode", vehicleIdCode);
						intent.putExtra("carid", carid);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), retmsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tvSubmit:// 提交
			// Checks run in order and stop at the first gap, so one hint shows per tap. The
			// request is sent only when every check passes.
			if (application.getPhoneNumber() == null || application.getPhoneNumber().equals("")) {
				Toast.makeText(getApplicationContext(), "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else if (application.getVehicle_id() == null) {
				Toast.makeText(getApplicationContext(), "您还没有选择车型！", Toast.LENGTH_SHORT).show();
			} else if (tvShopingTime.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有选择购车时间！", Toast.LENGTH_SHORT).show();
			} else if (etCarCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有输入车牌号！", Toast.LENGTH_SHORT).show();
			} else if (etFramCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有输入车架号！", Toast.LENGTH_SHORT).show();
			} else {
				requestData();
			}
			break;
		case R.id.tvCheckCar:// 选车型
			// Started without a result, because the chosen model comes back through the
			// application object and is shown in onRestart.
			intent.setClass(getApplicationContext(), LVehicleNewBrandActivity.class);
			startActivity(intent);
			break;
		case R.id.layShopingTime: // 选择购车时间
			showDialog(DATE_DIALOG);
			break;
		case R.id.layAddCarAttribution:// 车牌归属地
			intent.setClass(getApplicationContext(), LVehicleNewAttributionActivity.class);
			// The current prefix is passed so the attribution screen can show it. The new prefix
			// returns under the same key with code 11.
			intent.putExtra("lvehicleAttributionName", tvAddCarAttribution.getText().toString());
			startActivityForResult(intent, 11);
			break;
		case R.id.layBack:// 返回
			finish();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从选车型页返回
		if (application.getVehicle_name() != null && application.getVehicle_id() != null) {
			tvCheckCar.setText(application.getVehicle_name() + "  ");
			imageLoader.displayImage("http://api.vehicle.example"
					+ application.getVehicle_photo(), ivCarLogo, options);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dataListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month,
						int dayOfMonth) {
					// Months are zero-based, hence the +1: month index 2, day 5 of year Y becomes
					// "Y/3/5", without zero padding.
					String day = year + "/" + (month + 1) + "/" + dayOfMonth;
					tvShopingTime.setText("购车年月:" + day);
				}
			};
			// showDialog creates this once per id and reuses it, so the picker keeps its last
			// chosen date.
			dialog = new DatePickerDialog(this, dataListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the attribution screen. A cancel leaves the current prefix unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 11) {
			tvAddCarAttribution.setText(data.getStringExtra("lvehicleAttributionName"));
		}
	}
}
