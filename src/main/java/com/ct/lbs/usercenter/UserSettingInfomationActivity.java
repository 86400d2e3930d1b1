/*
 * Shows the phone number passed in the launching intent and lets the user set a nickname, which is
 * sent to the server and, on success, stored in the application object. onCreate fills the views
 * and routes both buttons to onClick. Save checks the trimmed text, builds the request parameters
 * from the application's session values and posts them. requestListener handles the reply: it
 * either updates the application's nickname and closes the screen, or shows the server's message.
 */
package com.ct.lbs.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册后完善资料: 显示注册的手机号, 设置昵称
 */
public class UserSettingInfomationActivity extends BaseActivity implements View.OnClickListener {
	private LBSApplication application;
	private EditText et_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.usersettinginformation);
		((TextView) findViewById(R.id.tvUserPhone)).setText(getIntent().getStringExtra("phonenumber"));
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		// Prefills the field with the nickname the application already holds, so an existing value
		// is edited rather than retyped.
		et_nickname.setText(application.getNickName());
		findViewById(R.id.newpeple_save).setOnClickListener(this);
		findViewById(R.id.newpeple_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpeple_cancel:
			finish();
			break;
		case R.id.newpeple_save:
			// The text is trimmed before the check, so input that is only spaces, such as "  ",
			// has length 0 and is rejected; the break leaves the switch without sending anything.
			if (et_nickname.getText().toString().trim().length() == 0) {
				Toast.makeText(getApplicationContext(), "您输入的昵称不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("hashcode", application.getHashcode());
			params.put("mobileid", application.getImsi());
			params.put("nickname", et_nickname.getText().toString().trim());
			new Requester(this).request(requestListener, HttpRequestID.V1.USERSETTINGINFOMATION,
					Utily.getWholeUrl(HttpRequestID.V1.USERSETTINGINFOMATION), params, 0, false);
			break;
		}
	}

	/**
	 * Acts only on the USERSETTINGINFOMATION reply with status 1; other ids and statuses are
	 * ignored. The literal "0" is compared against retcode, so a missing retcode counts as failure
	 * and its retmsg is shown.
	 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String content) {
			if (id == HttpRequestID.V1.USERSETTINGINFOMATION && status == 1) {
				JSONObject json = JsonFriend.parseJSONObject(content);
				if ("0".equals(json.getString("retcode"))) {
					// The saved nickname is read from the field when the reply arrives, not when
					// the request was sent.
					application.setNickName(et_nickname.getText().toString().trim());
					Toast.makeText(getApplicationContext(), "资料设置成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), json.getString("retmsg"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
