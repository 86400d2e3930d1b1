/*
 * Lets a user change their password. The save button checks that the two password fields are
 * non-empty and identical, then sends the MD5 of the new password with the stored old password,
 * the hashcode and the mobile id. The listener reacts to the server reply. On success it stores
 * the new hash in the application and in the saved "log" record, then either opens
 * PersonalDataActivity or just closes, depending on isFrist.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.md5.MD5;
import com.funlib.utily.Utily;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserUpdataPassWordActivity extends BaseActivity implements View.OnClickListener{
	private LBSApplication application;
	private EditText edt_newpeple_phone, edt_re_newpeple_phone;
	private Button newpeple_save;
	private ImageView newpeple_cancel;
	/**
	 * Read from the "isFrist" intent extra, defaulting to 0. Only the value 1 makes the cancel,
	 * back and success paths finish without opening PersonalDataActivity.
	 */
	private int isFrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) this.getApplication();
		setContentView(R.layout.userupdatapassword);
		Log.d("AAAA",application.getHashcode()+"");
		isFrist=this.getIntent().getIntExtra("isFrist", 0);
		setView();
	}

	private void setView() {
		edt_newpeple_phone = (EditText) findViewById(R.id.edt_newpeple_phone);
		edt_re_newpeple_phone = (EditText) findViewById(R.id.edt_re_newpeple_phone);

		newpeple_save = (Button) findViewById(R.id.newpeple_save);
		newpeple_save.setOnClickListener(this);
		newpeple_cancel = (ImageView) findViewById(R.id.newpeple_cancel);
		newpeple_cancel.setOnClickListener(this);
	}

	private void requestData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("hashcode", application.getHashcode());
		VerificetionParam.put("mobileid",  application.getImsi());
		// With no stored password, the old password sent is the MD5 of an empty string.
		if(application.getPassword()!=null){
			VerificetionParam.put("oldpass",  application.getPassword());	
		}else {
			VerificetionParam.put("oldpass", MD5.getMD5String(""));
		}
		// Reads the confirmation field, which onClick has already checked equals the first field,
		// so either field gives the same hash.
		VerificetionParam.put("newpass", MD5.getMD5String(edt_re_newpeple_phone.getText().toString()));
		new Requester(this).request(requestListener,
				HttpRequestID.V1.UPDATAPASSWORD,
				Utily.getWholeUrl(HttpRequestID.V1.UPDATAPASSWORD), VerificetionParam, 0,
				false);
	}
 RequestListener requestListener = new RequestListener() {

		@Override
		public void requestStatusChanged(int status, HttpRequestID request,
				String response) {

			// Only a status of 1 is handled; any other status is ignored without feedback.
			if (request instanceof HttpRequestID.V1
					&& status == 1) {
				try {
					JSONObject jsonObject = JsonFriend.parseJSONObject(response);
					String retMsg=jsonObject.getString("retmsg");
					String retcode=jsonObject.getString("retcode");
					switch ((HttpRequestID.V1) request) {
					case UPDATAPASSWORD:
						// The retcode is compared as a string, and a missing retcode counts as
						// failure.
						if("0".equals(retcode)){
							Toast.makeText(getApplicationContext(), "\u606d\u559c\u60a8\uff0c\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
							// Set before the record is built, so the setPassword call below saves
							// this new hash rather than the old one.
							application.setPassword(MD5.getMD5String(edt_re_newpeple_phone.getText().toString()));
							// Update the saved login record with the new password
							LogModel logModel = null;
							// A missing record or a read error falls back to a fresh LogModel, so
							// the phone number and password are still saved.
							try {
								logModel = (LogModel) ObjectFile.loadObjectFromFile(
										SaveData.BASEFILE, "log");
								if (logModel == null) {
									logModel = new LogModel();
								}
							} catch (IOException e) {
								logModel = new LogModel();
								e.printStackTrace();
							}
							logModel.setPhonenumber(application.getPhoneNumber());
							logModel.setPassword(application.getPassword());
							// Keeps whatever save flag the loaded record already had.
							logModel.setSave(logModel.isSave());
							ObjectFile.saveObjectToFile(logModel, SaveData.BASEFILE + "log");
							if (isFrist != 1)
								jump();
							else
								finish();
						}else {
							Toast.makeText(getApplicationContext(), retMsg,Toast.LENGTH_SHORT).show();
						}
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	};



	/**
	 * Opens PersonalDataActivity and finishes this screen so it is not left on the back stack.
	 */
	public void jump() {
		Intent intent = new Intent(this, PersonalDataActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpeple_cancel:
			if (isFrist != 1)
				jump();
			else
				finish();
			break;
		case R.id.newpeple_save:
			// Only the first field is tested for emptiness; the equality check then makes the
			// second non-empty as well.
			if (edt_newpeple_phone.getText().toString().length() != 0) {
				if (edt_re_newpeple_phone.getText().toString()
						.equals(edt_newpeple_phone.getText().toString())) {
					requestData();
				} else {
					Toast.makeText(getApplicationContext(), "\u60a8\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4\uff01",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "\u60a8\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back key event, so a held key does not trigger navigation
		// repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isFrist != 1)
				jump();
			else
				finish();
		}
		return false;

	}

}
