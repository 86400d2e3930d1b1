/*
 * Lets a user edit one saved vehicle: onCreate loads the record for the intent's "carid" with a
 * GETMINEVEHICLE request, and requestListener fills the model name, registration date, plate
 * prefix, plate remainder and frame code from the first entry returned. The model name and id are
 * kept on the LBSApplication object, so onRestart redisplays them and submit sends them. Submit
 * checks the inputs, then sends UPDATAMINEVEHICLE, and a "0" retcode closes the screen. The date
 * picker and the plate-prefix screen write back into the views that submit later reads.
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
import com.ct.lbs.vehicle.model.MineCarModel;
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
import java.util.List;
import java.util.Map;

public class LVehicleUpdataActivity extends Activity implements View.OnClickListener {
	private ImageView ivVehiclePhoto, iv_card;
	private TextView tvVehicleName, tvRegistData, tvSubmit,tv_showtext;
	private LinearLayout layData, laySelectVehicle,ll_click,ll_show_card;
	private Button btBack, btLvehicleSelect;
	private EditText etFramCode, etCarCode;
	private LBSApplication application;
	/**
	 * carid comes from the launching intent and goes into both requests; framecode and carcode are
	 * only filled when the update is sent.
	 */
	private String carid, framecode, carcode;
	private final int DATE_DIALOG = 1;
	Calendar calendar = Calendar.getInstance();
	/**
	 * mMonth is kept 1-based, so onCreateDialog subtracts 1 before handing it to the picker.
	 */
	int mYear = 0, mMonth = 0, mDay = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		carid = getIntent().getStringExtra("carid");
		// Only xml_type 0 sets a layout, and setView looks up views in that layout.
		switch (application.getXml_type()) {
		case 0:
			setContentView(R.layout.lvehicle_updata);
			break;
		}
		// The views must be found before requestCarData, because the response handler writes into
		// them.
		setView();
		requestCarData();
	}

	/**
	 * Also adds this activity to the application's shared list and sets up the image loader that
	 * onRestart uses. The display options turn off memory and disk caching, so each photo is
	 * fetched again.
	 */
	private void setView() {
		application.arrayList.add(this);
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
		// The current date is stored here once and becomes the picker's starting date, e.g. the
		// 5th of March gives mMonth 3 and the picker 2.
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		tvVehicleName = (TextView) findViewById(R.id.tvVehicleName);
		ivVehiclePhoto = (ImageView) findViewById(R.id.ivVehiclePhoto);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		etFramCode = (EditText) findViewById(R.id.etFramCode);
		etCarCode = (EditText) findViewById(R.id.etCarCode);
		iv_card = (ImageView) findViewById(R.id.iv_card);
	}

	private void requestCarData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("carid", carid);
		Requester requester = new Requester(this);
		requester.request(requestListener, HttpRequestID.V1.GETMINEVEHICLE,
				Utily.getWholeUrl(HttpRequestID.V1.GETMINEVEHICLE), VerificetionParam, 0, false);
	}

	/**
	 * nickname and cartype come from application state, first set by the GETMINEVEHICLE response.
	 * carorder is always "1".
	 */
	private void requestUpdataData() {
		framecode = etFramCode.getText().toString();
		// The plate sent is the prefix on the button plus the typed part in upper case, e.g.
		// "b12345" is sent as the prefix followed by "B12345".
		carcode = btLvehicleSelect.getText().toString()
				+ etCarCode.getText().toString().toUpperCase();

		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("carid", carid);
		VerificetionParam.put("nickname", application.getVehicle_name());
		VerificetionParam.put("cartype", application.getVehicle_id());
		VerificetionParam.put("regdate", tvRegistData.getText().toString());
		VerificetionParam.put("carcode", carcode);
		VerificetionParam.put("framecode", framecode);
		VerificetionParam.put("carorder", "1");
		Requester requester = new Requester(this);
		requester.request(requestListener, HttpRequestID.V1.UPDATAMINEVEHICLE,
				Utily.getWholeUrl(HttpRequestID.V1.UPDATAMINEVEHICLE), VerificetionParam, 0,
				false);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.btBack:
			this.finish();
			break;
		case R.id.tvSubmit:
			// The checks run in a fixed order. The first one that fails shows its toast and
			// returns, so at most one message appears and no request is sent.
			if (application.getPhoneNumber().equals("")) {
				Toast.makeText(getApplicationContext(),
						"您还没有登录！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (application.getVehicle_id() == null) {
				Toast.makeText(getApplicationContext(),
						"您还没有选择车型！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (tvRegistData.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"您还没有选择购车时间！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (etCarCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"您还没有输入车牌号！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (etFramCode.getText().toString().length() == 0) {
				Toast.makeText(getApplicationContext(),
						"您还没有输入车架号！", Toast.LENGTH_SHORT).show();
				return;
			}

			requestUpdataData();
			break;

		case R.id.laySelectVehicle:
			intent.setClass(getApplicationContext(),
					LVehicleBrandActivity.class);
			startActivity(intent);
			break;
		case R.id.layData:
			showDialog(DATE_DIALOG);
			break;
		case R.id.btLvehicleSelect:
			intent.setClass(getApplicationContext(), LvehicleSelectActivity.class);
			// Request code 11 is the one onActivityResult matches when it sets the plate prefix.
			startActivityForResult(intent, 11);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles both requests. Only type 1 is processed, and success is retcode "0"; any other code
	 * shows the server's retmsg. Any exception thrown while parsing or filling views is printed,
	 * and the screen keeps its current values.
	 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int type, HttpRequestID requestId,
				String resultJson) {
			if (requestId instanceof HttpRequestID.V1) {
				if (type == 1) {
					try {
						com.alibaba.fastjson.JSONObject jsonData = JsonFriend
								.parseJSONObject(resultJson);

						String retmsg = jsonData.getString("retmsg");
						String retcode = jsonData.getString("retcode");
						switch ((HttpRequestID.V1) requestId) {
						case GETMINEVEHICLE:
							if ("0".equals(retcode)) {
								com.alibaba.fastjson.JSONObject retdata = jsonData
										.getJSONObject("retdata");
								JsonFriend<MineCarModel> MineCarJF = new JsonFriend<MineCarModel>(
										MineCarModel.class);
								List<MineCarModel> MineCarList = MineCarJF
										.parseArray(retdata
												.getString("carInfo"));
								// Only the first car in carInfo is shown. An empty list shows
								// retmsg instead.
								if (MineCarList.size() > 0) {
									tvVehicleName.setText(MineCarList.get(0)
											.getCartypename()
											+ "  ");
									// Storing the name and id here means a submit without a new
									// model choice sends back the loaded model.
									application.setVehicle_name(MineCarList
											.get(0).getCartypename());
									application.setVehicle_id(MineCarList.get(0)
											.getCartype());

									// The registration date is cut at its first space, so only the
									// part before the time is shown. A date with no time part is
									// shown whole.
									tvRegistData.setText(MineCarList.get(0)
											.getRegdate().split(" ")[0]);
									// The plate prefix (e.g. "湘A", as the select screen gives it)
									// goes on the button, the rest into this field; on submit
									// the code sent is the button text plus this field.
									btLvehicleSelect.setText(MineCarList.get(0).getCarcode().substring(0, 2));
									// The field gets the code from index 2 to the end, e.g. a
									// 7-character code leaves 5 characters here.
									etCarCode.setText(MineCarList.get(0)
											.getCarcode()
											.substring(
													2,
													MineCarList.get(0)
															.getCarcode()
															.length()));
									etFramCode.setText(MineCarList.get(0)
											.getFramecode());
								} else {
									Toast.makeText(getApplicationContext(),
											retmsg, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), retmsg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						case UPDATAMINEVEHICLE:
							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(),
										"修改车辆信息成功！", Toast.LENGTH_SHORT).show();
								// Closing on success returns to the previous screen. On failure
								// the screen stays open with the user's edits.
								LVehicleUpdataActivity.this.finish();
							} else {
								Toast.makeText(getApplicationContext(), retmsg,
										Toast.LENGTH_SHORT).show();
							}
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	// 从车型选择页返回后刷新显示的车型
	@Override
	protected void onRestart() {
		super.onRestart();
		tvVehicleName
				.setText(application.getVehicle_name() + "  ");
		// The photo path from application state is appended to a fixed base address.
		imageLoader.displayImage("http://api.vehicle-service.example"
				+ application.getVehicle_photo(), ivVehiclePhoto, options);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// monthOfYear is 0-based, so 1 is added. The parts are not zero-padded, so March 5
			// becomes "...-3-5".
			DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
					String strDate = year + "-" + (monthOfYear + 1) + "-"
							+ dayOfMonth;
					tvRegistData.setText(strDate); // 更新购车时间的显示值
				}
			};
			// Android's managed dialogs call this once for DATE_DIALOG and reuse the dialog on
			// later showDialog calls. Because of that, mYear, mMonth and mDay only set the first
			// date shown.
			dialog = new DatePickerDialog(this, mdateListener, mYear,
					mMonth - 1, mDay); // 创建DatePickerDialog对象
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 11 changes anything. The first two characters of
		// "lvehicleName" become the plate prefix that requestUpdataData prepends.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 11:
				String str = data.getStringExtra("lvehicleName");
				btLvehicleSelect.setText(str.subSequence(0, 2));
			}
			break;
		}
	}

	/**
	 * Has the signature Android uses for a layout onClick handler. It only makes the card image
	 * visible, and nothing in this class hides it again.
	 */
	public void showCard(View view) {
		iv_card.setVisibility(View.VISIBLE);
	}
}
