/*
 * Collects a new car's model, registration date, plate and frame number and posts them to the
 * add-vehicle service. The model is picked on a separate screen that writes its id, name and photo
 * into the shared application object; this screen clears the id on create and reads the choice
 * back in onRestart. The plate prefix comes back from another screen under request code 11, and
 * the date comes from a date dialog. On success the plate and frame number are appended to the
 * application's comma-separated lists, the first car id becomes the default, and the new id is
 * returned to the caller.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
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

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加爱车：与 LVehicleUpdataActivity 同样的表单（布局 lvehicle_add），提交 ADDVEHICLE
 */
public class LVehicleAddActivity extends Activity implements View.OnClickListener {
	private ImageView ivVehiclePhoto, iv_card;
	private TextView tvVehicleName, tvRegistData, tvSubmit;
	private LinearLayout layData, laySelectVehicle;
	private Button btBack, btLvehicleSelect;
	private EditText etFramCode, etCarCode;
	private LBSApplication application;
	private String framecode, carcode;
	/**
	 * Id passed to showDialog; onCreateDialog builds the date picker only for this id.
	 */
	private final int DATE_DIALOG = 1;
	/**
	 * Captured when the screen is created, so the picker opens at that moment's date.
	 */
	Calendar calendar = Calendar.getInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in setView. It turns off memory and disk caching, so the model photo is fetched again
	 * on each display.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_add);
			break;
		}
		// 车型由选车页写入应用，先清掉上一次的选择
		application.setVehicle_id(null);
		setView();
	}

	private void setView() {
		// Lower thread priority and LIFO order make the most recently requested image load first
		// without slowing the UI thread.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		laySelectVehicle = (LinearLayout) findViewById(R.id.laySelectVehicle);
		laySelectVehicle.setOnClickListener(this);
		tvRegistData = (TextView) findViewById(R.id.tvRegistData);
		layData = (LinearLayout) findViewById(R.id.layData);
		layData.setOnClickListener(this);
		btBack = (Button) findViewById(R.id.btBack);
		btBack.setOnClickListener(this);
		btLvehicleSelect = (Button) findViewById(R.id.btLvehicleSelect);
		btLvehicleSelect.setOnClickListener(this);
		tvVehicleName = (TextView) findViewById(R.id.tvVehicleName);
		ivVehiclePhoto = (ImageView) findViewById(R.id.ivVehiclePhoto);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		etFramCode = (EditText) findViewById(R.id.etFramCode);
		etCarCode = (EditText) findViewById(R.id.etCarCode);
		iv_card = (ImageView) findViewById(R.id.iv_card);
	}

	private void requestAddData() {
		framecode = etFramCode.getText().toString();
		// The plate is the two-character prefix on the prefix button plus the typed number in
		// upper case: "湘A" and "b1234" give "湘AB1234". Both values are kept in fields because the
		// response handler appends exactly these.
		carcode = btLvehicleSelect.getText().toString()
				+ etCarCode.getText().toString().toUpperCase();
		Map<String, String> param = new HashMap<String, String>();
		param.put("hashcode", application.getHashcode());
		param.put("mobileid", application.getImsi());
		param.put("nickname", application.getVehicle_name());
		param.put("cartype", application.getVehicle_id());
		param.put("regdate", tvRegistData.getText().toString());
		param.put("carcode", carcode);
		param.put("framecode", framecode);
		// The reply arrives in requestListener, matched by the ADDVEHICLE id.
		new Requester(this).request(requestListener, HttpRequestID.V1.ADDVEHICLE,
				Utily.getWholeUrl(HttpRequestID.V1.ADDVEHICLE), param, 0, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btBack:
			finish();
			break;
		case R.id.tvSubmit:
			// Checks run in order and stop at the first gap, so one hint shows per tap. The
			// request is sent only when every check passes.
			if (application.getPhoneNumber() == null || application.getPhoneNumber().equals("")) {
				Toast.makeText(getApplicationContext(), "您还没有登录！", Toast.LENGTH_SHORT).show();
			} else if (application.getVehicle_id() == null) {
				Toast.makeText(getApplicationContext(), "您还没有选择车型！", Toast.LENGTH_SHORT).show();
			} else if (tvRegistData.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有选择购车时间！", Toast.LENGTH_SHORT).show();
			} else if (etCarCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有输入车牌号！", Toast.LENGTH_SHORT).show();
			} else if (etFramCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(), "您还没有输入车架号！", Toast.LENGTH_SHORT).show();
			} else {
				requestAddData();
			}
			break;
		case R.id.laySelectVehicle:
			// Started without a result, because the chosen model comes back through the
			// application object and is shown in onRestart.
			intent.setClass(getApplicationContext(), LVehicleBrandActivity.class);
			startActivity(intent);
			break;
		case R.id.btLvehicleSelect:
			intent.setClass(getApplicationContext(), LvehicleSelectActivity.class);
			// Request code 11 is matched in onActivityResult to read the chosen plate prefix.
			startActivityForResult(intent, 11);
			break;
		case R.id.layData:
			showDialog(DATE_DIALOG);
			break;
		}
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int type, HttpRequestID requestId, String resultJson) {
			// Only status type 1 for this request is handled; other statuses are ignored here.
			if (requestId == HttpRequestID.V1.ADDVEHICLE && type == 1) {
				try {
					com.alibaba.fastjson.JSONObject json = JsonFriend.parseJSONObject(resultJson);
					if ("0".equals(json.getString("retcode"))) {
						String carid = json.getJSONObject("retdata").getString("carid");
						String plateNo = application.getPlateNo();
						String vehicleIdCode = application.getVehicleIdCode();
						// The two lists stay in step. With no plate yet, both start with this car;
						// otherwise a comma and the value are appended to each, so "湘A1" becomes
						// "湘A1,湘B2".
						boolean first = plateNo == null || plateNo.length() == 0;
						application.setPlateNo(first ? carcode : plateNo + "," + carcode);
						application.setVehicleIdCode(first ? framecode : vehicleIdCode + "," + framecode);
						String oldCarid = application.getCarid();
						// Only a missing, empty or "0" current id is replaced, so the first car
						// added becomes the default and later adds leave it alone.
						if (oldCarid == null || oldCarid.equals("") || oldCarid.equals("0")) {
							application.setCarid(carid);
						}
						Toast.makeText(getApplicationContext(), "添加车辆成功！", Toast.LENGTH_SHORT).show();
						// The caller, such as the empty-garage screen, receives RESULT_OK and the
						// new id under "carid".
						setResult(RESULT_OK, new Intent().putExtra("carid", carid));
						finish();
					} else {
						Toast.makeText(getApplicationContext(), json.getString("retmsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any parse error, missing field or null lookup in the reply lands here and
					// shows a generic retry hint.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交失败，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	// 从车型选择页返回后显示所选车型
	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate cleared the id, so a non-null id means a model was picked on the model screen
		// since then.
		if (application.getVehicle_id() != null) {
			tvVehicleName.setText(application.getVehicle_name() + "  ");
			imageLoader.displayImage("http://api.vehicle-service.example"
					+ application.getVehicle_photo(), ivVehiclePhoto, options);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog creates a dialog once per id and reuses it, so the picker keeps its last
		// chosen date.
		if (id != DATE_DIALOG) {
			return null;
		}
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based, hence the +1: month index 2, day 5 of year Y
				// shows as "Y-3-5", without zero padding.
				tvRegistData.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 11 is the plate-prefix screen. A cancel, or a missing extra, leaves the current
		// prefix unchanged.
		if (resultCode == RESULT_OK && requestCode == 11) {
			// 只取返回的 "湘A   长沙" 的前两个字作车牌前缀
			btLvehicleSelect.setText(data.getStringExtra("lvehicleName").subSequence(0, 2));
		}
	}

	/**
	 * Public with a View parameter so a layout onClick attribute can bind to it. It only reveals
	 * the card image; nothing here hides it again.
	 */
	public void showCard(View view) {
		iv_card.setVisibility(View.VISIBLE);
	}
}
