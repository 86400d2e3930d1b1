/*
 * Registers a user by phone number and SMS verification code, then logs in automatically. Tapping
 * the code button with an 11-digit number starts a one-second countdown thread and requests a
 * code; the reply stores a hashcode in the application. Tapping register with a 6-digit code sends
 * the code, IMSI and that hashcode for checking. On success, the returned password is saved to a
 * file, and `Login` runs on a background thread to fill the application's user fields. `time` is
 * shared by the UI thread, the timer thread and `viewHandler`, which redraws the button from it.
 */
package com.ct.lbs.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.global.Global;
import com.ct.lbs.global.HttpRequestID;
import com.ct.lbs.manager.SystemManager;
import com.ct.lbs.usercenter.model.HeartBearModel;
import com.ct.lbs.usercenter.model.LogModel;
import com.ct.lbs.usercenter.util.ObjectFile;
import com.ct.lbs.usercenter.util.SaveData;
import com.ct.vehicle.R;
import com.funlib.http.HttpRequest;
import com.funlib.http.ReturnData;
import com.funlib.http.request.RequestListener;
import com.funlib.http.request.Requester;
import com.funlib.json.JsonFriend;
import com.funlib.utily.Utily;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:手机号 验证码注册方式
 * 
 */
public class OtherRegistActivity extends BaseActivity implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================
	private LBSApplication application;
	private Button btVerificetion;// 获取验证码
	private TextView btRegist;// 注册
	private EditText etUserPhone;// 手机
	private EditText etVerificetionCode;// 验证码

	/**
	 * 0 means no countdown is running; a nonzero value counts ticks since the code button was
	 * tapped, and the button shows `60 - time`.
	 */
	private volatile int time = 0;
	/**
	 * Only the thread stored here keeps counting; replacing it makes any older timer thread return
	 * at its next check.
	 */
	private volatile Thread timerThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication) getApplication();
		setContentView(R.layout.other_regist);
		// 设置页面显示
		setView();
	}

	/**
	 * 功能描述：设置页面显示
	 * 
	 * @return void
	 */
	private void setView() {
		ImageView iv = (ImageView) findViewById(R.id.iv_user_top_back);
		iv.setOnClickListener(OtherRegistActivity.this);
		btVerificetion = (Button) findViewById(R.id.btVerificetion);
		btVerificetion.setOnClickListener(this);
		btRegist = (TextView) findViewById(R.id.btRegist);
		btRegist.setOnClickListener(this);
		etUserPhone = (EditText) findViewById(R.id.etUserPhone);
		etVerificetionCode = (EditText) findViewById(R.id.etVerificetionCode);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * 
	 * 功能描述： http请求
	 * 
	 * @return void
	 */
	private void requestData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("phonenumber", etUserPhone.getText().toString());
		VerificetionParam.put("mobileid", application.getImsi());
		VerificetionParam.put("requestreason", "1");
		Requester requester = new Requester(OtherRegistActivity.this);
		// The reply arrives in `requestListener` under `GETVERIFICETIONCODE`, which stores the
		// hashcode that `requestCheckData` later sends.
		requester.request(requestListener, HttpRequestID.V1.GETVERIFICETIONCODE, Utily.getWholeUrl(HttpRequestID.V1.GETVERIFICETIONCODE), VerificetionParam, 0, false);
	}

	/**
	 * 
	 * 功能描述：验证验证码 http请求
	 * 
	 * @return void
	 */
	private void requestCheckData() {
		Map<String, String> VerificetionParam = new HashMap<String, String>();
		VerificetionParam.put("verifycode", etVerificetionCode.getText().toString());
		VerificetionParam.put("mobileid", application.getImsi());
		// Holds the hashcode from the last successful code request, or whatever the application
		// already held if none succeeded.
		VerificetionParam.put("hashcode", application.getHashcode());
		Requester requester = new Requester(OtherRegistActivity.this);
		requester.request(requestListener, HttpRequestID.V1.CHECKVERIFICETIONCODE, Utily.getWholeUrl(HttpRequestID.V1.CHECKVERIFICETIONCODE), VerificetionParam, 0, false);
	}

	/**
	 * 
	 * 功能描述：获取验证码倒计时
	 * 
	 * @return void
	 */
	private void setTimer() {
		timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop and its inner check both end on `time == 0`, so the register button or
				// a failed code reply stops the countdown by zeroing the field.
				while (time != 0) {
					// Locks the same monitor as `onClick`, so the increment here cannot interleave
					// with the click's `time++`.
					synchronized (OtherRegistActivity.this) {
						if (time == 0 || timerThread != Thread.currentThread()) {
							return;
						}
						time++;
						// Example: a click sets `time` to 1, and the first tick makes it 2, shown
						// as 58. Tick 57 reaches 58, shown as 2. The next tick hits 59, which
						// resets to 0 and re-enables the button.
						if (time == 59) {
							time = 0;
						}
					}
					// The message value is ignored; `viewHandler` reads the `time` field when it
					// handles the message.
					viewHandler.sendEmptyMessage(time);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		timerThread.start();
	}// END setTimer

	/**
	 * 
	 * 功能描述：自动登录
	 * 
	 * @return void
	 */
	private void Login() {
		// `doPostRequest` blocks on the network, so this method runs on the thread started in
		// `requestListener`, not on the UI thread.
		Map<String, String> HeartParam = new HashMap<String, String>();
		HeartParam.put("mobileid", application.getImsi());
		HeartParam.put("password", application.getPassword());
		HttpRequest request = new HttpRequest(OtherRegistActivity.this);
		// 发送请求
		ReturnData returndata = request.doPostRequest(Global.SERVER_URL + "AD_1_0_1.ashx", HeartParam);
		String result = returndata.content;
		// A null body ends the method with no change to application state.
		if (result != null) {
			JSONObject json = JsonFriend.parseJSONObject(result);
			String retcode = json.getString("retcode");
			if ("0".equals(retcode)) {
				JSONObject retdata = json.getJSONObject("retdata");
				String retmsg = json.getString("retmsg");
				if (retdata != null) {
					JsonFriend<HeartBearModel> HeartBearJF = new JsonFriend<HeartBearModel>(HeartBearModel.class);
					List<HeartBearModel> HeartBearList = HeartBearJF.parseArray(retdata.getString("datalist"));
					if (HeartBearList.size() != 0) {
						// An empty phone number clears the stored one and stays on this screen.
						// Otherwise the user moves on to the settings screen with the number, and
						// this activity finishes.
						if (HeartBearList.get(0).getPhonenumber().toString().equals("")) {
							application.setPhoneNumber("");
						} else {
							application.setPhoneNumber(HeartBearList.get(0).getPhonenumber());
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), UserSettingInfomationActivity.class);
							intent.putExtra("phonenumber", HeartBearList.get(0).getPhonenumber());
							startActivity(intent);
							finish();
						}
						if (HeartBearList.get(0).getReminds() != null && HeartBearList.get(0).getReminds().size() > 0) {
							SystemManager.getInstance(getBaseContext()).userMgr.parseUserAddress(HeartBearList.get(0).getReminds());
						}
						// These fields are copied from the first list entry whether or not the
						// phone number was empty.
						application.setNickName(HeartBearList.get(0).getUsername());
						application.setPlateNo(HeartBearList.get(0).getCarcode());
						application.setVehicleIdCode(HeartBearList.get(0).getCarframe());
						application.setCarid(HeartBearList.get(0).getCarid());
						application.setHashcode(HeartBearList.get(0).getHashcode());
						application.setUserphoto(HeartBearList.get(0).getUserimage());
						application.setUserid(HeartBearList.get(0).getUsersid());
					}
				}
			}
		}
	}

	/**
	 * 
	 * 功能描述：请求回调
	 * 
	 */
	RequestListener requestListener = new RequestListener() {

		// Only status 1 with a `V1` request id is handled; other statuses are ignored. Any parse
		// or null error in the body is caught and printed.
		@Override
		public void requestStatusChanged(int status, HttpRequestID id, String content) {
			if (id instanceof HttpRequestID.V1) {
				if (status == 1) {
					try {
						JSONObject json = JsonFriend.parseJSONObject(content);
						String retmsg = json.getString("retmsg");
						String retcode = json.getString("retcode");
						switch ((HttpRequestID.V1) id) {
						case GETVERIFICETIONCODE:
							if ("0".equals(retcode)) {
								JSONObject retdata = json.getJSONObject("retdata");
								if (retdata != null) {
									JsonFriend<HeartBearModel> HeartBearJF = new JsonFriend<HeartBearModel>(HeartBearModel.class);
									List<HeartBearModel> HeartBearList = HeartBearJF.parseArray(retdata.getString("datalist"));
									if (HeartBearList.size() != 0) {
										// Only the first list entry's hashcode is kept.
										application.setHashcode(HeartBearList.get(0).getHashcode());
										Toast.makeText(getApplicationContext(), "短信验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								// On a failed code request, zeroing `time` stops the timer thread
								// and lets the handler restore the button.
								time = 0;
								viewHandler.sendEmptyMessage(time);
								Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
							}
							break;
						case CHECKVERIFICETIONCODE:

							if ("0".equals(retcode)) {
								Toast.makeText(getApplicationContext(), "恭喜您,注册成功！", Toast.LENGTH_SHORT).show();
								JSONObject retdata = json.getJSONObject("retdata");
								if (retdata != null) {
									JsonFriend<LogModel> LogJF = new JsonFriend<LogModel>(LogModel.class);
									List<LogModel> LogList = LogJF.parseArray(retdata.getString("datalist"));
									if (LogList.size() != 0) {
										// The server-issued password replaces the stored one
										// before `Login` posts it.
										application.setPassword(LogList.get(0).getPassword());
										LogModel model = new LogModel();
										model.setPhonenumber(etUserPhone.getText().toString());
										model.setPassword(application.getPassword());
										model.setSave(true);
										// The typed phone number and the new password are written
										// with the save flag set to true.
										ObjectFile.saveObjectToFile(model, SaveData.BASEFILE + "log");
										// `Login` does a blocking request, so it runs here off the
										// UI thread.
										new Thread(new Runnable() {
											@Override
											public void run() {
												Login();
											}
										}).start();
									}
								}
							} else {
								Toast.makeText(getApplicationContext(), retmsg, Toast.LENGTH_SHORT).show();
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
		}
	};// END requestListener

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	/**
	 * 更新界面化
	 */
	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A nonzero `time` means a countdown is running, so the button is disabled and shows
			// the seconds left.
			if (time != 0) {
				btVerificetion.setText("倒计时:" + (60 - time));
				btVerificetion.setEnabled(false);
			} else {
				btVerificetion.setText("获取验证码");
				btVerificetion.setEnabled(true);
			}
		}
	};// END Handler

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_top_back:
			OtherRegistActivity.this.finish();
			break;
		case R.id.btVerificetion:
			// Only the length is checked, so any 11 characters pass.
			if (etUserPhone.getText().length() == 11) {
				// The increment moves `time` from 0 to 1 before the thread starts, so its `while
				// (time != 0)` loop runs at least once.
				synchronized (this) {
					time++;
					setTimer();
				}
				// The request is sent after the countdown starts, and a failing reply stops it.
				requestData();
			} else {
				Toast.makeText(getApplicationContext(), "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
				time = 0;
				btVerificetion.setText("获取验证码");
				btVerificetion.setEnabled(true);
			}
			break;
		case R.id.btRegist:
			// Starting registration cancels any running countdown and re-enables the code button,
			// whether or not the input checks below pass.
			time = 0;
			btVerificetion.setText("获取验证码");
			btVerificetion.setEnabled(true);
			if (etUserPhone.getText().length() == 11) {
				// The code must be exactly six characters before it is sent for checking.
				if (etVerificetionCode.getText().length() == 6) {
					requestCheckData();
				} else
					Toast.makeText(getApplicationContext(), "您输入的验证码不正确,请您重新输入！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
}
