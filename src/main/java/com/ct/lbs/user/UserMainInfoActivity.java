/*
 * Loads the user's personal details from the server and shows nickname, gender and birthday, with
 * rows that open the nickname, gender and password editors. requestData runs on create and again
 * whenever an editor returns RESULT_OK, so the screen shows the saved change. userPersonal stays
 * null until the first good reply. Until then the nickname and gender rows do nothing, because
 * they pass the other fields on to the editor.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.model.UserPersonalModel;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

/**
 * 车主中心的个人设置: 昵称、性别、生日, 修改密码
 */
public class UserMainInfoActivity extends Activity implements View.OnClickListener {
	private LBSApplication application;
	private TextView tvNiceName, tvMan, tvBirthday;
	private UserPersonalModel userPersonal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.user_main_info);
		tvNiceName = (TextView) findViewById(R.id.tvNiceName);
		tvMan = (TextView) findViewById(R.id.tvMan);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		findViewById(R.id.layNiceName).setOnClickListener(this);
		findViewById(R.id.layMan).setOnClickListener(this);
		findViewById(R.id.layUpdatePassWord).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		requestData();
	}

	/**
	 * Identifies the user by the hashcode and mobileid held on the application object.
	 */
	private void requestData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hashcode", application.getHashcode());
		params.put("mobileid", application.getImsi());
		new Requester(this).request(requestListener, HttpRequestID.V1.GETUSERPRESONAL,
				Utily.getWholeUrl(HttpRequestID.V1.GETUSERPRESONAL), params, 0, false);
	}

	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String content) {
			// status 1 is treated as a finished request, and other statuses and request ids are
			// ignored. A non-zero retcode leaves the fields as they were.
			if (id == HttpRequestID.V1.GETUSERPRESONAL && status == 1) {
				JSONObject json = JsonFriend.parseJSONObject(content);
				if ("0".equals(json.getString("retcode"))) {
					userPersonal = JSON.parseObject(json.getString("retdata"), UserPersonalModel.class);
					tvNiceName.setText(userPersonal.getNickName());
					// Gender "1" shows 男, "2" shows 女, and anything else, null included, shows
					// empty.
					tvMan.setText("1".equals(userPersonal.getGender()) ? "男" : "2".equals(userPersonal.getGender()) ? "女" : "");
					tvBirthday.setText(userPersonal.getBirthday());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			return;
		case R.id.layNiceName:
			if (userPersonal == null) {
				return;
			}
			intent.setClass(this, ChangeNickNameActivity.class);
			// Each profile editor receives the fields it does not edit.
			intent.putExtra("gender", userPersonal.getGender());
			intent.putExtra("birthday", userPersonal.getBirthday());
			intent.putExtra("isFrist", 1);
			break;
		case R.id.layMan:
			if (userPersonal == null) {
				return;
			}
			intent.setClass(this, ChangeGenderActivity.class);
			intent.putExtra("nickname", userPersonal.getNickName());
			intent.putExtra("birthday", userPersonal.getBirthday());
			break;
		case R.id.layUpdatePassWord:
			intent.setClass(this, ChangePwdActivity.class);
			intent.putExtra("isFrist", 1);
			break;
		}
		// Every editor uses request code 1, and onActivityResult checks only the result code.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			requestData();
		}
	}
}
