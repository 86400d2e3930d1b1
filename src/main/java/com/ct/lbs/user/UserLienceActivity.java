/*
 * Collects a driving licence's holder name, licence number, file number and issue date, and
 * submits them to the server. The date comes from three wheels whose item indexes are offsets:
 * year index is year minus 1970, month index is month minus 1, and day index is day minus 1. After
 * the year or month wheel stops scrolling, the day wheel is rebuilt for that month's length. A
 * submit click validates the text fields, then sends the request through HttpExecutor. On a
 * success code, the listener returns the name, date and a server id to the caller with RESULT_OK
 * and closes the screen.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class UserLienceActivity extends Activity implements
		View.OnClickListener, OnWheelScrollListener {
	private EditText edtDriverCode,edtFileCode,edtName;
	
	private WheelView year;
	private WheelView month;
	private WheelView day;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_drive_lience);
		
		edtDriverCode = (EditText) findViewById(R.id.edtDriverCode);
		edtFileCode = (EditText) findViewById(R.id.edtFileCode);
		edtName = (EditText) findViewById(R.id.edtName);
		findViewById(R.id.submit).setOnClickListener(this);
		year = (WheelView) findViewById(R.id.year);
		Calendar cal = Calendar.getInstance();
		year.setViewAdapter(new NumericWheelAdapter(this, 1970, 2100, "%04d"));
		// Index is offset from 1970, so a current year of 2024 selects item 54.
		year.setCurrentItem(cal.get(Calendar.YEAR) - 1970);

		// month
		month = (WheelView) findViewById(R.id.month);
		month.setViewAdapter(new NumericWheelAdapter(this, 1, 12, "%02d"));
		// Calendar.MONTH is zero-based, which already matches the wheel index where item 0 shows
		// 01.
		month.setCurrentItem(cal.get(Calendar.MONTH));

		// day
		day = (WheelView) findViewById(R.id.day);
		// The initial day range uses the current month's length; updateDays replaces it once a
		// year or month is picked.
		day.setViewAdapter(new NumericWheelAdapter(this, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
		  
		year.addScrollingListener(this);
		month.addScrollingListener(this);
		day.addScrollingListener(this);
		findViewById(R.id.layBack).setOnClickListener(this);
	}

	private void showMessage(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Setting day 1 before asking for the actual maximum keeps a carried-over day such as the 31st
	 * from rolling the calendar into the next month. For example, year item 54 and month item 1
	 * give February 2024, so max is 29. A selected item 30 is then pulled back to item 28.
	 */
	private void updateDays(){
		Calendar c = Calendar.getInstance();
		c.set(year.getCurrentItem() + 1970, month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new NumericWheelAdapter(this, 1, max, "%02d"));
		if (day.getCurrentItem() >= max) {
			day.setCurrentItem(max - 1);
		}
	}

	/**
	 * Fields are tested in the order name, licence number, file number, and only the first empty
	 * one produces a toast.
	 */
	private boolean check(){
		boolean result = false;
		if(!TextUtils.isEmpty(edtName.getText())){
			if(!TextUtils.isEmpty(edtDriverCode.getText())){
				if(!TextUtils.isEmpty(edtFileCode.getText())){
					result = true;
				}else{
					showMessage("档案号不能为空");
				}
			}else{
				showMessage("证件号不能为空");
			}
		}else{
			showMessage("姓名不能为空");
		}
		return result;
	}
	
	/**
	 * Converts wheel indexes back to calendar values without zero padding, so year 54, month 2,
	 * day 4 yields 2024/3/5.
	 */
	private String getTime(){
		return new StringBuilder().append(year.getCurrentItem()+1970).append("/")
				.append(month.getCurrentItem()+1).append("/")
				.append(day.getCurrentItem()+1).toString();
	}
	
	private void submit(){
		if(check()){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("hashcode", LBSApplication.getInstance().getHashcode());
			params.put("mobileid", LBSApplication.getInstance().getImsi());
			params.put("apptype", "11");
			params.put("uname", edtName.getText().toString());
			params.put("drivercode",
					edtDriverCode.getText().toString());
			params.put("filecode", edtFileCode.getText().toString());
			params.put("issuedate", getTime());
			HttpTask task = new HttpTask(mListner,
					HttpRequestID.GET.USER_ADD_DRIVE_LIENCE, params);
			HttpExecutor.request(task);
		}
	}
	
	/**
	 * Responses with any other HTTP code or request id are ignored, as is any retcode other than
	 * "0" or "1".
	 */
	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int httpResponseCode, Object responseData,
				HttpRequestID requestID, Map<String, String> params) {
			if (httpResponseCode == 200
					&& requestID
							.equals(HttpRequestID.GET.USER_ADD_DRIVE_LIENCE)) {
				JSONObject jsonObject = JsonFriend
						.parseJSONObject((String) responseData);
				if (jsonObject != null) {
					String retCode = jsonObject.getString("retcode");
					if ("0".equals(retCode)) {
						// retdata is itself a JSON string and is parsed a second time to read did.
						JSONObject data = JsonFriend
								.parseJSONObject(jsonObject.getString("retdata"));
						Intent returnData = new Intent();
						// Name and issue date are echoed from the sent parameters rather than
						// taken from the response.
						returnData.putExtra("uname", params.get("uname"));
						returnData.putExtra("issuedate",
								params.get("issuedate"));
						returnData.putExtra("did", data.getString("did"));
						setResult(RESULT_OK, returnData);
						UserLienceActivity.this.finish();
					} else if ("1".equals(retCode)) {
						String retMsg = jsonObject.getString("retmsg");
						if (!TextUtils.isEmpty(retMsg)) {
							Toast.makeText(getBaseContext(), retMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layBack:
			this.finish();
			break;
		case R.id.submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * Scrolling the day wheel cannot change a month's length, so only year and month scrolls
	 * rebuild the day range.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel != day) {
			updateDays();
		}
	}
}
