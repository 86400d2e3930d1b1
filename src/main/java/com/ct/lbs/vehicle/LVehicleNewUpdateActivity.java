/*
 * Edits one stored vehicle entry. onCreate fills the form from intent extras, and the user can
 * change three things: the plate attribution through LVehicleNewAttributionActivity (read back in
 * onActivityResult), the model through LVehicleNewBrandActivity (read back in onRestart from
 * application fields), and the purchase date through a date dialog. Submit checks the inputs and
 * sends UPDATE_VEHICLE. On success the application's comma-separated plate and frame lists are
 * rewritten at index carorder and handed back to the caller as the activity result.
 */
package com.ct.lbs.vehicle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LVehicleNewUpdateActivity extends Activity implements View.OnClickListener {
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
	String carid;
	/**
	 * Position of this vehicle in the application's comma-separated plate and frame lists; it is 0
	 * when the extra is absent.
	 */
	int carorder;
	String cartypename;
	String cartype;
	/**
	 * Expected in "yyyy/MM/dd" form, because onCreateDialog parses it with that pattern.
	 */
	String regdate;
	String brandlogo;
	DisplayImageOptions options;
	private final int DATE_DIALOG = 1;
	Calendar calendar = Calendar.getInstance();
	/**
	 * These stay 0 if regdate fails to parse, and the date picker is then opened with those
	 * values.
	 */
	int mYear = 0;
	int mMonth = 0;
	int mDay = 0;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set just before the brand screen is launched, so onRestart reads the application's chosen
	 * model only after that trip; it is cleared again on every restart.
	 */
	private boolean choosingModel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		// Only xml type 0 sets a layout here.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_new_add);
			break;
		default:
			break;

		}

		Intent intent = this.getIntent();
		carorder = intent.getIntExtra("carorder", 0);
		carcode = intent.getStringExtra("carcode");
		framecode = intent.getStringExtra("framecode");
		carid = intent.getStringExtra("carid");
		cartypename = intent.getStringExtra("cartypename");
		cartype = intent.getStringExtra("cartype");
		brandlogo = intent.getStringExtra("brandlogo");
		regdate = intent.getStringExtra("regdate");
		// Must run before the lines below, which use the views and the display options it creates.
		setView();
		imageLoader.displayImage("http://api.vehicle.example"
				+ brandlogo, ivCarLogo, options);
		// The plate is split into its first character for the attribution label and the rest for
		// the edit box, so "X12345" shows "X" and "12345"; requestData joins them again.
		tvAddCarAttribution.setText(carcode.charAt(0) + "");
		etCarCode.setText(carcode.substring(1) + "");
		tvCheckCar.setText(cartypename);
		etFramCode.setText(framecode);
		// requestData sends the application's vehicle id as cartype, so seeding it here keeps the
		// current type unless another value is stored before submit.
		application.setVehicle_id(cartype);
		// The prefix is four characters plus a colon, five in all; requestData drops exactly five
		// characters.
		tvShopingTime.setText("购买时间:" + regdate);
	}

	// 设置view
	private void setView() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// Memory and disk caching are off, so the logo is fetched on each display; RGB_565 uses
		// two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build();

		//车牌归属地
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
		layBack = (LinearLayout)findViewById(R.id.layBack);
		layBack.setOnClickListener(this);
		
		tvAddCarAttribution = (TextView) findViewById(R.id.tvAddCarAttribution);
		etCarCode = (EditText) findViewById(R.id.etCarCode);
		etFramCode = (EditText) findViewById(R.id.etFramCode);
	}

	// 网络请求
	private void requestData() {
		// Rebuilds the plate from the label and the upper-cased input, e.g. "X" + "ab12" gives
		// "XAB12".
		carcode = tvAddCarAttribution.getText().toString()
				+ etCarCode.getText().toString().toUpperCase();
		framecode = etFramCode.getText().toString();
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("apptype", 11 + "");
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("carorder", carorder + "");
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("nickname", application.getNickName());
		VerificetionParam.put("cartype", application.getVehicle_id());
		String date = tvShopingTime.getText().toString();
		// Drops the five-character label prefix that onCreate and the date dialog both write,
		// leaving only the date part.
		VerificetionParam.put("regdate", date.substring(5, date.length()));
		
		VerificetionParam.put("carcode", carcode);
		VerificetionParam.put("framecode", framecode);
		VerificetionParam.put("carid", carid);
		// The reply arrives asynchronously in requestListener, which finishes the activity on
		// success.
		new Requester(this).request(requestListener,
				HttpRequestID.V1.UPDATE_VEHICLE,
				HttpRequestID.V1.UPDATE_VEHICLE.getUrl(), VerificetionParam, 1,
				false);
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int statusCode, HttpRequestID tag,
				String response) {
			// Only status 1 with a V1 tag is handled; any other reply is ignored, and parse or
			// index errors are caught and printed.
			if (tag instanceof HttpRequestID.V1
					&& statusCode == 1) {
				try {
					JSONObject jsonResponse = JsonFriend.parseJSONObject(response);
					String retmsg = jsonResponse.getString("retmsg");
					String retcode = jsonResponse.getString("retcode");
					switch ((HttpRequestID.V1) tag) {
					case UPDATE_VEHICLE:
						// A retcode of "0" means success; any other code shows the server's retmsg
						// and leaves the form open.
						if ("0".equals(retcode)) {
							String[] plateNos = application.getPlateNo().split(
									",");
							String[] vehicleIdCodes = application
									.getVehicleIdCode().split(",");
							// carorder is the "carorder" extra and indexes both comma-separated
							// lists, which are kept parallel, so each entry is replaced at the
							// same index.
							plateNos[carorder] = carcode;
							vehicleIdCodes[carorder] = framecode;
							String newplateNo = "";
							String newvehicleIdCode = "";
							// Rejoins the lists with commas between items but none at the end,
							// e.g. ["A","B","C"] becomes "A,B,C"; both lists use plateNos.length.
							for (int i = 0; i < plateNos.length; i++) {
								if (i == plateNos.length - 1) {
									newplateNo += plateNos[i];
									newvehicleIdCode += vehicleIdCodes[i];
								} else {
									newplateNo += plateNos[i] + ",";
									newvehicleIdCode += vehicleIdCodes[i] + ",";
								}
							}
							Log.i("test", "newplateNo = " + newplateNo
									+ "\nnewvehicleIdCode = "
									+ newvehicleIdCode);
							// The updated lists are stored in the application and also returned to
							// the caller with carid under RESULT_OK.
							application.setPlateNo(newplateNo);
							application.setVehicleIdCode(newvehicleIdCode);
							Intent intent = new Intent();
							intent.putExtra("plateNo", newplateNo);
							intent.putExtra("vehicleIdCode", newvehicleIdCode);
							intent.putExtra("carid", carid);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), retmsg,
									Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tvSubmit:// 提交
			// Checks run in order and stop at the first failure, which shows its own toast; a null
			// or empty phone number counts as not logged in.
			if (application.getPhoneNumber() == null || application.getPhoneNumber().equals("")) {
				Toast.makeText(getApplicationContext(), "您还没有登录！", Toast.LENGTH_SHORT).show();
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
			intent.setClass(getApplicationContext(),
					LVehicleNewBrandActivity.class);
			// Flag the trip so onRestart applies the model picked on the brand screen.
			choosingModel = true;
			startActivity(intent);
			break;
		case R.id.layShopingTime: // 选择购车时间
			showDialog(DATE_DIALOG);
			break;
		case R.id.layAddCarAttribution:// 车牌归属地 
			intent.setClass(getApplicationContext(),
					LVehicleNewAttributionActivity.class);
			intent.putExtra("lvehicleAttributionName", tvAddCarAttribution.getText().toString());
			// Request code 11 must match the check in onActivityResult.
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
		// Name and photo are taken only if the flag is set and each value is non-null; the name
		// gets two trailing spaces.
		if (choosingModel && application.getVehicle_name() != null) {
			tvCheckCar.setText(application.getVehicle_name() + "  ");
		}
		if (choosingModel && application.getVehicle_photo() != null) {
			imageLoader.displayImage("http://api.vehicle.example"
					+ application.getVehicle_photo(), ivCarLogo, options);
		}
		choosingModel = false;
	}

	// 选择购车时间
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog.OnDateSetListener dataListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month,
						int dayOfMonth) {
					// 这里的年，月，日就是返回给我们的值
					String day = year + "/" + (month + 1) + "/" + dayOfMonth;
					tvShopingTime.setText("购车年月:" + day);
				}
			};
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			Date date;
			try {
				// The picker's start date comes from the regdate extra, not from the date on
				// screen; getYear counts from 1900, hence the addition, and getMonth is zero-based
				// like the picker.
				date = format.parse(regdate);
				mYear = date.getYear() + 1900;
				mMonth = date.getMonth();
				mDay = date.getDate();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 创建一个 DatePickerDialog 对象，并将它返回
			dialog = new DatePickerDialog(this, dataListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for request 11 updates the attribution label; other results
		// leave it unchanged.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==11){
				tvAddCarAttribution.setText(data.getStringExtra("lvehicleAttributionName"));
			}
		}
	}
}
