/*
 * Lets the user pick one of two gender values and send it, with the nickname and birthday handed
 * over by the caller, as a user-info update request. onCreate reads the caller's extras and calls
 * setView to register this activity as click listener on every view. onClick records the tapped
 * gender in the gender field and swaps the highlight, and the submit view calls requestData, which
 * builds the parameter map and passes an HttpTask to HttpExecutor. mListner handles the reply and,
 * when retcode is "0", returns RESULT_OK and closes the screen. The gender sent is whichever pair
 * of views was tapped last.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.vehicle.net.HttpExecutor;
import com.ct.lbs.vehicle.net.HttpListner;
import com.ct.lbs.vehicle.net.HttpRequestID;
import com.ct.lbs.vehicle.net.HttpTask;
import com.ct.vehicle.R;
import com.funlib.json.JsonFriend;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ChangeGenderActivity extends Activity implements OnClickListener {
	private TextView post_nickname;
	private ImageView newpeple_cancel;
	private LBSApplication application;
	private ImageView iv_Man;
	private ImageView iv_Women;
	private TextView tv_Man;
	private TextView tv_Women;
	private String nickname;
	/**
	 * Holds "1" or "2", written by onClick and read by requestData.
	 */
	private String gender;
	/**
	 * Copied from the launch intent and sent back unchanged in the update request, like nickname.
	 */
	private String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname");
		birthday = intent.getStringExtra("birthday");
		setContentView(R.layout.changegender);
		Log.d("AAAA", application.getHashcode()+"");
		setView();
	}

	private void setView() {
		post_nickname = (TextView) findViewById(R.id.post_nickname);
		post_nickname.setOnClickListener(this);
		iv_Man = (ImageView) findViewById(R.id.ivMan);
		iv_Man.setOnClickListener(this);
		iv_Women = (ImageView) findViewById(R.id.ivWoman);
		iv_Women.setOnClickListener(this);
		tv_Man = (TextView) findViewById(R.id.tvMan);
		tv_Man.setOnClickListener(this);
		tv_Women = (TextView) findViewById(R.id.tvWoman);
		tv_Women.setOnClickListener(this);
		newpeple_cancel = (ImageView) findViewById(R.id.newpeple_cancel);
		newpeple_cancel.setOnClickListener(this);

	}

	/**
	 * Every value is a string and apptype is always "11"; the outcome is reported through
	 * mListner, not returned here.
	 */
	private void requestData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("apptype", "11");
		VerificetionParam.put("gender", gender);
		VerificetionParam.put("nickname", nickname);
		// Outer spaces are trimmed and inner ones become %20, so "1990-01-01 08:00" is sent as
		// "1990-01-01%2008:00".
		VerificetionParam.put("birthday", birthday.trim().replace(" ", "%20"));
		HttpTask task = new HttpTask(mListner, HttpRequestID.GET.UPDATAUSERINFO, VerificetionParam);
		HttpExecutor.request(task);
	}

	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId,
				Map<String, String> requestParams) {
			// Only an HTTP 200 whose body parses to a JSON object is acted on; any other reply is
			// ignored and the screen stays open.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				JSONObject job = JsonFriend.parseJSONObject((String) responseData);
				if (job != null) {
					if (job.getString("retcode").equals("0")) {
						Toast.makeText(getApplicationContext(), "性别修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// The intent carries no extras, so the new gender is not passed back to
						// the caller.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "性别修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * Opens UserMainInfoActivity as a new screen instead of returning a result, then closes this
	 * one.
	 */
	public void jump() {
		Intent intent = new Intent(this, UserMainInfoActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpeple_cancel:
			finish();
			break;
		case R.id.ivMan:
		case R.id.tvMan:

			// The ivMan and tvMan views both select "1" and give that pair the sex_oc image and
			// blue text, while the other pair is reset to sex_df and black.
			gender = "1";
			iv_Man.setImageResource(R.drawable.sex_oc);
			iv_Women.setImageResource(R.drawable.sex_df);
			tv_Man.setTextColor(Color.rgb(35, 175, 226));
			tv_Women.setTextColor(Color.rgb(0, 0, 0));

			break;
		case R.id.ivWoman:
		case R.id.tvWoman:
			// Mirrors the case above for the ivWoman and tvWoman views, selecting "2".
			gender = "2";
			iv_Women.setImageResource(R.drawable.sex_oc);
			iv_Man.setImageResource(R.drawable.sex_df);
			tv_Women.setTextColor(Color.rgb(35, 175, 226));
			tv_Man.setTextColor(Color.rgb(0, 0, 0));
			break;
		case R.id.post_nickname:
			// Submits whatever gender value the last tap stored.
			requestData();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, so the caller receives RESULT_CANCELED; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
