/*
 * Lets the user edit the nickname and sends it in the same user-info update request, resending the
 * gender and birthday handed over by the caller unchanged. onCreate reads those extras and an
 * isFrist int that defaults to 0, and setView finds the views and registers the two clickable
 * ones. Tapping submit checks that the text is not empty before requestData builds the parameter
 * map and passes an HttpTask to HttpExecutor. mListner then reports success or failure with a
 * toast and, when retcode is "0", returns RESULT_OK and closes.
 */
package com.ct.lbs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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

public class ChangeNickNameActivity extends Activity implements OnClickListener {
	private TextView post_nickname;
	private ImageView newpeple_cancel;
	private LBSApplication application;
	private EditText edt_re_newpeple_phone;
	private EditText et_nickname;
	/**
	 * Copied from the launch intent and sent back unchanged, like birthday.
	 */
	private String gender;
	private String birthday;
	private int isFrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		Intent intent = getIntent();
		gender = intent.getStringExtra("gender");
		birthday = intent.getStringExtra("birthday");
		setContentView(R.layout.changenickname);
		Log.d("AAAA", application.getHashcode()+"");
		isFrist = intent.getIntExtra("isFrist", 0);
		setView();
	}

	private void setView() {
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		edt_re_newpeple_phone = (EditText) findViewById(R.id.edt_re_newpeple_phone);
		post_nickname = (TextView) findViewById(R.id.post_nickname);
		post_nickname.setOnClickListener(this);
		newpeple_cancel = (ImageView) findViewById(R.id.newpeple_cancel);
		newpeple_cancel.setOnClickListener(this);

	}

	/**
	 * Apart from the nickname, the map matches the one built by ChangeGenderActivity, with apptype
	 * always "11".
	 */
	private void requestData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("apptype", "11");
		// The nickname is sent exactly as typed, with no trimming or %20 encoding.
		VerificetionParam.put("nickname", et_nickname.getText().toString());
		VerificetionParam.put("gender", gender);
		// Spaces in the birthday are trimmed at the ends and replaced by %20 inside, so
		// "1990-01-01 08:00" becomes "1990-01-01%2008:00".
		VerificetionParam.put("birthday", birthday.trim().replace(" ", "%20"));
		HttpTask task = new HttpTask(mListner, HttpRequestID.GET.UPDATAUSERINFO, VerificetionParam);
		HttpExecutor.request(task);
	}

	private final HttpListner mListner = new HttpListner() {

		@Override
		public void handle(int responseCode, Object responseData, HttpRequestID requestId,
				Map<String, String> requestParams) {
			// Replies other than HTTP 200, or bodies that do not parse to a JSON object, produce
			// no toast and leave the screen open.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				JSONObject job = JsonFriend.parseJSONObject((String) responseData);
				if (job != null) {
					if (job.getString("retcode").equals("0")) {
						Toast.makeText(getApplicationContext(), "昵称修改成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// No extras are attached, so the caller does not receive the new nickname
						// in the result.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "昵称修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * Starts UserMainInfoActivity as a fresh screen and closes this one, rather than returning a
	 * result.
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
		case R.id.post_nickname:
			// Only zero-length text is rejected; a nickname of a single space has length 1 and is
			// sent.
			if (et_nickname.getText().toString().length() != 0) {
				requestData();
			}else {
				Toast.makeText(getApplicationContext(), "您输入的昵称不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen. No result is set, so the caller gets RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
